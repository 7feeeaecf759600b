/*
 * Declares typed fields for a form built from cards, spinners, radio buttons, two RecyclerViews,
 * text inputs and a map view inside a nested scroll. RequestServiceFragmentBinding looks up each
 * view by array index and passes it here, then writes text into labelText, tractorText and
 * modelText when bindings run. Every other field is only stored, so listeners, adapters and map
 * setup must be attached by whoever holds the binding.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.util.CustomScroolInsideMapView;

/**
 * Abstract; its single constructor is protected and expects all thirty-two views in a fixed order.
 */
public abstract class RequestServiceBinding extends ViewDataBinding {
    public final TextView headingText;
    public final TextView subHeadingText;
    public final CardView cardOne;
    public final TextView labelText;
    public final AppCompatSpinner typeSpinner;
    public final TextView tractorText;
    public final TextView modelText;
    public final CardView cardTwo;
    public final View divider;
    /**
     * The four RadioButtons are separate fields and nothing here groups them, so whether checking
     * one unchecks another depends on their parent view in the layout.
     */
    public final RadioButton myTractorRadio;
    public final TextView tractorLabel;
    public final TextInputLayout registrationLayout;
    public final View lineSeparator;
    /**
     * Typed as CustomScroolInsideMapView, so the subclass's cast of slot 29 to that type must
     * match the inflated view or construction throws ClassCastException.
     */
    public final CustomScroolInsideMapView mapView;
    public final CardView mapCard;
    public final AppCompatSpinner brandSpinner;
    public final RadioButton otherRadio;
    public final NestedScrollView nestedScroll;
    public final RadioButton doorStepRadio;
    public final LinearLayout optionsContainer;
    public final CardView tractorsCard;
    public final RadioButton onRoadRadio;
    public final RecyclerView addressRecycler;
    public final EditText serialEdit;
    public final TextInputEditText registrationEdit;
    public final TextInputEditText commentEdit;
    public final RecyclerView tractorRecycler;
    public final TextView locationText;
    public final TextView addressText;
    public final TextView addressTitleText;
    public final LinearLayout deliveryContainer;
    public final AppCompatSpinner yearSpinner;

    /**
     * Parameter order is fixed by RequestServiceFragmentBinding's super call, which casts
     * bindings[18], bindings[27] and so on into these slots in turn. Because many parameters share
     * a type, reordering them compiles but mislinks views.
     */
    protected RequestServiceBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, TextView headingText, TextView subHeadingText, CardView cardOne, TextView labelText, AppCompatSpinner typeSpinner, TextView tractorText, TextView modelText, CardView cardTwo, View divider, RadioButton myTractorRadio, TextView tractorLabel, TextInputLayout registrationLayout, View lineSeparator, CustomScroolInsideMapView mapView, CardView mapCard, AppCompatSpinner brandSpinner, RadioButton otherRadio, NestedScrollView nestedScroll, RadioButton doorStepRadio, LinearLayout optionsContainer, CardView tractorsCard, RadioButton onRoadRadio, RecyclerView addressRecycler, EditText serialEdit, TextInputEditText registrationEdit, TextInputEditText commentEdit, RecyclerView tractorRecycler, TextView locationText, TextView addressText, TextView addressTitleText, LinearLayout deliveryContainer, AppCompatSpinner yearSpinner) {
        // A local-field count of 0 means no observable variables are tracked for this binding.
        super(_bindingComponent, _root, 0);
        this.headingText = headingText;
        this.subHeadingText = subHeadingText;
        this.cardOne = cardOne;
        this.labelText = labelText;
        this.typeSpinner = typeSpinner;
        this.tractorText = tractorText;
        this.modelText = modelText;
        this.cardTwo = cardTwo;
        this.divider = divider;
        this.myTractorRadio = myTractorRadio;
        this.tractorLabel = tractorLabel;
        this.registrationLayout = registrationLayout;
        this.lineSeparator = lineSeparator;
        this.mapView = mapView;
        this.mapCard = mapCard;
        this.brandSpinner = brandSpinner;
        this.otherRadio = otherRadio;
        this.nestedScroll = nestedScroll;
        this.doorStepRadio = doorStepRadio;
        this.optionsContainer = optionsContainer;
        this.tractorsCard = tractorsCard;
        this.onRoadRadio = onRoadRadio;
        this.addressRecycler = addressRecycler;
        this.serialEdit = serialEdit;
        this.registrationEdit = registrationEdit;
        this.commentEdit = commentEdit;
        this.tractorRecycler = tractorRecycler;
        this.locationText = locationText;
        this.addressText = addressText;
        this.addressTitleText = addressTitleText;
        this.deliveryContainer = deliveryContainer;
        this.yearSpinner = yearSpinner;
    }
}
