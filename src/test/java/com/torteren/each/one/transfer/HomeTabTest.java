/*
 * Robolectric tests of the home tab fragment, hosted in a bare FragmentActivity. Each tap clicks a
 * view, idles the main looper and reads the next started activity, so a test sees either the
 * screen the tap routes to or "" plus a toast when the tap is refused. TransferState is static and
 * shared with the code under test, so tests fake an ongoing send or receive by setting mediaList,
 * address and receiveState, and reset() wipes them. The class-wide shadow makes isWifiApEnabled
 * throw, so every test here runs as on a platform where the hotspot state cannot be read.
 */
package com.torteren.each.one.transfer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torteren.each.one.activity.RecordActivity;
import com.torteren.each.one.activity.SendMiddleActivity;
import com.torteren.each.one.activity.TransmissionActivity;
import com.torteren.each.one.activity.WaitingConnectionActivity;
import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.fragment.HomeFrament;
import com.wenjian.chaushu.zser.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTabTest.BlockedHotspotWifi.class)
public class HomeTabTest {

    /** A platform version that blocks the hidden hotspot method. */
    @Implements(WifiManager.class)
    public static class BlockedHotspotWifi extends ShadowWifiManager {
        /**
         * Replaces isWifiApEnabled for every WifiManager in these tests, so any code that asks for
         * the hotspot state gets a SecurityException.
         */
        @Implementation
        protected boolean isWifiApEnabled() {
            throw new SecurityException("hidden API blocked");
        }
    }

    /**
     * Built by openHomeTab; tap() and both tests read views from it, so openHomeTab must run
     * first.
     */
    private FragmentActivity host;

    @After
    public void reset() {
        // TransferState is static and outlives a test, so clearing it and putting receiveState
        // back to 0 keeps one test's fake transfer from refusing taps in the next.
        TransferState.clear();
        TransferState.receiveState = 0;
    }

    /** The class that a tap on the view opens; "" for none. */
    private String tap(int id) {
        host.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so a start made from a posted
        // task is seen as well.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each tap sees only what it started
        // itself; null becomes "" so a refused tap compares equal to the empty string.
        return next == null ? "" : next.getComponent().getClassName();
    }

    private void openHomeTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found by id as soon
        // as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFrament()).commitNow();
        // Granted after the fragment is added but before any tap, so all the routing asserts run
        // with storage access in place.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @Test
    public void routesAfterStoragePermissionAndRefusesDuringTransfers() {
        openHomeTab();
        assertEquals(WaitingConnectionActivity.class.getName(), tap(R.id.iv_new));
        assertEquals(SendMiddleActivity.class.getName(), tap(R.id.iv_old));
        assertEquals(RecordActivity.class.getName(), tap(R.id.record));

        // One queued item plus an address fakes a send in progress: qib1 then starts nothing and
        // only toasts, while qib2 still opens TransmissionActivity.
        TransferState.mediaList.add(new MediaModel());
        TransferState.address = "127.0.0.1";
        assertEquals("", tap(R.id.qib1));
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast());
        assertEquals(TransmissionActivity.class.getName(), tap(R.id.qib2));

        TransferState.clear();
        // receiveState 1 with an empty list fakes a receive in progress, which swaps the roles:
        // qib2 is refused and qib1 opens WaitingConnectionActivity.
        TransferState.receiveState = 1;
        assertEquals("", tap(R.id.qib2));
        assertEquals("正在接收中，请稍后...", ShadowToast.getTextOfLatestToast());
        assertEquals(WaitingConnectionActivity.class.getName(), tap(R.id.qib1));
    }

    @Test
    public void sendScreenOpensWhereTheHotspotStateCannotBeRead() {
        openHomeTab();
        host.findViewById(R.id.iv_old).performClick();
        // SendMiddleActivity is built from the intent that the iv_old tap started, so it runs
        // under BlockedHotspotWifi, where any hotspot query throws.
        Robolectric.buildActivity(SendMiddleActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        ArrayList<View> notice = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(notice, "请在同一网络下传输数据", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the same-network notice, so the screen still reached its dialog
        // despite the exception.
        assertEquals(1, notice.size());
    }
}
