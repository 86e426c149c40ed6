/*
 * Shows the about screen: a top bar with the about title, a back button that behaves like the
 * system back key, and a fixed version label. Views are looked up through a small cache that maps
 * ids to views.
 */
package com.torteren.each.one.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.torteren.each.one.ViewIds;
import com.torteren.each.one.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        ((QMUITopBarLayout)this.findViewCached(ViewIds.topbar)).setTitle("关于我们");
        ((QMUITopBarLayout)this.findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutUsActivity.this.onBackPressed();
            }
        });
        TextView versionView = (TextView)this.findViewCached(ViewIds.tv_app_version);
        versionView.setText("V1.1");
    }

    /**
     * Creates the map on first use; a cache miss calls findViewById and stores the result. A null
     * result is stored too, but because get then returns null, that id is looked up again on the
     * next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }



}
