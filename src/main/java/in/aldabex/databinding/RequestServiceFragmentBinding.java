/*
 * Maps the layout's views into RequestServiceBinding's fields and sets three labels from string
 * resources. viewIdMap gives each view id a slot, mapBindings fills a 33-slot array from the root,
 * and the private constructor casts the slots into the superclass fields. One dirty bit drives all
 * of the dynamic work. invalidateAll() sets it and requests a rebind, and executeBindings() copies
 * and clears it under the object's lock and then writes the labels. hasPendingBindings() reports
 * whether it is set.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.CustomScroolInsideMapView;
import in.aldabex.util.ViewUtils;

public final class RequestServiceFragmentBinding extends RequestServiceBinding {

    /**
     * Null because the layout has no included layouts, so mapBindings looks for none.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap;

    /**
     * All bits are set until the constructor's invalidateAll() narrows the flags to 0x1.
     */
    private long pendingFlags = -1L;
    private final ConstraintLayout rootLayout;

    // Binding-array index of each view id
    static {
        // Covers slots 4 to 32 only. Slot 0 is the root, and slots 1 to 3 are the three labels,
        // which mapBindings finds by their tags rather than by id.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.nestedScrollView, 4);
        viewIdMap.put(R.id.orderDetailContainer, 5);
        viewIdMap.put(R.id.myTractorRadioButton, 6);
        viewIdMap.put(R.id.tractorsListContainer, 7);
        viewIdMap.put(R.id.requestservice_recycler_tractor, 8);
        viewIdMap.put(R.id.otherOption, 9);
        viewIdMap.put(R.id.optionsListContainer, 10);
        viewIdMap.put(R.id.brandSpinner, 11);
        viewIdMap.put(R.id.modelSpinner, 12);
        viewIdMap.put(R.id.yearSpinner, 13);
        viewIdMap.put(R.id.requestservice_edt_serial, 14);
        viewIdMap.put(R.id.firstNameContainer, 15);
        viewIdMap.put(R.id.requestservice_edt_registration, 16);
        viewIdMap.put(R.id.deliveryAddressContainer, 17);
        viewIdMap.put(R.id.addCommentLabel, 18);
        viewIdMap.put(R.id.requestservice_edt_comment, 19);
        viewIdMap.put(R.id.doorStepOptionButton, 20);
        viewIdMap.put(R.id.onRoadOptionButton, 21);
        viewIdMap.put(R.id.addressContainer, 22);
        viewIdMap.put(R.id.requestfragment_recyclerview_address, 23);
        viewIdMap.put(R.id.line, 24);
        viewIdMap.put(R.id.edit, 25);
        viewIdMap.put(R.id.divider, 26);
        viewIdMap.put(R.id.addNewAddress, 27);
        viewIdMap.put(R.id.mapContainer, 28);
        viewIdMap.put(R.id.map, 29);
        viewIdMap.put(R.id.requestservice_tv_location, 30);
        viewIdMap.put(R.id.requestservice_tv_address, 31);
        viewIdMap.put(R.id.submitButton, 32);
    }

    public RequestServiceFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array length of 33 is one past the highest slot used, 32.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, includes, viewIdMap));
    }

    private RequestServiceFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast is checked at run time, so a slot holding a different view type throws
        // ClassCastException here. Slots map to fields by position: for example, bindings[18], the
        // addCommentLabel view, becomes headingText.
        super(bindingComponent, root, (TextView) bindings[18], (TextView) bindings[27], (CardView) bindings[22], (TextView) bindings[3], (AppCompatSpinner) bindings[11], (TextView) bindings[2], (TextView) bindings[1], (CardView) bindings[17], (View) bindings[26], (RadioButton) bindings[20], (TextView) bindings[25], (TextInputLayout) bindings[15], (View) bindings[24], (CustomScroolInsideMapView) bindings[29], (CardView) bindings[28], (AppCompatSpinner) bindings[12], (RadioButton) bindings[6], (NestedScrollView) bindings[4], (RadioButton) bindings[21], (LinearLayout) bindings[10], (CardView) bindings[5], (RadioButton) bindings[9], (RecyclerView) bindings[23], (EditText) bindings[19], (TextInputEditText) bindings[16], (TextInputEditText) bindings[14], (RecyclerView) bindings[8], (TextView) bindings[31], (TextView) bindings[30], (TextView) bindings[32], (LinearLayout) bindings[7], (AppCompatSpinner) bindings[13]);
        // Clears the tags of the three views that executeBindings() writes text into, once they have been
        // located.
        this.labelText.setTag(null);
        this.tractorText.setTag(null);
        this.modelText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and requests a rebind, so the three labels receive their text on the first
        // pass.
        invalidateAll();
    }

    // Applies pending bindings: sets the three label texts on first bind
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so that a invalidateAll() call arriving later is
            // kept for the next pass rather than lost.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Example: after the constructor the flags are 0x1, so 0x1 & 0x1 = 1 and the labels are
        // set. The next pass sees 0 and skips them until invalidateAll() runs again.
        if ((dirtyFlags & 0x1L) != 0) {
            // Each string is read through the target view's own Resources, and
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(labelText, ViewUtils.withRequiredMarker(labelText.getResources().getString(R.string.choosedestination)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tractorText, ViewUtils.withRequiredMarker(tractorText.getResources().getString(R.string.choose_destination_service)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(modelText, ViewUtils.withRequiredMarker(modelText.getResources().getString(R.string.choose_your_tractor)));
        }
    }

    // Marks all bindings dirty and requests a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, which loses nothing because 0x1 is the only bit
            // executeBindings() reads.
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    // Whether any binding still needs to run
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings() clears the flags, and again
            // after each invalidateAll().
            if (pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
