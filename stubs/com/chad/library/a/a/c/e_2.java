package com.chad.library.a.a.c;

import android.view.View;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's item long-click listener (not served by Maven
 * Central): returns whether the long click was consumed.
 */
public interface e_2 {
    boolean a(com.chad.library.a.a.a adapter, View view, int position);
}
