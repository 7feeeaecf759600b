/*
 * Holds typed view references for an address form. The form has state, district, tehsil, village
 * and tractor spinners, each paired with a line view, select labels for state, district, tehsil
 * and village, a cart item label, landmark and village text inputs, address and pincode input
 * layouts, and a Guideline. The constructor only stores the views a subclass passes in and
 * registers no observed fields.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class GuidelineFormBindingBase extends ViewDataBinding {

    /**
     * Field declaration order differs from the constructor's parameter order, which begins with
     * stateSpinner and stateSpinnerLine. A subclass must follow the parameter list, not this list.
     */
    public final AppCompatSpinner districtSpinner;
    public final View districtSpinnerLine;
    public final Guideline guideline;
    public final TextView selectStateLabel;
    public final TextView selectDistrictLabel;
    public final TextView selectTehsilLabel;
    public final TextView selectVillageLabel;
    public final TextView cartItemLabel;
    public final AppCompatSpinner tehsilSpinner;
    public final View tehsilSpinnerLine;
    public final AppCompatSpinner villageSpinner;
    public final View villageSpinnerLine;
    public final TextInputEditText landmarkEditText;
    /**
     * addressLayout and pincodeLayout are the only TextInputLayout fields. The two
     * TextInputEditText fields are for landmark and village, so no edit text for address or
     * pincode is held here.
     */
    public final TextInputLayout addressLayout;
    public final TextInputEditText villageEditText;
    public final TextInputLayout pincodeLayout;
    public final AppCompatSpinner tractorSpinner;
    public final View tractorSpinnerLine;
    public final AppCompatSpinner stateSpinner;
    public final View stateSpinnerLine;

    /**
     * Twenty view parameters follow root, and many share a type. A subclass call in the wrong
     * order compiles and stores views under the wrong fields.
     */
    protected GuidelineFormBindingBase(DataBindingComponent bindingComponent, View root, AppCompatSpinner stateSpinner, View stateSpinnerLine, AppCompatSpinner districtSpinner, View districtSpinnerLine, Guideline guideline, TextView selectStateLabel, TextView selectDistrictLabel, TextView selectTehsilLabel, TextView selectVillageLabel, TextView cartItemLabel, AppCompatSpinner tehsilSpinner, View tehsilSpinnerLine, AppCompatSpinner villageSpinner, View villageSpinnerLine, TextInputEditText landmarkEditText, TextInputLayout addressLayout, TextInputEditText villageEditText, TextInputLayout pincodeLayout, AppCompatSpinner tractorSpinner, View tractorSpinnerLine) {
        // Passing zero observed local fields means no field-change listeners are created by this
        // base.
        super(bindingComponent, root, 0);
        this.stateSpinner = stateSpinner;
        this.stateSpinnerLine = stateSpinnerLine;
        this.districtSpinner = districtSpinner;
        this.districtSpinnerLine = districtSpinnerLine;
        this.guideline = guideline;
        this.selectStateLabel = selectStateLabel;
        this.selectDistrictLabel = selectDistrictLabel;
        this.selectTehsilLabel = selectTehsilLabel;
        this.selectVillageLabel = selectVillageLabel;
        this.cartItemLabel = cartItemLabel;
        this.tehsilSpinner = tehsilSpinner;
        this.tehsilSpinnerLine = tehsilSpinnerLine;
        this.villageSpinner = villageSpinner;
        this.villageSpinnerLine = villageSpinnerLine;
        this.landmarkEditText = landmarkEditText;
        this.addressLayout = addressLayout;
        this.villageEditText = villageEditText;
        this.pincodeLayout = pincodeLayout;
        this.tractorSpinner = tractorSpinner;
        this.tractorSpinnerLine = tractorSpinnerLine;
    }
}
