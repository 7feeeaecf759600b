/*
 * Holds typed references to the views of an address form, so code can reach them without lookups
 * by id. A concrete subclass locates the views and hands them to the protected constructor, which
 * stores each one in a public final field. Nothing here sets text, adds listeners or observes
 * data. The spinners, the edit fields and their TextInputLayout wrappers are separate references,
 * so reading a value or showing an error means going to the right field yourself.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so it is created only through a subclass, and that subclass must supply all
 * thirty-four views.
 */
public abstract class AddressFormBinding extends ViewDataBinding {
    public final TextView headerText;
    public final ImageView logoImage;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public final AppCompatSpinner stateSpinner;
    public final View dividerView;
    public final AppCompatSpinner districtSpinner;
    public final View separatorView;
    public final Guideline guideline;
    public final ScrollView scrollContainer;
    public final TextView firstNameLabel;
    public final TextView lastNameLabel;
    public final TextView addressLabel;
    public final TextView cityLabel;
    public final TextView pincodeLabel;
    public final AppCompatSpinner countrySpinner;
    public final View topDivider;
    public final AppCompatSpinner citySpinner;
    public final View bottomDivider;
    public final View middleDivider;
    /**
     * The edit fields and layouts are declared in alternating order, but the constructor pairs no
     * edit field with any layout; each is just an independent reference.
     */
    public final TextInputEditText nameEdit;
    public final TextInputLayout userAddressLayout;
    public final TextInputEditText phoneEdit;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText emailEdit;
    public final TextInputLayout emailLayout;
    public final TextInputEditText addressEdit;
    public final TextInputLayout userMobileLayout;
    public final TextInputEditText pincodeEdit;
    public final TextInputLayout userNameLayout;
    public final TextInputEditText remarksEdit;
    public final TextInputLayout userPincodeLayout;
    public final AppCompatSpinner typeSpinner;
    public final View footerDivider;

    /**
     * Arguments are positional, and many share a type (TextView, View, AppCompatSpinner,
     * TextInputEditText, TextInputLayout), so swapping two of the same type still compiles but
     * wires a field to the wrong view. No argument is checked, so a null stays null in its final
     * field.
     */
    protected AddressFormBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, TextView headerText, ImageView logoImage, TextView titleText, ConstraintLayout rootLayout, AppCompatSpinner stateSpinner, View dividerView, AppCompatSpinner districtSpinner, View separatorView, Guideline guideline, ScrollView scrollContainer, TextView firstNameLabel, TextView lastNameLabel, TextView addressLabel, TextView cityLabel, TextView pincodeLabel, AppCompatSpinner countrySpinner, View topDivider, AppCompatSpinner citySpinner, View bottomDivider, View middleDivider, TextInputEditText nameEdit, TextInputLayout userAddressLayout, TextInputEditText phoneEdit, TextInputLayout phoneLayout, TextInputEditText emailEdit, TextInputLayout emailLayout, TextInputEditText addressEdit, TextInputLayout userMobileLayout, TextInputEditText pincodeEdit, TextInputLayout userNameLayout, TextInputEditText remarksEdit, TextInputLayout userPincodeLayout, AppCompatSpinner typeSpinner, View footerDivider) {
        // The 0 is the local-field count, which tells ViewDataBinding that this binding observes
        // no variables, so no data change here triggers a rebind.
        super(_bindingComponent, _root, 0);
        this.headerText = headerText;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.stateSpinner = stateSpinner;
        this.dividerView = dividerView;
        this.districtSpinner = districtSpinner;
        this.separatorView = separatorView;
        this.guideline = guideline;
        this.scrollContainer = scrollContainer;
        this.firstNameLabel = firstNameLabel;
        this.lastNameLabel = lastNameLabel;
        this.addressLabel = addressLabel;
        this.cityLabel = cityLabel;
        this.pincodeLabel = pincodeLabel;
        this.countrySpinner = countrySpinner;
        this.topDivider = topDivider;
        this.citySpinner = citySpinner;
        this.bottomDivider = bottomDivider;
        this.middleDivider = middleDivider;
        this.nameEdit = nameEdit;
        this.userAddressLayout = userAddressLayout;
        this.phoneEdit = phoneEdit;
        this.phoneLayout = phoneLayout;
        this.emailEdit = emailEdit;
        this.emailLayout = emailLayout;
        this.addressEdit = addressEdit;
        this.userMobileLayout = userMobileLayout;
        this.pincodeEdit = pincodeEdit;
        this.userNameLayout = userNameLayout;
        this.remarksEdit = remarksEdit;
        this.userPincodeLayout = userPincodeLayout;
        this.typeSpinner = typeSpinner;
        this.footerDivider = footerDivider;
    }
}
