package com.torteren.each.one;

import android.util.SparseIntArray;

import androidx.databinding.c_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c_2 {
  static {
    new SparseIntArray(0);
  }

  /**
   * Builds a new list on each call: the base adapters mapper first, then the com.chad.library one.
   */
  @Override
  public List<c_2> a(
      ) {
    ArrayList<c_2> result = new ArrayList<c_2>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }
}
