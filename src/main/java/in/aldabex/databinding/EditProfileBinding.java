/*
 * Keeps typed references to the views of a form (six spinners, two free-text EditText fields,
 * icons, labels and dividers), so callers can use them without lookups by id. A subclass finds the
 * views and passes them to the protected constructor, which stores each in a public final field.
 * No text, listener or data observation is set up here, and the fields cannot be reassigned after
 * construction.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so only a subclass can create it, and it must pass all thirty-nine views.
 */
public abstract class EditProfileBinding extends ViewDataBinding {
    public final AppCompatSpinner countrySpinner;
    public final View divider1;
    public final ImageView iconOne;
    public final TextView labelOne;
    public final View divider2;
    public final ImageView iconTwo;
    public final AppCompatSpinner spinnerTwo;
    public final View divider3;
    public final ImageView iconThree;
    /**
     * expectedPriceEditText and runningHoursEditText are plain EditText rather than the
     * TextInputEditText type used by other bindings in this package, and no TextInputLayout
     * appears among these fields for hints or errors.
     */
    public final EditText expectedPriceEditText;
    public final ImageView iconFour;
    public final TextView labelTwo;
    public final View divider4;
    public final ImageView iconFive;
    public final ImageView iconSix;
    public final TextView labelThree;
    public final View divider5;
    public final ImageView iconSeven;
    public final AppCompatSpinner spinnerThree;
    public final View divider6;
    public final AppCompatSpinner spinnerFour;
    public final View divider7;
    public final View divider8;
    public final ImageView iconEight;
    public final ImageView iconNine;
    public final TextView labelFour;
    public final View divider9;
    public final ImageView iconTen;
    public final EditText runningHoursEditText;
    public final TextView labelFive;
    public final TextView labelSix;
    public final View divider10;
    public final TextView labelSeven;
    public final AppCompatSpinner spinnerFive;
    public final View divider11;
    public final TextView uploadRcLabel;
    public final TextView uploadTractorImageLabel;
    public final AppCompatSpinner spinnerSix;
    public final View divider12;

    /**
     * Every parameter is positional, and the list repeats the same types many times (twelve Views,
     * ten ImageViews, nine TextViews, six AppCompatSpinners), so two same-typed arguments can be
     * swapped without a compile error and end up in the wrong fields.
     */
    protected EditProfileBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, AppCompatSpinner countrySpinner, View divider1, ImageView iconOne, TextView labelOne, View divider2, ImageView iconTwo, AppCompatSpinner spinnerTwo, View divider3, ImageView iconThree, EditText expectedPriceEditText, ImageView iconFour, TextView labelTwo, View divider4, ImageView iconFive, ImageView iconSix, TextView labelThree, View divider5, ImageView iconSeven, AppCompatSpinner spinnerThree, View divider6, AppCompatSpinner spinnerFour, View divider7, View divider8, ImageView iconEight, ImageView iconNine, TextView labelFour, View divider9, ImageView iconTen, EditText runningHoursEditText, TextView labelFive, TextView labelSix, View divider10, TextView labelSeven, AppCompatSpinner spinnerFive, View divider11, TextView uploadRcLabel, TextView uploadTractorImageLabel, AppCompatSpinner spinnerSix, View divider12) {
        // Passing 0 as the local-field count means the base class tracks no observable variables
        // for this binding, so data changes never schedule a rebind from here.
        super(_bindingComponent, _root, 0);
        this.countrySpinner = countrySpinner;
        this.divider1 = divider1;
        this.iconOne = iconOne;
        this.labelOne = labelOne;
        this.divider2 = divider2;
        this.iconTwo = iconTwo;
        this.spinnerTwo = spinnerTwo;
        this.divider3 = divider3;
        this.iconThree = iconThree;
        this.expectedPriceEditText = expectedPriceEditText;
        this.iconFour = iconFour;
        this.labelTwo = labelTwo;
        this.divider4 = divider4;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.labelThree = labelThree;
        this.divider5 = divider5;
        this.iconSeven = iconSeven;
        this.spinnerThree = spinnerThree;
        this.divider6 = divider6;
        this.spinnerFour = spinnerFour;
        this.divider7 = divider7;
        this.divider8 = divider8;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.labelFour = labelFour;
        this.divider9 = divider9;
        this.iconTen = iconTen;
        this.runningHoursEditText = runningHoursEditText;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.divider10 = divider10;
        this.labelSeven = labelSeven;
        this.spinnerFive = spinnerFive;
        this.divider11 = divider11;
        this.uploadRcLabel = uploadRcLabel;
        this.uploadTractorImageLabel = uploadTractorImageLabel;
        this.spinnerSix = spinnerSix;
        this.divider12 = divider12;
    }
}
