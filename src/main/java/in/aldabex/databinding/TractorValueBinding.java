/*
 * Binds the tractor valuation layout onto CardBindingBase. The constructor maps the view tree into
 * 33 slots, passes typed views to the base in its parameter order, and requests the first bind.
 * The only bound values are the uploadRcLabel and uploadTractorLabel texts, set from string
 * resources through ViewUtils.formatLabel when executeBindings finds bit 0 set. invalidateAll is
 * the one place that sets that bit. Flags are read and cleared under the object's lock, and the
 * view updates run after the lock is released.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class TractorValueBinding extends CardBindingBase {

    private static final IncludedLayouts includes = null;
    /**
     * Filled once by the static block, which maps ids to slots 3 to 32 one to one.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;

    public TractorValueBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root and slots 1 and 2 are the binding-tagged upload labels. Every other
        // slot comes from viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, includes, viewIds));
    }

    private TractorValueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow CardBindingBase's parameter order. For example, accuratePrices is slot
        // 9 (the accurate_prices id), tractorValueSkip is slot 6, and toolbarDivider receives slot
        // 3, the toolbarLayout view. A layout change that alters a view's class fails here with
        // ClassCastException.
        super(bindingComponent, root, (TextView) bindings[9], (ImageView) bindings[21], (TextView) bindings[22], (View) bindings[20], (ImageView) bindings[23], (ImageView) bindings[12], (ConstraintLayout) bindings[10], (TextView) bindings[8], (ImageView) bindings[17], (TextView) bindings[18], (View) bindings[16], (ImageView) bindings[19], (ImageView) bindings[25], (TextView) bindings[26], (View) bindings[24], (ImageView) bindings[27], (View) bindings[11], (ImageView) bindings[14], (ImageView) bindings[29], (TextView) bindings[30], (View) bindings[28], (ImageView) bindings[31], (TextView) bindings[32], (TextView) bindings[13], (View) bindings[3], (ImageView) bindings[5], (TextView) bindings[15], (CardView) bindings[4], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root and the two tagged upload labels carry binding tags to clear.
        this.uploadRcLabel.setTag(null);
        this.uploadTractorLabel.setTag(null);
        setRootTag(root);
        // Runs last so both label fields are assigned before the first rebind is scheduled.
        invalidateAll();
    }

    static {
        viewIds.put(R.id.toolbarLayout, 3);
        viewIds.put(R.id.tractorValueCardView, 4);
        viewIds.put(R.id.tractorImage, 5);
        viewIds.put(R.id.tractorValueskip, 6);
        viewIds.put(R.id.tractorValueLabel, 7);
        viewIds.put(R.id.freeevaluationTractor_tv_price, 8);
        viewIds.put(R.id.accurate_prices, 9);
        viewIds.put(R.id.constraint_layout, 10);
        viewIds.put(R.id.rcImageBackground, 11);
        viewIds.put(R.id.cameraImageView, 12);
        viewIds.put(R.id.take_picture, 13);
        viewIds.put(R.id.rcImageView, 14);
        viewIds.put(R.id.tractorRequiredLabel, 15);
        viewIds.put(R.id.frontImageContainer, 16);
        viewIds.put(R.id.frontCameraImageView, 17);
        viewIds.put(R.id.frontCameraLabel, 18);
        viewIds.put(R.id.frontImageView, 19);
        viewIds.put(R.id.backImageContainer, 20);
        viewIds.put(R.id.backCameraImageView, 21);
        viewIds.put(R.id.backCameraLabel, 22);
        viewIds.put(R.id.backImageView, 23);
        viewIds.put(R.id.leftImageContainer, 24);
        viewIds.put(R.id.leftCameraImageView, 25);
        viewIds.put(R.id.leftCameraLabel, 26);
        viewIds.put(R.id.leftImageView, 27);
        viewIds.put(R.id.rightImageContainer, 28);
        viewIds.put(R.id.rightCameraImageView, 29);
        viewIds.put(R.id.rightCameraLabel, 30);
        viewIds.put(R.id.rightImageView, 31);
        viewIds.put(R.id.saveButton, 32);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            // Because the flags are reset to zero here, an invalidateAll that arrives during the
            // updates below sets the bit again and gets its own pass.
            this.pendingFlags = 0;
        }
        // bit 0 is set by invalidateAll()
        if ((dirtyFlags & 0x1L) != 0) {
            // The RC label reuses the upload_rc string, and the tractor label uses
            // upload_tractor_image. Each string is loaded through its own view's resources.
            TextViewBindingAdapter.setText(this.uploadRcLabel, ViewUtils.formatLabel(this.uploadRcLabel.getResources().getString(R.string.upload_rc)));
            TextViewBindingAdapter.setText(this.uploadTractorLabel, ViewUtils.formatLabel(this.uploadTractorLabel.getResources().getString(R.string.upload_tractor_image)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means either the initial all-ones state or bit 0 from invalidateAll.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1L has every bit set, so a fresh instance reports pending bindings until its first
     * executeBindings pass.
     */
    private long pendingFlags = -1L;
}
