/*
 * Binds an address-entry screen whose root view is a ScrollView. The constructor runs mapBindings
 * with the id table from the static block and casts each array slot into the AddressFormBinding
 * constructor's argument list. It then clears the binding tags on the tagged views and calls
 * invalidateAll, which sets one dirty bit and requests a rebind. executeBindings later takes and
 * clears that bit under the object lock and writes four TextInputLayout hints; hasPendingBindings
 * reports whether the bit is still set.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class AddressDetailsBindingImpl extends AddressFormBinding {

    /**
     * There are no included layouts, so mapBindings receives null and creates no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slots 1 to 4 are absent
     * from this table, so those views are found through their binding tags, and slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so every bit is set. Only bit 0 is ever read, and invalidateAll in the
     * constructor replaces the value with 1.
     */
    private long mDirtyFlags = -1;

    static {
        // For example, R.id.availloan_img_cross maps to 5, so objects[5] is that view and is cast
        // to ImageView as the second view argument below. Every index must be below 34, the array
        // size passed to mapBindings.
        sViewsWithIds.put(R.id.availloan_img_cross, 5);
        sViewsWithIds.put(R.id.avail_loan_tv, 6);
        sViewsWithIds.put(R.id.topLine, 7);
        sViewsWithIds.put(R.id.constraintInner, 8);
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.userNameEditText, 10);
        sViewsWithIds.put(R.id.userMobileEditText, 11);
        sViewsWithIds.put(R.id.userEmailEditTextContainer, 12);
        sViewsWithIds.put(R.id.userEmailEditText, 13);
        sViewsWithIds.put(R.id.userAltMobileEditTextContainer, 14);
        sViewsWithIds.put(R.id.userAltMobileEditText, 15);
        sViewsWithIds.put(R.id.userAddressEditText, 16);
        sViewsWithIds.put(R.id.countrySpinner, 17);
        sViewsWithIds.put(R.id.selectCountryTextView, 18);
        sViewsWithIds.put(R.id.countrySpinnerLine, 19);
        sViewsWithIds.put(R.id.stateSpinner, 20);
        sViewsWithIds.put(R.id.selectStateTextView, 21);
        sViewsWithIds.put(R.id.stateSpinnerLine, 22);
        sViewsWithIds.put(R.id.districtSpinner, 23);
        sViewsWithIds.put(R.id.selectDistrictTextView, 24);
        sViewsWithIds.put(R.id.districtSpinnerLine, 25);
        sViewsWithIds.put(R.id.tehsilSpinner, 26);
        sViewsWithIds.put(R.id.selectTehsilTextView, 27);
        sViewsWithIds.put(R.id.tehsilSpinnerLine, 28);
        sViewsWithIds.put(R.id.villageSpinner, 29);
        sViewsWithIds.put(R.id.selectVillageTextView, 30);
        sViewsWithIds.put(R.id.villageSpinnerLine, 31);
        sViewsWithIds.put(R.id.userPincodeEditText, 32);
        sViewsWithIds.put(R.id.availloan_tv_save, 33);
    }

    public AddressDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 34 is one more than the highest index used (33), so every slot that the private
        // constructor reads exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    /**
     * The casts must follow the superclass constructor's parameter order. A slot cast to the wrong
     * type throws ClassCastException here, and two swapped slots of the same type would silently
     * bind the wrong views.
     */
    private AddressDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root,
                (TextView) objects[6],
                (ImageView) objects[5],
                (TextView) objects[33],
                (ConstraintLayout) objects[8],
                (AppCompatSpinner) objects[17],
                (View) objects[19],
                (AppCompatSpinner) objects[23],
                (View) objects[25],
                (Guideline) objects[9],
                (ScrollView) objects[0],
                (TextView) objects[18],
                (TextView) objects[24],
                (TextView) objects[21],
                (TextView) objects[27],
                (TextView) objects[30],
                (AppCompatSpinner) objects[20],
                (View) objects[22],
                (AppCompatSpinner) objects[26],
                (View) objects[28],
                (View) objects[7],
                (TextInputEditText) objects[16],
                (TextInputLayout) objects[3],
                (TextInputEditText) objects[15],
                (TextInputLayout) objects[14],
                (TextInputEditText) objects[13],
                (TextInputLayout) objects[12],
                (TextInputEditText) objects[11],
                (TextInputLayout) objects[2],
                (TextInputEditText) objects[10],
                (TextInputLayout) objects[1],
                (TextInputEditText) objects[32],
                (TextInputLayout) objects[4],
                (AppCompatSpinner) objects[29],
                (View) objects[31]);
        // These five views were located by their binding tags, so their tags are cleared. Views
        // mapped by id keep their tags.
        scrollContainer.setTag(null);
        userAddressLayout.setTag(null);
        userMobileLayout.setTag(null);
        userNameLayout.setTag(null);
        userPincodeLayout.setTag(null);
        // Records this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Must come after every field is assigned, because it requests a rebind that reads these
        // views.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means an invalidateAll that arrives while
        // the hints are being written sets the bit again and triggers another pass, instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Trace: after construction the flags are 1, and 1 & 0x1 is 1, so the hints are written. A
        // second call with nothing invalidated reads 0 and does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            // Each hint is a string resource passed through ViewUtils.withRequiredMarker. The text
            // is read through the view's own Resources, so it follows the current configuration.
            this.userAddressLayout.setHint(ViewUtils.withRequiredMarker(userAddressLayout.getResources().getString(R.string.address)));
            this.userMobileLayout.setHint(ViewUtils.withRequiredMarker(userMobileLayout.getResources().getString(R.string.mobile_number)));
            this.userNameLayout.setHint(ViewUtils.withRequiredMarker(userNameLayout.getResources().getString(R.string.name)));
            this.userPincodeLayout.setHint(ViewUtils.withRequiredMarker(userPincodeLayout.getResources().getString(R.string.zip_code)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns the bit instead of OR-ing it in, since bit 0 is the only flag this binding
            // has.
            mDirtyFlags = 1;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until the next executeBindings clears the flags.
            if (mDirtyFlags != 0)return true;
            return false;
        }
    }

}
