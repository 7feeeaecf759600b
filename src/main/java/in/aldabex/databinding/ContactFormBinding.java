/*
 * Binds a contact form in a ConstraintLayout with name, mobile, email and alternate-mobile fields,
 * built like the address form binding: mapBindings fills a 10-slot array, the views go to the
 * FragmentLoanApplicationPersonalBinding constructor, and invalidateAll sets dirty bit 0x1. When
 * executeBindings sees that bit, the mobile and name layouts get hints built by
 * ViewUtils.withRequiredMarker; the email and alternate-mobile containers get no hint here.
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

public final class ContactFormBinding extends FragmentLoanApplicationPersonalBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slots 0 to 2 have no id entry; they hold the root and two TextInputLayouts whose tags the
     * constructor clears.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guideline, 3);
        viewsWithIds.put(R.id.userNameEditText, 4);
        viewsWithIds.put(R.id.userMobileEditText, 5);
        viewsWithIds.put(R.id.userEmailEditTextContainer, 6);
        viewsWithIds.put(R.id.userEmailEditText, 7);
        viewsWithIds.put(R.id.userAltMobileEditTextContainer, 8);
        viewsWithIds.put(R.id.userAltMobileEditText, 9);
    }
    private final ConstraintLayout rootLayout;
    /**
     * -1 keeps the binding pending from construction until the first executeBindings clears it.
     */
    private long dirtyFlags = -1;
    public ContactFormBinding(DataBindingComponent bindingComponent, View root) {
        // 10 sizes the bindings array for indices 0 to 9, the highest slot in viewsWithIds being
        // 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }
    private ContactFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so reordering
        // them changes which view each base field receives.
        super(bindingComponent, root, (Guideline) bindings[3]
                , (TextInputEditText) bindings[9]
                , (TextInputLayout) bindings[8]
                , (TextInputEditText) bindings[7]
                , (TextInputLayout) bindings[6]
                , (TextInputEditText) bindings[5]
                , (TextInputLayout) bindings[2]
                , (TextInputEditText) bindings[4]
                , (TextInputLayout) bindings[1]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileLayout.setTag(null);
        this.nameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step, so an invalidateAll arriving
        // afterward triggers a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.mobileLayout.setHint(ViewUtils.withRequiredMarker(mobileLayout.getResources().getString(R.string.mobile_number)));
            this.nameLayout.setHint(ViewUtils.withRequiredMarker(nameLayout.getResources().getString(R.string.name)));
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
