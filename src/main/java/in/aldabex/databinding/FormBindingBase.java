/*
 * Holds typed view references for a tractor detail form. The form has an RC photo area, five
 * spinners (brand, model, year, tyre condition, accidental) each paired with a line view,
 * running-hours and purchase text inputs, a title and a save button. A subclass such as
 * RcFormBinding resolves the views from its layout and passes them positionally. The constructor
 * stores each view in a public final field and does no binding work, leaving dirty tracking and
 * executeBindings to the subclass.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBindingBase extends ViewDataBinding {

    /**
     * Each spinner has a companion View whose name adds "Line". The pairs are separate fields with
     * no link between them in this class.
     */
    public final AppCompatSpinner accidentalSpinner;
    public final View accidentalSpinnerLine;
    public final AppCompatSpinner brandSpinner;
    public final View brandSpinnerLine;
    public final ImageView cameraImageView;
    public final ConstraintLayout constraintLayout;
    /**
     * purchaseEditText, purchaseLayout and purchaseContainer are three distinct views. In
     * RcFormBinding, purchaseLayout comes from a binding-tagged slot and purchaseContainer from
     * the purchaseContainer id.
     */
    public final TextInputEditText purchaseEditText;
    public final TextInputLayout purchaseLayout;
    public final AppCompatSpinner modelSpinner;
    public final View modelSpinnerLine;
    public final TextInputLayout purchaseContainer;
    public final View rcImageBackground;
    public final ImageView rcImageView;
    public final TextInputEditText runningHoursEditText;
    public final TextView saveButton;
    public final TextView selectBrandTextView;
    public final TextView selectModelTextView;
    public final TextView selectTyreTextView;
    public final TextView selectYearTextView;
    public final TextView takePictureText;
    public final View toolbarDivider;
    public final AppCompatSpinner tyreConditionSpinner;
    public final View tyreConditionSpinnerLine;
    public final TextView titleText;
    public final AppCompatSpinner yearSpinner;
    public final View yearSpinnerLine;

    /**
     * Parameters follow the field declaration order exactly, and subclasses must pass views in
     * this sequence. Many neighbours share a type, such as the TextView labels and the line Views,
     * so a misordered call still compiles.
     */
    protected FormBindingBase(DataBindingComponent bindingComponent, View root, AppCompatSpinner accidentalSpinner, View accidentalSpinnerLine, AppCompatSpinner brandSpinner, View brandSpinnerLine, ImageView cameraImageView, ConstraintLayout constraintLayout, TextInputEditText purchaseEditText, TextInputLayout purchaseLayout, AppCompatSpinner modelSpinner, View modelSpinnerLine, TextInputLayout purchaseContainer, View rcImageBackground, ImageView rcImageView, TextInputEditText runningHoursEditText, TextView saveButton, TextView selectBrandTextView, TextView selectModelTextView, TextView selectTyreTextView, TextView selectYearTextView, TextView takePictureText, View toolbarDivider, AppCompatSpinner tyreConditionSpinner, View tyreConditionSpinnerLine, TextView titleText, AppCompatSpinner yearSpinner, View yearSpinnerLine) {
        // Zero observed local fields, so this base registers no listeners of its own.
        super(bindingComponent, root, 0);
        this.accidentalSpinner = accidentalSpinner;
        this.accidentalSpinnerLine = accidentalSpinnerLine;
        this.brandSpinner = brandSpinner;
        this.brandSpinnerLine = brandSpinnerLine;
        this.cameraImageView = cameraImageView;
        this.constraintLayout = constraintLayout;
        this.purchaseEditText = purchaseEditText;
        this.purchaseLayout = purchaseLayout;
        this.modelSpinner = modelSpinner;
        this.modelSpinnerLine = modelSpinnerLine;
        this.purchaseContainer = purchaseContainer;
        this.rcImageBackground = rcImageBackground;
        this.rcImageView = rcImageView;
        this.runningHoursEditText = runningHoursEditText;
        this.saveButton = saveButton;
        this.selectBrandTextView = selectBrandTextView;
        this.selectModelTextView = selectModelTextView;
        this.selectTyreTextView = selectTyreTextView;
        this.selectYearTextView = selectYearTextView;
        this.takePictureText = takePictureText;
        this.toolbarDivider = toolbarDivider;
        this.tyreConditionSpinner = tyreConditionSpinner;
        this.tyreConditionSpinnerLine = tyreConditionSpinnerLine;
        this.titleText = titleText;
        this.yearSpinner = yearSpinner;
        this.yearSpinnerLine = yearSpinnerLine;
    }
}
