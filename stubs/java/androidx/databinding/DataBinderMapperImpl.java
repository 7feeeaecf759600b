// Stand-in for the class the data binding toolchain generates in the app build (not run here): it
// registers the app's own layout mapper with the runtime.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new in.aldabex.LayoutBinderMapper());
    }
}
