package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the data binding runtime's DataBinderMapper (androidx.databinding:
 * databinding-runtime is not served): makes the binding of a layout's root view, for the layouts
 * it knows; collectDependencies names the mappers to ask about the others.
 */
public abstract class DataBinderMapper {

    /** The binding of the layout with root view, or null when this mapper does not know layoutId. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** The layout id of a root view's tag, or 0 when this mapper does not know the tag. */
    public abstract int getLayoutId(String tag);

    /** The name of a binding id, or null when this mapper does not know it. */
    public abstract String convertBrIdToString(int localId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
