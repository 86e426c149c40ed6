/*
 * Hosts the main screen: a non-swipeable pager of three fragments driven by a bottom tab segment,
 * plus an optional banner ad. initView builds the three tabs, then creates the fragments and
 * attaches the pager to the tab segment, then sets up ads. Tab order and fragment order must stay
 * matched, since tab i selects page i.
 */
package com.torteren.each.one;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.torteren.each.one.base.AdManager;
import com.torteren.each.one.base.AppConfig;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.base.BaseFragment;
import com.torteren.each.one.fragment.HomeFrament;
import com.torteren.each.one.fragment.SettingFragment;
import com.torteren.each.one.fragment.Tab2Frament;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.wenjian.chaushu.zser.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Filled by MainActivity_ViewBinding from the layout returned by getLayoutId.
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ArrayList<BaseFragment> fragments;


    /**
     * Makes a fresh fragment list on every call: position 0 is HomeFrament, 1 is Tab2Frament and 2
     * is SettingFragment, matching the order of the tabs added in initTabs.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new SettingFragment());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the tab segment.
        viewPager.setSwipeable(false);
        // The false flag keeps the segment from taking titles from the adapter, so the tabs built
        // in initTabs stay as they are.
        tabSegment.setupWithViewPager(viewPager, false);
    }


    /**
     * One builder is reused: each block overwrites its icons and text before build, so every build
     * call takes a snapshot of the current settings as a new tab.
     */
    private void initTabs() {
        // Normal and selected text share the same 10sp size, converted to pixels for this screen's
        // density.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder()
                .setTypeface(null, Typeface.DEFAULT_BOLD)
                .setSelectedIconScale(1.0f)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 10), QMUIDisplayHelper.sp2px(this, 10))
                .setDynamicChangeIconColor(false);

        tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false);
        QMUITab tab1 = tabBuilder.build(this);

        tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("工具")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);

        tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);

        // Added in the same order as the fragments; notifyDataChanged makes the segment show the
        // added tabs.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Tabs are built before the pager is attached to the segment in initViewPager.
        initTabs();
        initViewPager();
        setupAds();
    }

    private void setupAds() {
        // When ads are turned off in AppConfig, there is no permission request, no ad init and no
        // banner load.
        if (AppConfig.adClosed) {
            return;
        }


        // The permission request comes before the manager is initialised with this activity;
        // auto-show is then turned off and the banner is loaded into bannerView.
        AdManager.getInstance().requestPermissionIfNecessary(this);
        AdManager adManager = AdManager.getInstance();
        adManager.init(this);
        adManager.setAutoShow(false);
        loadBanner(bannerView);

    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Returns the list entry at the given position; the pager only asks for positions below
         * getCount, which is the list size (3 here).
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
