// Stand-in for the androidx data binding runtime (not served here): the base of the app's binding
// classes (in.aldabex.databinding). It finds the views of a layout by their binding tags and ids, and runs
// the bindings' executeBindings after invalidateAll on the main thread.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    /** Tag prefix the layout gives to views bound by tag instead of id, followed by their slot. */
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    /** The binding of the layout that includes this one; it runs this binding's rebinds. */
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // The library waits for the root to be attached to a window before running the
            // bindings; this runs them even on a detached root.
            executePendingBindings();
        }
    };

    /** localFieldCount is the number of observed fields; none of the app's bindings observe data. */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        // The bindingComponent is dropped, where the library keeps it for the bindings to use.
        mRoot = root;
    }

    /** Applies the dirty expressions to the views; called only through executePendingBindings. */
    protected abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public View getRoot() {
        return mRoot;
    }

    /** Runs pending bindings now, from the outermost binding down. */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        // An invalidation from inside executeBindings is run on the next pass.
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        // The library first notifies its OnRebindCallbacks, which can halt the rebind; none are
        // called here.
        executeBindings();
        mIsExecutingPendingBindings = false;
    }

    /** Lets a binding run the bindings of a layout it includes. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Schedules one executePendingBindings on the main thread; repeated requests share it. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // The library posts a Choreographer frame callback and skips the request while its
        // lifecycle owner is below STARTED; this always posts to a main-thread Handler.
        new Handler(Looper.getMainLooper()).post(mRebindRunnable);
    }

    /** Makes this binding run the rebinds of an included layout's binding. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /**
     * Marks the root as bound. The bindings have cleared the layout tag, so the binding itself
     * takes the tag (as the runtime does where it has no tag id of its own).
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Walks the view tree from root and returns the views by slot: the root (tag
     * "layout/name_0") in 0, views tagged "binding_N" in N, views whose id is in viewsWithIds in
     * their slot, and the bindings of included layouts in the slots includes gives them.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        // A view already bound belongs to another binding (an included layout's root).
        if (view.getTag() instanceof ViewDataBinding) {
            return;
        }
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = parseSlot(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseSlot(tag, BINDING_TAG_PREFIX.length());
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() > 0) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        // Layouts included directly in a tagged view are bound by their own binding classes.
        String[] includedLayouts = includes != null && index >= 0 ? includes.layouts[index] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int included = includedLayouts == null ? -1 : indexOfInclude(includedLayouts, child.getTag());
            if (included >= 0) {
                // The library binds the run of sibling views a merge include leaves as one View
                // array; this binds each matching child alone.
                bindings[includes.indexes[index][included]] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][included]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** The include whose root tag the child carries ("layout/name_0"), or -1. */
    private static int indexOfInclude(String[] layouts, Object tag) {
        for (int i = 0; i < layouts.length; i++) {
            if (("layout/" + layouts[i] + "_0").equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private static int parseSlot(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** For each slot of a view that holds included layouts: their names, slots and layout ids. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
