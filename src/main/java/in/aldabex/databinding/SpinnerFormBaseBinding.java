/*
 * Exposes the views of a form with brand, model and year spinners, their frames and prompt labels,
 * an RC number input block, a proceed area with a save button, and a toolbar. It observes no data.
 * A concrete binding supplies the views once through the constructor, and screens read the public
 * final fields.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class SpinnerFormBaseBinding extends ViewDataBinding {

    public final AppCompatSpinner brandSpinner;
    public final FrameLayout frameBrand;
    public final FrameLayout frameModel;
    public final FrameLayout frameYear;
    public final AppCompatSpinner modelSpinner;
    public final RelativeLayout proceedButtonLayout;
    public final TextInputLayout rcNumberLayout;
    public final TextInputEditText rcNumberEdit;
    public final TextView rcNumberText;
    public final TextView rcNumberHint;
    public final TextView selectBrandText;
    public final TextView selectModelText;
    public final TextView selectYearText;
    public final TextView saveButton;
    public final View toolbarLayout;
    public final AppCompatSpinner yearSpinner;

    /**
     * Parameter order is not field order. The ninth and tenth views are rcHint then rcTxt, and the
     * short names rcNumber, rcEdit, selectBrand, selectModel, selectYear and toolbar map to the
     * longer field names.
     */
    protected SpinnerFormBaseBinding(DataBindingComponent bindingComponent, View root, AppCompatSpinner brandSpinner, FrameLayout frameBrand, FrameLayout frameModel, FrameLayout frameYear, AppCompatSpinner modelSpinner, RelativeLayout proceedButtonLayout, TextInputLayout rcNumber, TextInputEditText rcEdit, TextView rcHint, TextView rcTxt, TextView saveButton, TextView selectBrand, TextView selectModel, TextView selectYear, View toolbar, AppCompatSpinner yearSpinner) {
        super(bindingComponent, root, 0);
        this.brandSpinner = brandSpinner;
        this.frameBrand = frameBrand;
        this.frameModel = frameModel;
        this.frameYear = frameYear;
        this.modelSpinner = modelSpinner;
        this.proceedButtonLayout = proceedButtonLayout;
        this.rcNumberLayout = rcNumber;
        this.rcNumberEdit = rcEdit;
        // rcTxt goes into rcNumberText and rcHint into rcNumberHint, so a subclass must pass the
        // hint view before the text view.
        this.rcNumberText = rcTxt;
        this.rcNumberHint = rcHint;
        this.selectBrandText = selectBrand;
        this.selectModelText = selectModel;
        this.selectYearText = selectYear;
        this.saveButton = saveButton;
        this.toolbarLayout = toolbar;
        this.yearSpinner = yearSpinner;
    }
}
