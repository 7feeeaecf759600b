package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.R;

/**
 * Binds the profile fragment layout, filling the header fields from a binding array of seven
 * slots.
 */
public final class ProfileFragmentBinding extends ProfileHeaderBinding {

    /**
     * Describes the one included layout, which is bound into slot 2 of the array.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;

    /**
     * Starts with every bit set, so the binding counts as dirty until the constructor's call to
     * invalidateAll() replaces the flags.
     */
    private long pendingFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final LinearLayout infoContainer;

    // Included layouts and the binding-array index of each view id
    static {
        // The size 7 must match the array size passed in the constructor below.
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(1, new String[]{"profile_layout"}, new int[]{2}, new int[]{R.layout.profile_layout});
        viewIdMap = new SparseIntArray();
        // Slots 0 to 2 are taken by the root, the info container and the include. Plain view ids
        // therefore start at 3.
        viewIdMap.put(R.id.profilePicImageView, 3);
        viewIdMap.put(R.id.profileName, 4);
        viewIdMap.put(R.id.imageView4, 5);
        viewIdMap.put(R.id.saveButton, 6);
    }

    public ProfileFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private ProfileFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must agree with the slot filled for that id in viewIdMap. For example, slot 5
        // is imageView4 and becomes avatarImage.
        super(bindingComponent, root, (ImageView) bindings[5], (ProfileLayoutBinding) bindings[2], (TextView) bindings[4], (CircleImageView) bindings[3], (TextView) bindings[6]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag used to find this view, so it is not matched again later.
        rootLayout.setTag(null);
        infoContainer = (LinearLayout) bindings[1];
        infoContainer.setTag(null);
        // Attaches this binding to the root view. This must happen before invalidateAll() schedules the first
        // rebind.
        setRootTag(root);
        invalidateAll();
    }

    // Applies pending bindings, including those of the included layout
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clears the flags inside the lock, then binds the included layout outside it, so the
            // lock is not held while the child binds.
            pendingFlags = 0;
        }
        executeBindingsOn(profileLayout);
    }

    // Marks all bindings dirty and requests a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2, which executeBindings() never tests here. Only hasPendingBindings() reacts to it, by reporting work
            // as pending.
            pendingFlags = 0x2L;
        }
        // The included binding is invalidated too, so both bindings rebind together.
        profileLayout.invalidateAll();
        requestRebind();
    }

    // Whether this binding or the included one still has work pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        // Reports pending work while the included binding is still dirty, even when this binding's
        // own flags are clear.
        if (profileLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
