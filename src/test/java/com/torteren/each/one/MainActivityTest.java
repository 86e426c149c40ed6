/*
 * Builds MainActivity with AppConfig.adClosed fixed beforehand and drains the main looper so
 * posted UI work is done, then checks the three tabs and the banner slot.
 */
package com.torteren.each.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.each.one.base.AppConfig;
import com.torteren.each.one.fragment.HomeFrament;
import com.torteren.each.one.fragment.SettingFragment;
import com.torteren.each.one.fragment.Tab2Frament;
import com.wenjian.chaushu.zser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start(boolean adClosed) {
        // Set before the activity is built, because the banner decision is made during setup.
        AppConfig.adClosed = adClosed;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void threeTabsEachShowTheirFragment() {
        MainActivity main = start(true);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        // Expected labels, in pager order.
        String[] titles = {"首页", "工具", "我的"};
        Class<?>[] pages = {HomeFrament.class, Tab2Frament.class, SettingFragment.class};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            tabs.selectTab(i);
            // Idling lets the tab switch reach the pager and its fragment before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], tabs.getTab(i).getText().toString());
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
            // position, which finds page i without holding the adapter.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertTrue(pages[i].isInstance(shown) && shown.isResumed());
        }
    }

    @Test
    public void bannerIsAskedForOnlyWhenAdsAreOn() {
        // With ads closed no banner is requested, so the slot stays visible.
        assertEquals(View.VISIBLE, start(true).findViewById(R.id.bannerView).getVisibility());
        // With ads on the banner slot is requested; the stand-in SDK has no ad, so the slot hides.
        assertEquals(View.GONE, start(false).findViewById(R.id.bannerView).getVisibility());
    }
}
