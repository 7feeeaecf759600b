/*
 * Binds a user-details form whose root view is a ConstraintLayout and passes nine views to the
 * LoanPersonalLayoutBinding constructor. Slots 5 to 9 are found by id and the four
 * TextInputLayouts at slots 1 to 4 by binding tag. invalidateAll sets the single dirty bit, and
 * executeBindings consumes it to write four required-field hints.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.util.ViewUtils;

public final class UserDetailsBindingImpl extends LoanPersonalLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    /**
     * objects[0] is kept here because the superclass takes no root argument; its tag is cleared in
     * the constructor.
     */
    private final ConstraintLayout rootLayout;

    static {
        // Only the guideline and the four edit texts are mapped by id. Their wrapping layouts come
        // from binding tags.
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.userNameEditText, 6);
        sViewsWithIds.put(R.id.userMobileEditText, 7);
        sViewsWithIds.put(R.id.userEmailEditText, 8);
        sViewsWithIds.put(R.id.userAltMobileEditText, 9);
    }

    public UserDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 slots cover indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private UserDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Arguments alternate between an edit text and its TextInputLayout, for example objects[9]
        // then objects[4]. Swapping a pair's order would throw ClassCastException, since the two
        // types differ.
        super(bindingComponent, root,
                (Guideline) objects[5],
                (TextInputEditText) objects[9],
                (TextInputLayout) objects[4],
                (TextInputEditText) objects[8],
                (TextInputLayout) objects[3],
                (TextInputEditText) objects[7],
                (TextInputLayout) objects[2],
                (TextInputEditText) objects[6],
                (TextInputLayout) objects[1]);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        // Clears the binding tags on the four tag-located layouts after the root.
        alternateMobileLayout.setTag(null);
        emailLayout.setTag(null);
        mobileLayout.setTag(null);
        nameLayout.setTag(null);
        setRootTag(root);
        // Comes last so that the rebind it requests reads fully assigned fields.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock so a concurrent invalidation is not
            // dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With the flags at 1 after construction, all four hints are set once. Later calls see 0
        // and skip.
        if ((dirtyFlags & 0x1L) != 0) {
            // Even the alternate-mobile and email hints go through ViewUtils.withRequiredMarker,
            // just like the name and mobile hints.
            alternateMobileLayout.setHint(ViewUtils.withRequiredMarker(alternateMobileLayout.getResources().getString(R.string.alternate_mobile)));
            emailLayout.setHint(ViewUtils.withRequiredMarker(emailLayout.getResources().getString(R.string.email_id)));
            mobileLayout.setHint(ViewUtils.withRequiredMarker(mobileLayout.getResources().getString(R.string.mobile_number)));
            nameLayout.setHint(ViewUtils.withRequiredMarker(nameLayout.getResources().getString(R.string.name)));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, so the value is assigned directly.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has run since the last invalidateAll.
            if (mDirtyFlags != 0)return true;
            return false;
        }
    }
}
