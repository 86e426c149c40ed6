/*
 * Connects Tab2Frament to its inflated layout in two groups. First, fourteen display views (top
 * bar, images and text views) are found by id and assigned to the matching fields with a type
 * check. Then each of the six qibMenu entries is found once, cast to QMUIAlphaTextView for its
 * field, and given a debouncing listener that calls target.onClick with the tapped view. yjql gets
 * only a listener. All seven listeners feed the same onClick, which tells them apart by id.
 */
package com.torteren.each.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

public class Tab2Frament_ViewBinding implements Unbinder {
    public Tab2Frament_ViewBinding(final Tab2Frament target, View view) {
        // findRequiredViewAsType throws if an id is absent or the view has another type, so every
        // one of these ids must exist in the layout passed in; the quoted text names the field in
        // that error.
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.bg = Utils.findRequiredViewAsType(view, R.id.bg, "field 'bg'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(view, R.id.tv, "field 'tv'", TextView.class);
        target.bg1 = Utils.findRequiredViewAsType(view, R.id.bg1, "field 'bg1'", ImageView.class);
        target.tvKeyong = Utils.findRequiredViewAsType(view, R.id.tvKeyong, "field 'tvKeyong'", TextView.class);
        target.tvky = Utils.findRequiredViewAsType(view, R.id.tvky, "field 'tvky'", TextView.class);
        target.bg2 = Utils.findRequiredViewAsType(view, R.id.bg2, "field 'bg2'", ImageView.class);
        target.bfb = Utils.findRequiredViewAsType(view, R.id.bfb, "field 'bfb'", TextView.class);
        target.tvbfb = Utils.findRequiredViewAsType(view, R.id.tvbfb, "field 'tvbfb'", TextView.class);
        target.bg3 = Utils.findRequiredViewAsType(view, R.id.bg3, "field 'bg3'", ImageView.class);
        target.tvYiyong = Utils.findRequiredViewAsType(view, R.id.tvYiyong, "field 'tvYiyong'", TextView.class);
        target.yy = Utils.findRequiredViewAsType(view, R.id.yy, "field 'yy'", TextView.class);
        target.qlbg = Utils.findRequiredViewAsType(view, R.id.qlbg, "field 'qlbg'", ImageView.class);
        target.tvsjql = Utils.findRequiredViewAsType(view, R.id.tvsjql, "field 'tvsjql'", TextView.class);
        // Found once as a plain View, so the same instance serves both the field cast and the
        // listener; the description names both uses in any lookup error.
        View source = Utils.findRequiredView(view, R.id.qibMenu1, "field 'qibMenu1' and method 'onClick'");
        target.qibMenu1 = Utils.castView(source, R.id.qibMenu1, "field 'qibMenu1'", QMUIAlphaTextView.class);
        // The debouncing listener drops taps that follow too closely, so a double tap passes only
        // one view to onClick.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // qibMenu2 to qibMenu6 repeat the same find, cast and listen steps with their own ids.
        View source2 = Utils.findRequiredView(view, R.id.qibMenu2, "field 'qibMenu2' and method 'onClick'");
        target.qibMenu2 = Utils.castView(source2, R.id.qibMenu2, "field 'qibMenu2'", QMUIAlphaTextView.class);
        source2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View source3 = Utils.findRequiredView(view, R.id.qibMenu3, "field 'qibMenu3' and method 'onClick'");
        target.qibMenu3 = Utils.castView(source3, R.id.qibMenu3, "field 'qibMenu3'", QMUIAlphaTextView.class);
        source3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View source4 = Utils.findRequiredView(view, R.id.qibMenu4, "field 'qibMenu4' and method 'onClick'");
        target.qibMenu4 = Utils.castView(source4, R.id.qibMenu4, "field 'qibMenu4'", QMUIAlphaTextView.class);
        source4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View source5 = Utils.findRequiredView(view, R.id.qibMenu5, "field 'qibMenu5' and method 'onClick'");
        target.qibMenu5 = Utils.castView(source5, R.id.qibMenu5, "field 'qibMenu5'", QMUIAlphaTextView.class);
        source5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View source6 = Utils.findRequiredView(view, R.id.qibMenu6, "field 'qibMenu6' and method 'onClick'");
        target.qibMenu6 = Utils.castView(source6, R.id.qibMenu6, "field 'qibMenu6'", QMUIAlphaTextView.class);
        source6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // yjql has no field in Tab2Frament, so only the listener is attached; onClick still
        // receives it, and its id reaches the yjql case.
        Utils.findRequiredView(view, R.id.yjql, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
