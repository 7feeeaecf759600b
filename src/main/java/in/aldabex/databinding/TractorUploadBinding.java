/*
 * Binds the tractor upload layout on top of TractorDetailsBinding. The constructor maps 42 slots,
 * taking 0 to 4 from binding tags and 5 to 41 from the id table. It passes every slot to the
 * superclass and clears binding tags on five views. One dirty bit links invalidateAll,
 * hasPendingBindings and executeBindings. Each bind pass sets hints on two edit texts and text on
 * two labels, all built from string resources through ViewUtils.withRequiredMarker. Unlike the
 * other bindings here, no root container is kept in this class: slot 0 goes to the superclass as a
 * LinearLayout.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class TractorUploadBinding extends TractorDetailsBinding {

    /**
     * No included layouts, so every slot is filled either from a binding tag or from the id table
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // View ids and their index in the bindings array
    static {
        // Ids fill slots 5 to 41. Slots 0 to 4 are tag-mapped: 0 is cast to LinearLayout, 1 and 2
        // to TextView, and 3 and 4 to EditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.framlayout_header, 5);
        sViewsWithIds.put(R.id.toolbarHeading, 6);
        sViewsWithIds.put(R.id.exchange_img_cross, 7);
        sViewsWithIds.put(R.id.rcImageBackground, 8);
        sViewsWithIds.put(R.id.cameraImageView, 9);
        sViewsWithIds.put(R.id.take_picture, 10);
        sViewsWithIds.put(R.id.rcImageView, 11);
        sViewsWithIds.put(R.id.tractorRequiredLabel, 12);
        sViewsWithIds.put(R.id.frontImageContainer, 13);
        sViewsWithIds.put(R.id.frontCameraImageView, 14);
        sViewsWithIds.put(R.id.frontCameraLabel, 15);
        sViewsWithIds.put(R.id.frontImageView, 16);
        sViewsWithIds.put(R.id.backImageContainer, 17);
        sViewsWithIds.put(R.id.backCameraImageView, 18);
        sViewsWithIds.put(R.id.backCameraLabel, 19);
        sViewsWithIds.put(R.id.backImageView, 20);
        sViewsWithIds.put(R.id.leftImageContainer, 21);
        sViewsWithIds.put(R.id.leftCameraImageView, 22);
        sViewsWithIds.put(R.id.leftCameraLabel, 23);
        sViewsWithIds.put(R.id.leftImageView, 24);
        sViewsWithIds.put(R.id.rightImageContainer, 25);
        sViewsWithIds.put(R.id.rightCameraImageView, 26);
        sViewsWithIds.put(R.id.rightCameraLabel, 27);
        sViewsWithIds.put(R.id.rightImageView, 28);
        sViewsWithIds.put(R.id.brandSpinner, 29);
        sViewsWithIds.put(R.id.brandSpinnerLine, 30);
        sViewsWithIds.put(R.id.modelSpinner, 31);
        sViewsWithIds.put(R.id.modelSpinnerLine, 32);
        sViewsWithIds.put(R.id.mySpinner, 33);
        sViewsWithIds.put(R.id.mySpinnerLine, 34);
        sViewsWithIds.put(R.id.yearSpinner, 35);
        sViewsWithIds.put(R.id.yearSpinnerLine, 36);
        sViewsWithIds.put(R.id.tyreConditionSpinner, 37);
        sViewsWithIds.put(R.id.tyreConditionSpinnerLine, 38);
        sViewsWithIds.put(R.id.accidentalSpinner, 39);
        sViewsWithIds.put(R.id.accidentalSpinnerLine, 40);
        sViewsWithIds.put(R.id.saveButton, 41);
    }

    /**
     * Starts with all bits set, but only bit 1 is ever tested. The constructor's invalidateAll
     * narrows it to 1.
     */
    private long mDirtyFlags = -1;

    public TractorUploadBinding(DataBindingComponent bindingComponent, View root) {
        // Size 42 is the highest index, 41, plus one. A slot whose view is absent stays null, and
        // the cast passes null through.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }

    private TractorUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every slot from 0 to 41 is passed exactly once, in the order of TractorDetailsBinding's
        // constructor rather than by index. Many neighbouring parameters share a type (ImageView,
        // View, AppCompatSpinner), so a reordering compiles but misroutes views. Each spinner
        // travels beside its line view, for example 29 with 30.
        super(bindingComponent, root, (AppCompatSpinner) bindings[39], (View) bindings[40], (ImageView) bindings[18], (TextView) bindings[19], (View) bindings[17], (ImageView) bindings[20], (AppCompatSpinner) bindings[29], (View) bindings[30], (ImageView) bindings[9], (LinearLayout) bindings[0], (ImageView) bindings[7], (EditText) bindings[4], (FrameLayout) bindings[5], (ImageView) bindings[14], (TextView) bindings[15], (View) bindings[13], (ImageView) bindings[16], (ImageView) bindings[22], (TextView) bindings[23], (View) bindings[21], (ImageView) bindings[24], (AppCompatSpinner) bindings[31], (View) bindings[32], (AppCompatSpinner) bindings[33], (View) bindings[34], (View) bindings[8], (ImageView) bindings[11], (ImageView) bindings[26], (TextView) bindings[27], (View) bindings[25], (ImageView) bindings[28], (EditText) bindings[3], (TextView) bindings[41], (TextView) bindings[10], (TextView) bindings[6], (TextView) bindings[12], (AppCompatSpinner) bindings[37], (View) bindings[38], (TextView) bindings[1], (TextView) bindings[2], (AppCompatSpinner) bindings[35], (View) bindings[36]);
        this.contentLayout.setTag(null);
        this.rcNumberEditText.setTag(null);
        this.chassisNumberEditText.setTag(null);
        this.brandLabel.setTag(null);
        this.modelLabel.setTag(null);
        // Links the root to this binding so it can later be looked up from the view.
        setRootTag(root);
        // Runs after all fields exist, because the scheduled pass reads the four views it updates.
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
        // Example: construction leaves 1, so the first pass applies all four texts and resets to
        // 0. hasPendingBindings then returns false until the next invalidateAll.
        if ((dirtyFlags & 1) != 0) {
            this.rcNumberEditText.setHint(ViewUtils.withRequiredMarker(this.rcNumberEditText.getResources().getString(R.string.expected_price)));
            this.chassisNumberEditText.setHint(ViewUtils.withRequiredMarker(this.chassisNumberEditText.getResources().getString(R.string.running_hours)));
            // The labels use TextViewBindingAdapter.setText, which skips unchanged text, while the
            // two hints above are set on every pass.
            TextViewBindingAdapter.setText(this.brandLabel, ViewUtils.withRequiredMarker(this.brandLabel.getResources().getString(R.string.upload_rc)));
            TextViewBindingAdapter.setText(this.modelLabel, ViewUtils.withRequiredMarker(this.modelLabel.getResources().getString(R.string.upload_tractor_image)));
        }
    }
}
