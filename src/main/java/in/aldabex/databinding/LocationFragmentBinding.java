package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

/**
 * Binds the location fragment from a 20-slot array, using slots 0 to 19.
 */
public final class LocationFragmentBinding extends LocationBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;

    private long pendingFlags = -1L;
    private final RelativeLayout rootLayout;

    // Binding-array index of each view id
    static {
        // There are no included layouts.
        includes = null;
        viewIdMap = new SparseIntArray();
        // Slot 0 is the root and slot 1 is the tagged pincode layout, so mapped ids start at 2.
        viewIdMap.put(R.id.nestedScrollViewParent, 2);
        viewIdMap.put(R.id.parentLayout, 3);
        viewIdMap.put(R.id.escortIcon, 4);
        viewIdMap.put(R.id.escortHeading, 5);
        viewIdMap.put(R.id.aldabexLogo, 6);
        viewIdMap.put(R.id.mapIconImage, 7);
        viewIdMap.put(R.id.stateAndDistrictLabel, 8);
        viewIdMap.put(R.id.stateSpinner, 9);
        viewIdMap.put(R.id.stateSpinnerLine, 10);
        viewIdMap.put(R.id.districtSpinner, 11);
        viewIdMap.put(R.id.citySpinnerLine, 12);
        viewIdMap.put(R.id.userPincodeEditText, 13);
        viewIdMap.put(R.id.submitButton, 14);
        viewIdMap.put(R.id.messageView, 15);
        viewIdMap.put(R.id.progressBar, 16);
        viewIdMap.put(R.id.locationProgressLayout, 17);
        viewIdMap.put(R.id.locationProgressBar, 18);
        viewIdMap.put(R.id.myTextProgress, 19);
    }

    public LocationFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 20 must stay one more than the highest slot used, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includes, viewIdMap));
    }

    private LocationFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base parameter order, not slot order. For example, slot 12,
        // citySpinnerLine, is passed first, as headerView.
        super(bindingComponent, root, (View) bindings[12], (ImageView) bindings[6], (AppCompatSpinner) bindings[11], (TextView) bindings[5], (TextView) bindings[4], (ProgressBar) bindings[18], (RelativeLayout) bindings[17], (ImageView) bindings[7], (TextView) bindings[15], (TextView) bindings[19], (NestedScrollView) bindings[2], (ConstraintLayout) bindings[3], (ProgressBar) bindings[16], (TextView) bindings[8], (AppCompatSpinner) bindings[9], (View) bindings[10], (MaterialButton) bindings[14], (TextInputEditText) bindings[13], (TextInputLayout) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        // The pincode layout is found by its tag, which is cleared here. executeBindings() sets its hint.
        pincodeLayout.setTag(null);
        // Attaches the binding to the root before invalidateAll() requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    // Applies pending bindings: sets the pincode hint on first bind
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared atomically, so a concurrent invalidation is kept for
            // the next pass.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Runs on the first pass because of the initial -1, and again after each invalidateAll().
        if ((dirtyFlags & 0x1L) != 0) {
            // The hint is the zip code string with the required marker added.
            pincodeLayout.setHint(ViewUtils.withRequiredMarker(pincodeLayout.getResources().getString(R.string.zip_code)));
        }
    }

    // Marks all bindings dirty and requests a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only bit executeBindings() tests.
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    // Whether any binding still needs to run
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
