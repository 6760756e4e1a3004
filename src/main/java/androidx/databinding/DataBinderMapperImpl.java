package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, as the data binding compiler would generate it for the app: it
 * merges the app's mapper (and, through it, the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bean.edu.toefl.words.DataBinderMapperImpl());
  }
}
