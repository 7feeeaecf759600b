/*
 * Binds the review layout, whose root is a ScrollView wrapping a ConstraintLayout. The constructor
 * maps ten slots, passes eight views to ReviewBaseBinding and keeps both containers in private
 * fields. executeBindings sets the title and comment hints and the review label text, each from a
 * string resource passed through ViewUtils.withRequiredMarker. It does this only when the dirty
 * bit set by invalidateAll is present.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class ReviewBinding extends ReviewBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // View ids and their index in the bindings array
    static {
        // Slots 0 to 4 come from binding tags: 0 ScrollView, 1 ConstraintLayout, 2 title layout, 3
        // comment layout and 4 review label. Ids fill slots 5 to 9, making 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.inputRatingTitle, 6);
        sViewsWithIds.put(R.id.inputRatingComment, 7);
        sViewsWithIds.put(R.id.ratingBar3, 8);
        sViewsWithIds.put(R.id.btnSubmit, 9);
    }

    private final ScrollView scrollRoot;
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;

    public ReviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[7] (inputRatingComment) fills commentEdit and bindings[6] (inputRatingTitle)
        // fills titleEdit, following ReviewBaseBinding's parameter order.
        super(bindingComponent, root, (Button) bindings[9], (TextInputEditText) bindings[7], (TextInputEditText) bindings[6], (RatingBar) bindings[8], (TextInputLayout) bindings[3], (View) bindings[5], (TextView) bindings[4], (TextInputLayout) bindings[2]);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        // All five tag-mapped views have their tag cleared, including the three held by the base
        // class.
        this.commentLayout.setTag(null);
        this.reviewLabel.setTag(null);
        this.titleLayout.setTag(null);
        setRootTag(root);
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
        // Example: invalidateAll sets 1, so the next pass snapshots 1, clears the flag to 0 and
        // updates all three texts.
        if ((dirtyFlags & 1) != 0) {
            this.commentLayout.setHint(ViewUtils.withRequiredMarker(this.commentLayout.getResources().getString(R.string.review_comment)));
            // TextViewBindingAdapter.setText leaves the label untouched when the new text equals
            // the current one, while the two hints are set every pass.
            TextViewBindingAdapter.setText(this.reviewLabel, ViewUtils.withRequiredMarker(this.reviewLabel.getResources().getString(R.string.your_review)));
            this.titleLayout.setHint(ViewUtils.withRequiredMarker(this.titleLayout.getResources().getString(R.string.review_title)));
        }
    }
}
