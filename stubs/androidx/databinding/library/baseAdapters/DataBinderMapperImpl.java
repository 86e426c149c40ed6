package androidx.databinding.library.baseAdapters;

import androidx.databinding.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data binding base adapters' mapper (not served by Maven Central): it has no
 * dependent mappers.
 */
public class DataBinderMapperImpl extends c_2 {

    @Override
    public List<c_2> a() {
        return new ArrayList<c_2>();
    }
}
