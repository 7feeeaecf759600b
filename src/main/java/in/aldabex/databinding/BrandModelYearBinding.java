/*
 * Binds the brand, model and year selection layout. It maps sixteen id-listed views plus the root
 * into an array and passes them positionally to SpinnerFormBaseBinding, keeping only the root and
 * a dirty flag itself. No view content is set from code here: executeBindings only clears the
 * flag, so the invalidate and rebind cycle just raises and resets the pending state that
 * hasPendingBindings reports.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;

public final class BrandModelYearBinding extends SpinnerFormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // View ids and their index in the bindings array
    static {
        // Every child view comes from this table, in slots 1 to 16. Slot 0 is the root taken from
        // its binding tag, giving 17 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 1);
        sViewsWithIds.put(R.id.frameBrand, 2);
        sViewsWithIds.put(R.id.selectBrandTextView, 3);
        sViewsWithIds.put(R.id.brandSpinner, 4);
        sViewsWithIds.put(R.id.frameModel, 5);
        sViewsWithIds.put(R.id.selectModelTextView, 6);
        sViewsWithIds.put(R.id.modelSpinner, 7);
        sViewsWithIds.put(R.id.frameYear, 8);
        sViewsWithIds.put(R.id.selectYearTextView, 9);
        sViewsWithIds.put(R.id.yearSpinner, 10);
        sViewsWithIds.put(R.id.rcNumberContainer, 11);
        sViewsWithIds.put(R.id.rcNumberEditText, 12);
        sViewsWithIds.put(R.id.rcNumberText, 13);
        sViewsWithIds.put(R.id.rcNumberHint, 14);
        sViewsWithIds.put(R.id.proceedButtonLayout, 15);
        sViewsWithIds.put(R.id.saveButton, 16);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    public BrandModelYearBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private BrandModelYearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows SpinnerFormBaseBinding's signature, not index order. Index 14
        // (rcNumberHint id) goes into the rcHint parameter before index 13 (rcNumberText id), and
        // the spinners at 4, 7 and 10 reach brandSpinner, modelSpinner and yearSpinner.
        super(bindingComponent, root, (AppCompatSpinner) bindings[4], (FrameLayout) bindings[2], (FrameLayout) bindings[5], (FrameLayout) bindings[8], (AppCompatSpinner) bindings[7], (RelativeLayout) bindings[15], (TextInputLayout) bindings[11], (TextInputEditText) bindings[12], (TextView) bindings[14], (TextView) bindings[13], (TextView) bindings[16], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[9], (View) bindings[1], (AppCompatSpinner) bindings[10]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once it has been captured.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a pass, so hasPendingBindings returns true until that
        // pass resets it.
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
        // The reset happens under the same lock as invalidateAll. An invalidateAll that runs after
        // it sets 1 again and requests another pass, so its request stays visible.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
