/*
 * An abstract binding that holds public final references to every view of the profile layout; a
 * subclass supplies them and does the binding. Text inputs come as layout and edit text pairs, the
 * layout carrying hint and error and the edit text the value. The location part is five spinners,
 * country, state, district, tehsil and village, each with its select label, and the village label
 * also has a FrameLayout. Fields are fixed at construction, so screens read them directly.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the profile layout (name, contact and address inputs with the country to
 * village spinners). It is included by the profile screens, whose bindings rebind it.
 */
public abstract class ProfileLayoutBinding extends ViewDataBinding {

    public final TextInputLayout addressLayout;
    public final TextInputEditText addressEditText;
    public final TextInputLayout ageContainer;
    public final TextInputEditText ageEditText;
    public final TextInputLayout emailContainer;
    public final TextInputEditText emailEditText;
    public final TextInputLayout fathersNameContainer;
    public final TextInputEditText fathersNameEditText;
    public final TextInputLayout firstNameLayout;
    public final TextInputEditText firstNameEditText;
    /**
     * The only checkbox among the inputs; every other field is a text pair or a spinner.
     */
    public final AppCompatCheckBox isDefaultAddressCheckBox;
    public final TextInputLayout landmarkContainer;
    public final TextInputEditText landmarkEditText;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText lastNameEditText;
    public final TextInputLayout mobileNumberLayout;
    public final TextInputEditText mobileNumberEditText;
    /**
     * This layout wraps pincodeEditText on the next line; the pair belongs together despite the
     * names.
     */
    public final TextInputLayout zipCodeLayout;
    public final TextInputEditText pincodeEditText;
    /**
     * Spinners are declared in alphabetical order, not in the country to village order the form
     * uses, so match them by name rather than position.
     */
    public final AppCompatSpinner countrySpinner;
    public final AppCompatSpinner districtSpinner;
    public final AppCompatSpinner stateSpinner;
    public final AppCompatSpinner tehsilSpinner;
    public final AppCompatSpinner villageSpinner;
    /**
     * One label per spinner, in the same alphabetical order as the spinners, with the village
     * frame placed just before the village label.
     */
    public final TextView selectCountryTextView;
    public final TextView selectDistrictTextView;
    public final TextView selectStateTextView;
    public final TextView selectTehsilTextView;
    /**
     * The only FrameLayout field; no other spinner label has one.
     */
    public final FrameLayout selectVillageFrame;
    public final TextView selectVillageTextView;

    /**
     * Views are taken in AddressFormBindingImpl's argument order, so the two must change together.
     */
    protected ProfileLayoutBinding(DataBindingComponent bindingComponent, View root, TextInputLayout addressLayout, TextInputEditText addressEditText, TextInputLayout ageContainer, TextInputEditText ageEditText, TextInputLayout emailContainer, TextInputEditText emailEditText, TextInputLayout fathersNameContainer, TextInputEditText fathersNameEditText, TextInputLayout firstNameLayout, TextInputEditText firstNameEditText, AppCompatCheckBox isDefaultAddressCheckBox, TextInputLayout landmarkContainer, TextInputEditText landmarkEditText, TextInputLayout lastNameLayout, TextInputEditText lastNameEditText, TextInputLayout mobileNumberLayout, TextInputEditText mobileNumberEditText, TextInputLayout zipCodeLayout, TextInputEditText pincodeEditText, AppCompatSpinner countrySpinner, AppCompatSpinner districtSpinner, AppCompatSpinner stateSpinner, AppCompatSpinner tehsilSpinner, AppCompatSpinner villageSpinner, TextView selectCountryTextView, TextView selectDistrictTextView, TextView selectStateTextView, TextView selectTehsilTextView, FrameLayout selectVillageFrame, TextView selectVillageTextView) {
        // No observable fields; rebinds come from invalidateAll, here or from the including binding.
        super(bindingComponent, root, 0);
        // Plain assignments in argument order; no view is looked up here, so a null argument stays
        // null in its field.
        this.addressLayout = addressLayout;
        this.addressEditText = addressEditText;
        this.ageContainer = ageContainer;
        this.ageEditText = ageEditText;
        this.emailContainer = emailContainer;
        this.emailEditText = emailEditText;
        this.fathersNameContainer = fathersNameContainer;
        this.fathersNameEditText = fathersNameEditText;
        this.firstNameLayout = firstNameLayout;
        this.firstNameEditText = firstNameEditText;
        this.isDefaultAddressCheckBox = isDefaultAddressCheckBox;
        this.landmarkContainer = landmarkContainer;
        this.landmarkEditText = landmarkEditText;
        this.lastNameLayout = lastNameLayout;
        this.lastNameEditText = lastNameEditText;
        this.mobileNumberLayout = mobileNumberLayout;
        this.mobileNumberEditText = mobileNumberEditText;
        this.zipCodeLayout = zipCodeLayout;
        this.pincodeEditText = pincodeEditText;
        // The spinners are assigned in the same alphabetical order as the parameters, country,
        // district, state, tehsil, village.
        this.countrySpinner = countrySpinner;
        this.districtSpinner = districtSpinner;
        this.stateSpinner = stateSpinner;
        this.tehsilSpinner = tehsilSpinner;
        this.villageSpinner = villageSpinner;
        this.selectCountryTextView = selectCountryTextView;
        this.selectDistrictTextView = selectDistrictTextView;
        this.selectStateTextView = selectStateTextView;
        this.selectTehsilTextView = selectTehsilTextView;
        this.selectVillageFrame = selectVillageFrame;
        this.selectVillageTextView = selectVillageTextView;
    }
}
