/*
 * Binds an address form: a scroll view with address and pincode text fields and country, state,
 * district, tehsil and village spinners, each with a label and line view. The constructor looks up
 * 21 views with mapBindings, hands them to GuidelineFormBindingBase, then calls invalidateAll,
 * which sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the flags under
 * the lock and, when that bit was set, gives the address and pincode layouts hints built by
 * ViewUtils.withRequiredMarker from string resources.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class AddressFormBinding2 extends GuidelineFormBindingBase  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the bindings array; slots 0 to 2 have no entry here and hold the
     * root scroll view and two TextInputLayouts whose tags the constructor clears.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guideline, 3);
        viewsWithIds.put(R.id.userAddressEditText, 4);
        viewsWithIds.put(R.id.countrySpinner, 5);
        viewsWithIds.put(R.id.selectCountryTextView, 6);
        viewsWithIds.put(R.id.countrySpinnerLine, 7);
        viewsWithIds.put(R.id.stateSpinner, 8);
        viewsWithIds.put(R.id.selectStateTextView, 9);
        viewsWithIds.put(R.id.stateSpinnerLine, 10);
        viewsWithIds.put(R.id.districtSpinner, 11);
        viewsWithIds.put(R.id.selectDistrictTextView, 12);
        viewsWithIds.put(R.id.districtSpinnerLine, 13);
        viewsWithIds.put(R.id.tehsilSpinner, 14);
        viewsWithIds.put(R.id.selectTehsilTextView, 15);
        viewsWithIds.put(R.id.tehsilSpinnerLine, 16);
        viewsWithIds.put(R.id.villageSpinner, 17);
        viewsWithIds.put(R.id.selectVillageTextView, 18);
        viewsWithIds.put(R.id.villageSpinnerLine, 19);
        viewsWithIds.put(R.id.userPincodeEditText, 20);
    }
    private final ScrollView mboundView0;
    /**
     * Starts as -1, all bits set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;
    public AddressFormBinding2(DataBindingComponent bindingComponent, View root) {
        // 21 sizes the bindings array for indices 0 to 20, the highest slot in viewsWithIds being
        // 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includedLayouts, viewsWithIds));
    }
    private AddressFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects; a slot whose view is of
        // another type throws ClassCastException here.
        super(bindingComponent, root, (AppCompatSpinner) bindings[5]
                , (View) bindings[7]
                , (AppCompatSpinner) bindings[11]
                , (View) bindings[13]
                , (Guideline) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (TextView) bindings[9]
                , (TextView) bindings[15]
                , (TextView) bindings[18]
                , (AppCompatSpinner) bindings[8]
                , (View) bindings[10]
                , (AppCompatSpinner) bindings[14]
                , (View) bindings[16]
                , (TextInputEditText) bindings[4]
                , (TextInputLayout) bindings[1]
                , (TextInputEditText) bindings[20]
                , (TextInputLayout) bindings[2]
                , (AppCompatSpinner) bindings[17]
                , (View) bindings[19]
                );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.addressLayout.setTag(null);
        this.pincodeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means an invalidateAll racing this call
        // either lands before the copy or leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The hints depend only on string resources, so they are reapplied only when bit 0x1
            // is set, that is after invalidateAll.
            this.addressLayout.setHint(ViewUtils.withRequiredMarker(addressLayout.getResources().getString(R.string.address)));
            this.pincodeLayout.setHint(ViewUtils.withRequiredMarker(pincodeLayout.getResources().getString(R.string.zip_code)));
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
