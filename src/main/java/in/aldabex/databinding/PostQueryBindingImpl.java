/*
 * Binds a post-query layout whose root view is a LinearLayout and feeds eleven mapped slots into
 * PostQueryBinding. mapBindings finds slots 3 to 10 by id and the two edit texts at slots 1 and 2
 * by binding tag. invalidateAll marks the single dirty bit, and executeBindings consumes it to set
 * two required-field hints on those edit texts.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class PostQueryBindingImpl extends PostQueryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    /**
     * objects[0] is not passed to the superclass, so this field holds it; the only use shown is
     * clearing its tag.
     */
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.toolbarLayout, 3);
        sViewsWithIds.put(R.id.constraint_layout, 4);
        sViewsWithIds.put(R.id.uploadRCLabel, 5);
        sViewsWithIds.put(R.id.rcImageBackground, 6);
        sViewsWithIds.put(R.id.cameraImageView, 7);
        sViewsWithIds.put(R.id.take_picture, 8);
        sViewsWithIds.put(R.id.mainImageView, 9);
        sViewsWithIds.put(R.id.submitButton, 10);
    }

    public PostQueryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is one more than the highest slot read, 10 (the submit Button).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PostQueryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Each cast must match the PostQueryBinding parameter at the same position. For example,
        // objects[7] must be an ImageView because it becomes cameraImageView.
        super(bindingComponent, root,
                (ImageView) objects[7],
                (ConstraintLayout) objects[4],
                (EditText) objects[1],
                (ImageView) objects[9],
                (View) objects[6],
                (Button) objects[10],
                (TextView) objects[8],
                (EditText) objects[2],
                (View) objects[3],
                (TextView) objects[5]);
        // The two edit texts and the root were located by binding tags, so their tags are cleared
        // here.
        postQueryEditText.setTag(null);
        rootLayout = (LinearLayout) objects[0];
        rootLayout.setTag(null);
        postTitleEditText.setTag(null);
        setRootTag(root);
        // Called after all fields are assigned, so the scheduled executeBindings can safely read
        // them.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot and clears the flags under the lock, so a concurrent invalidateAll
            // is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Trace: the flags start at 1 after construction, so both hints are written once. Later
        // calls with nothing invalidated skip this block.
        if ((dirtyFlags & 0x1L) != 0) {
            // Here the hint is set on the EditText itself, because these fields are plain
            // EditTexts rather than TextInputLayouts.
            postQueryEditText.setHint(ViewUtils.withRequiredMarker(postQueryEditText.getResources().getString(R.string.postquery)));
            postTitleEditText.setHint(ViewUtils.withRequiredMarker(postTitleEditText.getResources().getString(R.string.post_title)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, so it is assigned directly.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings clears the flags.
            if (mDirtyFlags != 0)return true;
            return false;
        }
    }

}
