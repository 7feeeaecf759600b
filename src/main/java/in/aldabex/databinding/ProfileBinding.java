/*
 * Binds a profile screen whose content area includes a separate profile_layout binding. Mapping
 * puts the root in slot 0, the content LinearLayout in slot 1, id-mapped views in slots 2 and 4,
 * and the included binding in slot 3. This class binds nothing of its own. invalidateAll and
 * executeBindings forward to the included ProfileLayoutBinding, and hasPendingBindings reports
 * pending work from either binding.
 */
package in.aldabex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import in.aldabex.R;

public final class ProfileBinding extends ProfileBindingBase {

    /**
     * The include table is sized to the five binding slots.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(5);
    private static final SparseIntArray viewIds;
    private final ConstraintLayout rootLayout;
    private final LinearLayout contentLayout;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ProfileLayoutBinding) bindings[3], (TextView) bindings[4], (View) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Declares that the view in slot 1 includes profile_layout and that its binding goes into
        // slot 3.
        includes.setIncludes(1, new String[]{"profile_layout"}, new int[]{3}, new int[]{R.layout.profile_layout});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.toolbarLayout, 2);
        viewIds.put(R.id.saveButton, 4);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
        // No own bit is tested here. The pass only runs the included binding's pending work.
        executeBindingsOn(profileLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x2L;
        }
        // Invalidating the child as well makes its bindings run again on the next pass.
        profileLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        if (profileLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private long pendingFlags = -1L;
}
