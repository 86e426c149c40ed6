package com.chad.library.a.a.c;

import android.view.View;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's item click listener (not served by Maven Central).
 */
public interface g_2 {
    void a(com.chad.library.a.a.a adapter, View view, int position);
}
