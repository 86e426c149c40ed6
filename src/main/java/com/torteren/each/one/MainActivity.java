package com.torteren.each.one;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.torteren.each.one.base.AdManager;
import com.torteren.each.one.base.AdManager2;
import com.torteren.each.one.base.AppConfig;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.common.BaseImageFragment;
import com.torteren.each.one.fragment.HomeFrament;
import com.torteren.each.one.fragment.SettingFragment;
import com.torteren.each.one.fragment.Tab2Frament;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.wenjian.chaushu.zser.R;

import e.c.a.p.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three pages. Tab i pairs with fragment i, so tab order and fragment order must match.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ArrayList<BaseImageFragment> fragments;


    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new SettingFragment());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the tab bar.
        viewPager.setSwipeable(false);
        tabSegment.N(viewPager, false);
    }


    private void initTabs() {
        com.qmuiteam.qmui.widget.tab.c_2 tabBuilder = tabSegment.H()
                .j(null, Typeface.DEFAULT_BOLD)
                .g(1.0f)
                .i(e_2.k(this, 10), e_2.k(this, 10))
                .b(false);

        // The same builder is reused. Each block sets new icons and a new title for the next tab.
        tabBuilder
                .e(androidx.core.content.a.d(this, R.mipmap.tab1_nor))
                .f(androidx.core.content.a.d(this, R.mipmap.tab1_sel))
                .h("首页")
                .b(false)
                .k(false);
        com.qmuiteam.qmui.widget.tab.a tab1 = tabBuilder.a(this);

        tabBuilder
                .e(androidx.core.content.a.d(this, R.mipmap.tab2_nor))
                .f(androidx.core.content.a.d(this, R.mipmap.tab2_sel))
                .h("工具")
                .b(false)
                .k(false);
        com.qmuiteam.qmui.widget.tab.a tab2 = tabBuilder.a(this);

        tabBuilder
                .e(androidx.core.content.a.d(this, R.mipmap.tab3_nor))
                .f(androidx.core.content.a.d(this, R.mipmap.tab3_sel))
                .h("我的")
                .b(false)
                .k(false);
        com.qmuiteam.qmui.widget.tab.a tab3 = tabBuilder.a(this);

        // Tabs are added in the same order as the fragments in initViewPager: home, tools, mine.
        tabSegment.q(tab1);
        tabSegment.q(tab2);
        tabSegment.q(tab3);
        tabSegment.B();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initViewPager();
        setupAds();
    }

    private void setupAds() {
        // With ads disabled, no permission request is made and no banner is loaded.
        if (AppConfig.adDisabled) {
            return;
        }


        AdManager2.get().requestPermissionIfNecessary(this);
        AdManager adManager = AdManager.getInstance();
        adManager.init(this);
        adManager.setAutoShow(false);
        loadBanner(bannerView);

    }

    /**
     * Keeps the caller's list, so getCount follows its current size.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<BaseImageFragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<BaseImageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // position must lie within 0..size-1, or get throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
