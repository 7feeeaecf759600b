/*
 * Binds an RC upload form on top of FormBindingBase. The constructor maps the layout into 27
 * slots, hands typed views to the base in its parameter order, and requests a first bind. Dirty
 * tracking is one bit: invalidateAll sets it and schedules a rebind. executeBindings clears it
 * under lock, then sets the purchase field's hint and the title text from string resources passed
 * through ViewUtils.formatLabel. Nothing else sets the bit, so those two values are reapplied only
 * after invalidateAll.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class RcFormBinding extends FormBindingBase {

    private static final IncludedLayouts includes = null;
    /**
     * Filled once by the static block. Ids map to slots 3 to 26.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;

    public RcFormBinding(DataBindingComponent bindingComponent, View root) {
        // There are 27 slots. The root is in slot 0, the tagged titleText and purchaseLayout are
        // in slots 1 and 2, and id-mapped views fill slots 3 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, includes, viewIds));
    }

    private RcFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast matches a FormBindingBase parameter in order. For example, the first two
        // arguments are slots 24 and 25 (accidentalSpinner and its line), and purchaseEditText is
        // slot 20, found by the freeevaluation_edt_purchase id. A class mismatch throws
        // ClassCastException here.
        super(bindingComponent, root, (AppCompatSpinner) bindings[24], (View) bindings[25], (AppCompatSpinner) bindings[10], (View) bindings[11], (ImageView) bindings[6], (ConstraintLayout) bindings[4], (TextInputEditText) bindings[20], (TextInputLayout) bindings[2], (AppCompatSpinner) bindings[13], (View) bindings[14], (TextInputLayout) bindings[19], (View) bindings[5], (ImageView) bindings[8], (TextInputEditText) bindings[18], (TextView) bindings[26], (TextView) bindings[9], (TextView) bindings[12], (TextView) bindings[21], (TextView) bindings[15], (TextView) bindings[7], (View) bindings[3], (AppCompatSpinner) bindings[22], (View) bindings[23], (TextView) bindings[1], (AppCompatSpinner) bindings[16], (View) bindings[17]);
        // Clears the binding tags on the three tagged views now that fields hold them.
        this.purchaseLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the scheduled first pass can reach purchaseLayout
        // and titleText.
        invalidateAll();
    }

    static {
        viewIds.put(R.id.toolbarLayout, 3);
        viewIds.put(R.id.constraint_layout, 4);
        viewIds.put(R.id.rcImageBackground, 5);
        viewIds.put(R.id.cameraImageView, 6);
        viewIds.put(R.id.take_picture, 7);
        viewIds.put(R.id.rcImageView, 8);
        viewIds.put(R.id.selectBrandTextView, 9);
        viewIds.put(R.id.brandSpinner, 10);
        viewIds.put(R.id.brandSpinnerLine, 11);
        viewIds.put(R.id.selectModelTextView, 12);
        viewIds.put(R.id.modelSpinner, 13);
        viewIds.put(R.id.modelSpinnerLine, 14);
        viewIds.put(R.id.selectYearTextView, 15);
        viewIds.put(R.id.yearSpinner, 16);
        viewIds.put(R.id.yearSpinnerLine, 17);
        viewIds.put(R.id.runningHoursEditText, 18);
        viewIds.put(R.id.purchaseContainer, 19);
        viewIds.put(R.id.freeevaluation_edt_purchase, 20);
        viewIds.put(R.id.selectTyreTextView, 21);
        viewIds.put(R.id.tyreConditionSpinner, 22);
        viewIds.put(R.id.tyreConditionSpinnerLine, 23);
        viewIds.put(R.id.accidentalSpinner, 24);
        viewIds.put(R.id.accidentalSpinnerLine, 25);
        viewIds.put(R.id.saveButton, 26);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Take and reset the flags together under the lock, so an invalidateAll racing with
            // this pass is kept for the next pass.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        // bit 0 is set by invalidateAll()
        if ((dirtyFlags & 0x1L) != 0) {
            // The hint is set on the TextInputLayout rather than on the edit text, using the
            // select_hours_name string.
            this.purchaseLayout.setHint(ViewUtils.formatLabel(this.purchaseLayout.getResources().getString(R.string.select_hours_name)));
            // setText leaves titleText unchanged when the formatted upload_rc text already
            // matches.
            TextViewBindingAdapter.setText(this.titleText, ViewUtils.formatLabel(this.titleText.getResources().getString(R.string.upload_rc)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment instead of OR is enough because bit 0 is this class's only flag.
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value covers both the initial all-ones state and bit 0.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private long pendingFlags = -1L;
}
