package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data binding base adapters' mapper (not served by Maven Central): it has no
 * dependent mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<DataBinderMapper>();
    }
}
