/*
 * Binds a KYC screen with an Aadhaar number field, an image capture area, a validation icon and
 * text, and a proceed button. The constructor maps the view tree into 14 slots, passes typed views
 * to KycBindingBase, and requests the first bind. When invalidateAll has set the single dirty bit,
 * executeBindings sets enterKycText from a string resource passed through ViewUtils.formatLabel.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class KycBinding extends KycBindingBase {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;

    public KycBinding(DataBindingComponent bindingComponent, View root) {
        // There are 14 slots. Slot 0 is the root, slot 1 is the binding-tagged enterKycText, and
        // slots 2 to 13 come from the ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewIds));
    }

    private KycBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in KycBindingBase's parameter order, not slot order. For example,
        // aadharEditText is slot 3 (the aadharCardEditText id), and toolbarDivider receives slot
        // 2, the view with the toolbarLayout id.
        super(bindingComponent, root, (EditText) bindings[3], (ImageView) bindings[7], (TextView) bindings[1], (View) bindings[6], (ImageView) bindings[10], (TextView) bindings[11], (LinearLayout) bindings[12], (ImageView) bindings[9], (TextView) bindings[4], (TextView) bindings[13], (TextView) bindings[8], (View) bindings[2], (TextView) bindings[5]);
        // Only enterKycText and the root carry binding tags, so only those two are cleared.
        this.enterKycText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIds.put(R.id.toolbarLayout, 2);
        viewIds.put(R.id.aadharCardEditText, 3);
        viewIds.put(R.id.orLabel, 4);
        viewIds.put(R.id.uploadRCLabel, 5);
        viewIds.put(R.id.imageBackground, 6);
        viewIds.put(R.id.cameraImageView, 7);
        viewIds.put(R.id.take_picture, 8);
        viewIds.put(R.id.mainImageView, 9);
        viewIds.put(R.id.kycValidationImageView, 10);
        viewIds.put(R.id.kycValidationTextView, 11);
        viewIds.put(R.id.linearLayout, 12);
        viewIds.put(R.id.proceedButton, 13);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and resetting under the lock keeps any invalidation that arrives during this
            // pass for the next one.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        // bit 0 is set by invalidateAll()
        if ((dirtyFlags & 0x1L) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current text.
            TextViewBindingAdapter.setText(this.enterKycText, ViewUtils.formatLabel(this.enterKycText.getResources().getString(R.string.enter_kyc)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
        }
        // Schedules executeBindings for later rather than running it now.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows the value to bit 0.
     */
    private long pendingFlags = -1L;
}
