/*
 * Declares typed fields for a screen with state and district spinners, a pincode field, a submit
 * button and loading indicators. LocationFragmentBinding builds it by pulling each view from its
 * bindings array by a fixed index and passing the views in this constructor's order. That subclass
 * also fills pincodeLayout's hint when bindings execute. The fields are public and final, so
 * callers read them directly after construction.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LocationBinding extends ViewDataBinding {
    public final View headerView;
    public final ImageView logoImage;
    public final AppCompatSpinner stateSpinner;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ProgressBar loadingBar;
    public final RelativeLayout loadingLayout;
    public final ImageView iconImage;
    public final TextView messageText;
    public final TextView hintText;
    public final NestedScrollView scrollView;
    public final ConstraintLayout contentLayout;
    public final ProgressBar progressBar;
    public final TextView cityLabel;
    public final AppCompatSpinner districtSpinner;
    public final View divider;
    public final MaterialButton submitButton;
    public final TextInputEditText pincodeEdit;
    public final TextInputLayout pincodeLayout;

    /**
     * LocationFragmentBinding passes, for example, slot 12 as headerView and slot 1 as
     * pincodeLayout. Any change to this parameter order means changing that call too, and a swap
     * of two same-typed parameters would still compile.
     */
    protected LocationBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, View headerView, ImageView logoImage, AppCompatSpinner stateSpinner, TextView titleText, TextView subtitleText, ProgressBar loadingBar, RelativeLayout loadingLayout, ImageView iconImage, TextView messageText, TextView hintText, NestedScrollView scrollView, ConstraintLayout contentLayout, ProgressBar progressBar, TextView cityLabel, AppCompatSpinner districtSpinner, View divider, MaterialButton submitButton, TextInputEditText pincodeEdit, TextInputLayout pincodeLayout) {
        // A local-field count of 0 means no observable data is tracked, so only
        // LocationFragmentBinding's own flags drive its rebinds.
        super(_bindingComponent, _root, 0);
        this.headerView = headerView;
        this.logoImage = logoImage;
        this.stateSpinner = stateSpinner;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.loadingBar = loadingBar;
        this.loadingLayout = loadingLayout;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.hintText = hintText;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.cityLabel = cityLabel;
        this.districtSpinner = districtSpinner;
        this.divider = divider;
        this.submitButton = submitButton;
        this.pincodeEdit = pincodeEdit;
        this.pincodeLayout = pincodeLayout;
    }
}
