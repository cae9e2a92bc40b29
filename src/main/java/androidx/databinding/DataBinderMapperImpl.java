/*
 * Builds the merged mapper that DataBindingUtil looks bindings up through. The app package's
 * AppDataBinderMapper is added as its only mapper during construction.
 */
package androidx.databinding;

/**
 * Stand-in for the class the Android Gradle plugin's data binding compiler generates.
 * DataBindingUtil's static initializer instantiates androidx.databinding.DataBinderMapperImpl;
 * without it every DataBindingUtil call fails with NoClassDefFoundError.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new co.khal.huvon.databinding.AppDataBinderMapper());
    }
}
