// Stand-in for the androidx data binding runtime (not served here): the mapper from a layout id
// to its binding class, as in.aldabex.LayoutBinderMapper extends it.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's mapper, this declares no abstract getLayoutId or convertBrIdToString.
 */
public abstract class DataBinderMapper {

    /** Binds the view tree inflated from layoutId, or returns null when the layout is not mapped here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The same for a layout whose root is a merge: its top views come as one array. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Mappers of the libraries this module depends on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
