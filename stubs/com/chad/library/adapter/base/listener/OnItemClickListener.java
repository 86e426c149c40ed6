package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's item click listener (not served by Maven Central).
 */
public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
}
