// A stand-in for the mapper that the data-binding build generates in androidx.databinding: the one
// DataBindingUtil loads, merging the app's own mapper (which adds its dependencies).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telrono.zhongyaodaquan.DataBinderMapperImpl());
    }
}
