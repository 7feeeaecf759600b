/*
 * Binds a doorstep demo request form. The constructor maps the inflated view tree into a 34-slot
 * array, hands typed views to the parent constructor, and then requests a first bind. Dirty
 * tracking is a single bit: invalidateAll sets it and schedules a rebind, and executeBindings
 * takes and clears it under the object's lock. It then sets hints on five text-input layouts from
 * string resources passed through ViewUtils.formatLabel. There are no binding variables, so these
 * hints are the only values the class binds.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class DoorstepDemoFormBinding extends DetailsFormBaseBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for the include table.
     */
    private static final IncludedLayouts includes = null;
    /**
     * Maps layout ids to array slots. The static block fills it at class load, before any instance
     * can be built.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final ConstraintLayout rootLayout2;

    public DoorstepDemoFormBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills one slot per index below 34. Slot 0 is the root, slots 1 to 5 hold the
        // views the layout marks with binding tags, and slots 6 to 33 are found by id through
        // viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, includes, viewIds));
    }

    private DoorstepDemoFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are passed positionally in the parent constructor's parameter order, not slot
        // order. For example, the first argument is slot 4 and the third is slot 25, the
        // districSpinner view. A view whose class differs from its cast throws ClassCastException
        // here.
        super(bindingComponent, root, (TextInputLayout) bindings[4], (TextInputEditText) bindings[18], (AppCompatSpinner) bindings[25], (ConstraintLayout) bindings[10], (TextView) bindings[12], (AppCompatSpinner) bindings[27], (AppCompatSpinner) bindings[30], (TextView) bindings[13], (TextView) bindings[14], (TextInputLayout) bindings[1], (TextInputEditText) bindings[15], (TextInputLayout) bindings[19], (TextInputEditText) bindings[20], (TextInputLayout) bindings[2], (TextInputEditText) bindings[16], (TextInputLayout) bindings[3], (TextInputEditText) bindings[17], (NestedScrollView) bindings[7], (TextView) bindings[26], (TextView) bindings[24], (TextView) bindings[28], (TextView) bindings[31], (FrameLayout) bindings[8], (AppCompatSpinner) bindings[23], (TextView) bindings[33], (View) bindings[6], (ImageView) bindings[11], (AppCompatSpinner) bindings[9], (TextInputLayout) bindings[21], (TextInputEditText) bindings[22], (FrameLayout) bindings[29], (TextInputLayout) bindings[5], (TextInputEditText) bindings[32]);
        // The five tagged text-input layouts and the root have their binding tags cleared now that
        // fields hold them.
        this.nameLayout.setTag(null);
        this.layoutC.setTag(null);
        this.layoutE.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.layoutF.setTag(null);
        this.layoutH.setTag(null);
        // Records this binding on the root view so the binding can be found again from that view.
        setRootTag(root);
        // Called last so every field is assigned before a rebind is requested. The bit set here
        // makes the first executeBindings apply the hints.
        invalidateAll();
    }

    static {
        viewIds.put(R.id.toolbarLayout, 6);
        viewIds.put(R.id.nestedScrollView, 7);
        viewIds.put(R.id.spinnerContainer, 8);
        viewIds.put(R.id.tractorSelectSpinner, 9);
        viewIds.put(R.id.doorestep_tractor_img_container, 10);
        viewIds.put(R.id.tractorImage, 11);
        viewIds.put(R.id.doorstepdemo_cartItemLabel, 12);
        viewIds.put(R.id.doorstepdemo_offerPrice, 13);
        viewIds.put(R.id.doorstepdemo_priceLabel, 14);
        viewIds.put(R.id.firstNameEditText, 15);
        viewIds.put(R.id.lastNameEditText, 16);
        viewIds.put(R.id.mobileEditText, 17);
        viewIds.put(R.id.addressEditText, 18);
        viewIds.put(R.id.landmarkContainer, 19);
        viewIds.put(R.id.landmarkEditText, 20);
        viewIds.put(R.id.villageContainer, 21);
        viewIds.put(R.id.villageEditText, 22);
        viewIds.put(R.id.stateSpinner, 23);
        viewIds.put(R.id.selectStateTextView, 24);
        viewIds.put(R.id.districSpinner, 25);
        viewIds.put(R.id.selectDistrictTextView, 26);
        viewIds.put(R.id.doorstepdemo_districspinnertehsil, 27);
        viewIds.put(R.id.selectTehsilTextView, 28);
        viewIds.put(R.id.villageFrame, 29);
        viewIds.put(R.id.doorstepdemo_districspinnervillage, 30);
        viewIds.put(R.id.selectVillageTextView, 31);
        viewIds.put(R.id.zipCodeEditText, 32);
        viewIds.put(R.id.submitRequestButton, 33);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under the same lock invalidateAll uses. A concurrent
            // invalidate is therefore either covered by this pass or left pending for the next,
            // never lost.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        // bit 0 is set by invalidateAll()
        if ((dirtyFlags & 0x1L) != 0) {
            // Each string is loaded through the target view's own resources. Note that nameLayout
            // receives the address string and layoutF the mobile number string.
            this.nameLayout.setHint(ViewUtils.formatLabel(this.nameLayout.getResources().getString(R.string.address)));
            this.layoutC.setHint(ViewUtils.formatLabel(this.layoutC.getResources().getString(R.string.first_name)));
            this.layoutE.setHint(ViewUtils.formatLabel(this.layoutE.getResources().getString(R.string.last_name)));
            this.layoutF.setHint(ViewUtils.formatLabel(this.layoutF.getResources().getString(R.string.mobile_number)));
            this.layoutH.setHint(ViewUtils.formatLabel(this.layoutH.getResources().getString(R.string.zip_code)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR is enough because bit 0 is the only flag this class
            // uses.
            pendingFlags = 0x1L;
        }
        // This schedules executeBindings to run later instead of calling it inline.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true for any nonzero value, including the initial all-ones value.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts with every bit set, so pending work is reported from construction. Field initializers
     * run after the super constructor returns and before the rest of the constructor body, where
     * invalidateAll narrows the value to bit 0.
     */
    private long pendingFlags = -1L;
}
