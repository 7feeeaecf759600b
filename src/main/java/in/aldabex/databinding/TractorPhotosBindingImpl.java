/*
 * Binds a tractor-photos form whose root view is a ConstraintLayout and passes thirty-nine typed
 * views to the EditProfileBinding constructor. Slots 5 to 39 are located by id through the static
 * table, and slots 1 to 4 by binding tags. invalidateAll sets the one dirty bit. executeBindings
 * then takes that bit and writes required-field hints on two edit texts and required-field text on
 * two labels.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class TractorPhotosBindingImpl extends EditProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at first. invalidateAll in the constructor narrows the value to 1.
     */
    private long mDirtyFlags = -1;
    /**
     * The root (objects[0]) is not a superclass argument; this field keeps it so its tag can be
     * cleared.
     */
    private final ConstraintLayout rootLayout;

    static {
        // Slots 5 to 39 come from ids. Slots 1 to 4 have no entry here and are filled from binding
        // tags.
        sViewsWithIds.put(R.id.toolbarLayout, 5);
        sViewsWithIds.put(R.id.rcImageBackground, 6);
        sViewsWithIds.put(R.id.cameraImageView, 7);
        sViewsWithIds.put(R.id.take_picture, 8);
        sViewsWithIds.put(R.id.rcImageView, 9);
        sViewsWithIds.put(R.id.tractorRequiredLabel, 10);
        sViewsWithIds.put(R.id.frontImageContainer, 11);
        sViewsWithIds.put(R.id.frontCameraImageView, 12);
        sViewsWithIds.put(R.id.frontCameraLabel, 13);
        sViewsWithIds.put(R.id.frontImageView, 14);
        sViewsWithIds.put(R.id.backImageContainer, 15);
        sViewsWithIds.put(R.id.backCameraImageView, 16);
        sViewsWithIds.put(R.id.backCameraLabel, 17);
        sViewsWithIds.put(R.id.backImageView, 18);
        sViewsWithIds.put(R.id.leftImageContainer, 19);
        sViewsWithIds.put(R.id.leftCameraImageView, 20);
        sViewsWithIds.put(R.id.leftCameraLabel, 21);
        sViewsWithIds.put(R.id.leftImageView, 22);
        sViewsWithIds.put(R.id.rightImageContainer, 23);
        sViewsWithIds.put(R.id.rightCameraImageView, 24);
        sViewsWithIds.put(R.id.rightCameraLabel, 25);
        sViewsWithIds.put(R.id.rightImageView, 26);
        sViewsWithIds.put(R.id.mySpinner, 27);
        sViewsWithIds.put(R.id.mySpinnerLine, 28);
        sViewsWithIds.put(R.id.brandSpinner, 29);
        sViewsWithIds.put(R.id.brandSpinnerLine, 30);
        sViewsWithIds.put(R.id.modelSpinner, 31);
        sViewsWithIds.put(R.id.modelSpinnerLine, 32);
        sViewsWithIds.put(R.id.yearSpinner, 33);
        sViewsWithIds.put(R.id.yearSpinnerLine, 34);
        sViewsWithIds.put(R.id.tyreConditionSpinner, 35);
        sViewsWithIds.put(R.id.tyreConditionSpinnerLine, 36);
        sViewsWithIds.put(R.id.accidentalSpinner, 37);
        sViewsWithIds.put(R.id.accidentalSpinnerLine, 38);
        sViewsWithIds.put(R.id.saveButton, 39);
    }

    public TractorPhotosBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 40 slots cover every index read below, up to 39 (the save button).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    private TractorPhotosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The casts follow the EditProfileBinding parameter order. Several neighbouring arguments
        // share a type, for example the ImageViews at 16, 18, 7 and 12, so a reordering would bind
        // the wrong images without any exception.
        super(bindingComponent, root,
                (AppCompatSpinner) objects[37],
                (View) objects[38],
                (ImageView) objects[16],
                (TextView) objects[17],
                (View) objects[15],
                (ImageView) objects[18],
                (AppCompatSpinner) objects[29],
                (View) objects[30],
                (ImageView) objects[7],
                (EditText) objects[4],
                (ImageView) objects[12],
                (TextView) objects[13],
                (View) objects[11],
                (ImageView) objects[14],
                (ImageView) objects[20],
                (TextView) objects[21],
                (View) objects[19],
                (ImageView) objects[22],
                (AppCompatSpinner) objects[31],
                (View) objects[32],
                (AppCompatSpinner) objects[27],
                (View) objects[28],
                (View) objects[6],
                (ImageView) objects[9],
                (ImageView) objects[24],
                (TextView) objects[25],
                (View) objects[23],
                (ImageView) objects[26],
                (EditText) objects[3],
                (TextView) objects[39],
                (TextView) objects[8],
                (View) objects[5],
                (TextView) objects[10],
                (AppCompatSpinner) objects[35],
                (View) objects[36],
                (TextView) objects[1],
                (TextView) objects[2],
                (AppCompatSpinner) objects[33],
                (View) objects[34]);
        // These four views plus the root are the tag-located slots, so their binding tags are
        // cleared.
        expectedPriceEditText.setTag(null);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        runningHoursEditText.setTag(null);
        uploadRcLabel.setTag(null);
        uploadTractorImageLabel.setTag(null);
        setRootTag(root);
        // Scheduled last so that executeBindings runs only after every field above is set.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot-and-clear under the lock keeps any invalidation that arrives during the
            // updates below for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Trace: the flags are 1 after construction, and 1 & 0x1 is 1, so all four updates run
        // once. With 0 they are skipped.
        if ((dirtyFlags & 0x1L) != 0) {
            // The edit texts receive hints, while the two labels below receive their visible text
            // instead.
            expectedPriceEditText.setHint(ViewUtils.withRequiredMarker(expectedPriceEditText.getResources().getString(R.string.expected_price)));
            runningHoursEditText.setHint(ViewUtils.withRequiredMarker(runningHoursEditText.getResources().getString(R.string.running_hours)));
            // The label text is applied through the data binding TextViewBindingAdapter rather
            // than by calling setText directly.
            TextViewBindingAdapter.setText(uploadRcLabel, ViewUtils.withRequiredMarker(uploadRcLabel.getResources().getString(R.string.upload_rc)));
            TextViewBindingAdapter.setText(uploadTractorImageLabel, ViewUtils.withRequiredMarker(uploadTractorImageLabel.getResources().getString(R.string.upload_tractor_image)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 1 outright, since no other bits are tracked.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings takes the bit.
            if (mDirtyFlags != 0)return true;
            return false;
        }
    }

}
