package com.chad.library;

import androidx.databinding.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's data binding mapper (not served by Maven Central):
 * the library binds no layouts, so it has no dependent mappers.
 */
public class DataBinderMapperImpl extends c_2 {

    @Override
    public List<c_2> a() {
        return new ArrayList<c_2>();
    }
}
