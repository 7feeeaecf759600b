/*
 * Binds a profile or address form whose root view is a LinearLayout and passes thirty typed views
 * to the ProfileLayoutBinding constructor. The views are located by mapBindings using the id table
 * in the static block, plus binding tags for slots 1 to 5. The root is kept in a field of its own.
 * invalidateAll sets the single dirty bit, and executeBindings consumes that bit to write five
 * required-field hints on TextInputLayouts.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class AddressFormBindingImpl extends ProfileLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at first. The constructor's invalidateAll resets the value to 1, the only
     * bit that executeBindings tests.
     */
    private long mDirtyFlags = -1;
    /**
     * objects[0] is not among the superclass arguments, so it is held here; the only use shown is
     * clearing its tag.
     */
    private final LinearLayout rootLayout;

    static {
        // Ids map to slots 6 to 30. Slots 1 to 5 come from binding tags, so the layouts at
        // objects[1] to objects[5] have no entries here.
        sViewsWithIds.put(R.id.firstNameEditText, 6);
        sViewsWithIds.put(R.id.lastNameEditText, 7);
        sViewsWithIds.put(R.id.fathersNameContainer, 8);
        sViewsWithIds.put(R.id.fathersNameEditText, 9);
        sViewsWithIds.put(R.id.mobileNumberEditText, 10);
        sViewsWithIds.put(R.id.emailContainer, 11);
        sViewsWithIds.put(R.id.emailEditText, 12);
        sViewsWithIds.put(R.id.ageContainer, 13);
        sViewsWithIds.put(R.id.ageEditText, 14);
        sViewsWithIds.put(R.id.addressEditText, 15);
        sViewsWithIds.put(R.id.landmarkContainer, 16);
        sViewsWithIds.put(R.id.landmarkEditText, 17);
        sViewsWithIds.put(R.id.profileedit_spinner_country, 18);
        sViewsWithIds.put(R.id.selectCountryTextView, 19);
        sViewsWithIds.put(R.id.profileedit_spinner_state, 20);
        sViewsWithIds.put(R.id.selectStateTextView, 21);
        sViewsWithIds.put(R.id.profileedit_spinner_district, 22);
        sViewsWithIds.put(R.id.selectDistrictTextView, 23);
        sViewsWithIds.put(R.id.profileedit_spinner_tehsil, 24);
        sViewsWithIds.put(R.id.selectTehsilTextView, 25);
        sViewsWithIds.put(R.id.selectVillageFrame, 26);
        sViewsWithIds.put(R.id.profileedit_spinner_village, 27);
        sViewsWithIds.put(R.id.selectVillageTextView, 28);
        sViewsWithIds.put(R.id.profileedit_edt_pincode, 29);
        sViewsWithIds.put(R.id.isDefaultAddressCheckBox, 30);
    }

    public AddressFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 31 slots cover the indices 0 to 30 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private AddressFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Each cast must match the superclass parameter at the same position. For example,
        // objects[30] goes to the AppCompatCheckBox parameter, and a mismatch throws
        // ClassCastException while the screen is being built.
        super(bindingComponent, root,
                (TextInputLayout) objects[4],
                (TextInputEditText) objects[15],
                (TextInputLayout) objects[13],
                (TextInputEditText) objects[14],
                (TextInputLayout) objects[11],
                (TextInputEditText) objects[12],
                (TextInputLayout) objects[8],
                (TextInputEditText) objects[9],
                (TextInputLayout) objects[1],
                (TextInputEditText) objects[6],
                (AppCompatCheckBox) objects[30],
                (TextInputLayout) objects[16],
                (TextInputEditText) objects[17],
                (TextInputLayout) objects[2],
                (TextInputEditText) objects[7],
                (TextInputLayout) objects[3],
                (TextInputEditText) objects[10],
                (TextInputLayout) objects[5],
                (TextInputEditText) objects[29],
                (AppCompatSpinner) objects[18],
                (AppCompatSpinner) objects[22],
                (AppCompatSpinner) objects[20],
                (AppCompatSpinner) objects[24],
                (AppCompatSpinner) objects[27],
                (TextView) objects[19],
                (TextView) objects[23],
                (TextView) objects[21],
                (TextView) objects[25],
                (FrameLayout) objects[26],
                (TextView) objects[28]);
        // Clears the binding tags on the tag-located views. Views found by id are left as they
        // are.
        addressLayout.setTag(null);
        firstNameLayout.setTag(null);
        lastNameLayout.setTag(null);
        // The root is cast to LinearLayout. Inflating this binding over a layout whose root is a
        // different type fails at this cast.
        rootLayout = (LinearLayout) objects[0];
        rootLayout.setTag(null);
        mobileNumberLayout.setTag(null);
        zipCodeLayout.setTag(null);
        setRootTag(root);
        // Runs last so that the rebind it schedules sees every field assigned.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags inside the lock, so an invalidation that arrives during
            // the hint updates is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0 exists. With flags of 1 the five hints are written; with 0 the method does
        // nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            // Each hint is the resource string passed through ViewUtils.withRequiredMarker and
            // resolved through the layout's own Resources.
            addressLayout.setHint(ViewUtils.withRequiredMarker(addressLayout.getResources().getString(R.string.address)));
            firstNameLayout.setHint(ViewUtils.withRequiredMarker(firstNameLayout.getResources().getString(R.string.first_name)));
            lastNameLayout.setHint(ViewUtils.withRequiredMarker(lastNameLayout.getResources().getString(R.string.last_name)));
            mobileNumberLayout.setHint(ViewUtils.withRequiredMarker(mobileNumberLayout.getResources().getString(R.string.mobile_number)));
            zipCodeLayout.setHint(ViewUtils.withRequiredMarker(zipCodeLayout.getResources().getString(R.string.zip_code)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 1, because this binding tracks no other bits.
            mDirtyFlags = 1;
        }
        // Schedules executeBindings instead of calling it directly.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings has taken the dirty bit.
            if (mDirtyFlags != 0)return true;
            return false;
        }
    }
}
