/*
 * Declares the typed view references for the area form, with no observed data and no binding logic
 * of its own. Because the class is abstract, a concrete binding finds each view in the inflated
 * layout and passes them all to the constructor. The constructor stores each one in a public final
 * field, and screens read those fields after inflation.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AreaBaseBinding extends ViewDataBinding {

    public final TextInputEditText areaEdit;
    public final AppCompatSpinner areaUnitSpinner;
    public final ImageView cropImage;
    public final TextView cropNameText;
    public final TextInputLayout areaLayout;
    public final TextView saveButton;
    public final RelativeLayout selectAreaUnitLayout;
    public final TextView selectAreaUnitText;
    public final RelativeLayout selectCropLayout;
    public final TextView selectCropText;
    public final TextView selectDateText;
    public final RelativeLayout selectDateLayout;
    public final ImageView selectIcon;
    /**
     * Typed as a plain View, so any view class found in that slot is accepted without a cast
     * failure.
     */
    public final View toolbarLayout;

    /**
     * Arguments are assigned without checks, so a slot that mapBindings left null, because its
     * view was absent from the layout, stays null in the matching field.
     */
    protected AreaBaseBinding(DataBindingComponent bindingComponent, View root, TextInputEditText areaEdit, AppCompatSpinner areaUnitSpinner, ImageView cropImage, TextView cropNameText, TextInputLayout areaLayout, TextView saveButton, RelativeLayout selectAreaUnitLayout, TextView selectAreaUnitText, RelativeLayout selectCropLayout, TextView selectCropText, TextView selectDateText, RelativeLayout selectDateLayout, ImageView selectIcon, View toolbarLayout) {
        // The 0 is the count of observable local fields, so this binding registers no listeners on
        // model objects and only rebinds when something invalidates it.
        super(bindingComponent, root, 0);
        this.areaEdit = areaEdit;
        this.areaUnitSpinner = areaUnitSpinner;
        this.cropImage = cropImage;
        this.cropNameText = cropNameText;
        this.areaLayout = areaLayout;
        this.saveButton = saveButton;
        this.selectAreaUnitLayout = selectAreaUnitLayout;
        this.selectAreaUnitText = selectAreaUnitText;
        this.selectCropLayout = selectCropLayout;
        this.selectCropText = selectCropText;
        this.selectDateText = selectDateText;
        this.selectDateLayout = selectDateLayout;
        this.selectIcon = selectIcon;
        this.toolbarLayout = toolbarLayout;
    }
}
