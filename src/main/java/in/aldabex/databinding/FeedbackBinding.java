/*
 * Binds the feedback layout. It maps the root, two tagged TextInputLayouts and four id-listed
 * views into a seven-slot array and passes six of them to FeedbackBaseBinding. On each bind pass
 * it sets both layouts' hints from string resources passed through ViewUtils.withRequiredMarker.
 * One dirty bit links invalidateAll, hasPendingBindings and executeBindings.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class FeedbackBinding extends FeedbackBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // View ids and their index in the bindings array
    static {
        // Ids start at slot 3 because slot 0 is the root and slots 1 (titleLayout) and 2
        // (commentLayout) come from binding tags, for 7 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 3);
        sViewsWithIds.put(R.id.freeevaluation_edt_hours, 4);
        sViewsWithIds.put(R.id.edt_comment, 5);
        sViewsWithIds.put(R.id.saveButton, 6);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 5 (edt_comment) fills commentEdit and index 4 (freeevaluation_edt_hours) fills
        // hoursEdit. The order must match FeedbackBaseBinding's constructor, not the index order.
        super(bindingComponent, root, (TextInputLayout) bindings[2], (TextInputEditText) bindings[5], (TextInputEditText) bindings[4], (TextInputLayout) bindings[1], (TextView) bindings[6], (View) bindings[3]);
        // Binding tags are cleared only on the three tag-mapped views. Id-mapped views are found
        // by id, not by tag.
        this.commentLayout.setTag(null);
        this.titleLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the scheduled pass sees every field assigned.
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
        // Both hints are set in the same pass because bit 1 is the only flag, so any invalidateAll
        // reapplies both.
        if ((dirtyFlags & 1) != 0) {
            this.commentLayout.setHint(ViewUtils.withRequiredMarker(this.commentLayout.getResources().getString(R.string.feedback_comment)));
            this.titleLayout.setHint(ViewUtils.withRequiredMarker(this.titleLayout.getResources().getString(R.string.feedback_title)));
        }
    }
}
