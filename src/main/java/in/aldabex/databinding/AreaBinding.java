/*
 * Binds the area form layout. It resolves every view once through mapBindings, hands the views to
 * AreaBaseBinding, and on each bind pass sets the area field's floating hint from the area string
 * resource run through ViewUtils.withRequiredMarker. A single dirty bit holds the shared state:
 * invalidateAll sets it and schedules a rebind, executeBindings reads and clears it under the
 * object's lock before applying the hint, and hasPendingBindings reports whether it is still set.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class AreaBinding extends AreaBaseBinding {

    /**
     * No included layouts are bound, so mapBindings fills every slot either from a binding tag or
     * from the id table below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // View ids and their index in the bindings array
    static {
        // Ids fill slots 2 to 14. Slot 0 (the root ConstraintLayout) and slot 1 (the area
        // TextInputLayout) come from binding tags, which is why the array is sized 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 2);
        sViewsWithIds.put(R.id.selectCropLayout, 3);
        sViewsWithIds.put(R.id.selectCropTextView, 4);
        sViewsWithIds.put(R.id.cropImageView, 5);
        sViewsWithIds.put(R.id.cropNameTextView, 6);
        sViewsWithIds.put(R.id.sselect_icon, 7);
        sViewsWithIds.put(R.id.selectDateLayout, 8);
        sViewsWithIds.put(R.id.selectDataTextView, 9);
        sViewsWithIds.put(R.id.selectAreaUnitLayout, 10);
        sViewsWithIds.put(R.id.selectAreaUnitTextView, 11);
        sViewsWithIds.put(R.id.areaUnitSpinner, 12);
        sViewsWithIds.put(R.id.areaEditText, 13);
        sViewsWithIds.put(R.id.saveButton, 14);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 1, the only bit
     * executeBindings tests.
     */
    private long mDirtyFlags = -1;

    public AreaBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and returns 15 slots indexed by tag number or by the value
        // in sViewsWithIds. Slots with no matching view stay null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private AreaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextInputEditText) bindings[13], (AppCompatSpinner) bindings[12], (ImageView) bindings[5], (TextView) bindings[6], (TextInputLayout) bindings[1], (TextView) bindings[14], (RelativeLayout) bindings[10], (TextView) bindings[11], (RelativeLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[9], (RelativeLayout) bindings[8], (ImageView) bindings[7], (View) bindings[2]);
        // The binding tag is cleared once the view has been captured, so no tag string stays on
        // the view.
        this.areaLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Must come after the fields are assigned, because the pass it schedules reads areaLayout.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Example: after construction mDirtyFlags is 1, so the first pass sets the hint and leaves
        // 0. A second executeBindings with no invalidateAll in between changes nothing.
        if ((dirtyFlags & 1) != 0) {
            // Resources are read from the view at bind time, so the hint reflects that view's
            // current configuration.
            this.areaLayout.setHint(ViewUtils.withRequiredMarker(this.areaLayout.getResources().getString(R.string.area)));
        }
    }
}
