package androidx.databinding;

/**
 * DataBindingUtil does "new androidx.databinding.DataBinderMapperImpl()"; the data-binding
 * compiler normally generates this class in the app. It merges the base adapters' mapper and
 * the app's mapper (which adds the core module's mapper through collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.dalranor.cycling.DataBinderMapperImpl());
    }
}
