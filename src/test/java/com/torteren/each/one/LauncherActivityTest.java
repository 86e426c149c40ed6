/*
 * Starts the launcher activity under an app whose channel resource each test can set, serves a
 * JSON config from a local HTTP server, and checks what the launcher wrote into AppConfig and
 * BaseActivity.splashTimeout by the time it starts MainActivity. These are static fields, so reset
 * restores them before each test and stop shuts the server down after it.
 */
package com.torteren.each.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sun.net.httpserver.HttpServer;
import com.torteren.configserver.ConfigServer;
import com.torteren.each.one.activity.LauncherActivity;
import com.torteren.each.one.base.AppConfig;
import com.torteren.each.one.base.BaseActivity;
import com.wenjian.chaushu.zser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The start: config rules applied to AppConfig, and every path ending in MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherActivityTest.ChannelApp.class)
public class LauncherActivityTest {

    /** The app as built for another store channel (the channel is a build resource). */
    public static class ChannelApp extends App {
        /**
         * Static so a test can set it before Robolectric builds the app; withChannel reads it on
         * every lookup.
         */
        static String channel = "1";
        private Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = withChannel(super.getResources()));
        }
    }

    /**
     * An activity resolves resources through its own context, so the launcher needs the same
     * wrapper as the app.
     */
    public static class ChannelLauncher extends LauncherActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = withChannel(super.getResources()));
        }
    }

    /**
     * Only getText is overridden; Resources.getString goes through getText, so
     * getString(R.string.channel) also sees the test channel.
     */
    static Resources withChannel(Resources base) {
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public CharSequence getText(int id) {
                return id == R.string.channel ? ChannelApp.channel : super.getText(id);
            }
        };
    }

    private HttpServer server;

    @Before
    public void reset() {
        ChannelApp.channel = "1";
        AppConfig.adClosed = false;
        AppConfig.adMode = -1;
        // A splash timeout of 1 keeps the launch short unless the served config changes it.
        BaseActivity.splashTimeout = 1;
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(String key, String entry) throws Exception {
        File data = File.createTempFile("config", ".json");
        // The file holds a single object whose one key is the package name or the channel, mapped
        // to the entry.
        Files.write(data.toPath(), ("{\"" + key + "\":" + entry + "}").getBytes(StandardCharsets.UTF_8));
        server = ConfigServer.start(8765, data);
    }

    /** Launches as Android would and waits until the launcher hands over to MainActivity. */
    private void launchReachesMain() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(ChannelLauncher.class, launch).setup();
        // Runs up to 200 rounds of 100 ms of main-looper time, each followed by a short real
        // sleep, so work done off the main looper can finish.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) {
                // The first activity started must be MainActivity; any other target fails the
                // test.
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("MainActivity never started");
    }

    @Test
    public void packageConfig_storesCodeIdsAndAppliesRules() throws Exception {
        // Although closeAd is 0, the ads still end up closed, so another field of this entry
        // decides that; the splash code id is taken from obj's three.
        serve("com.wenjian.chaushu.zser", "{\"code\":200,\"closeAd\":0,\"vacation\":1,\"obj\":{\"three\":\"c3\","
                + "\"1\":\"1.1\",\"meizu\":\"2\",\"baidu\":\"5\"}}");
        launchReachesMain();
        assertEquals("c3", AppConfig.getSplashCodeId());
        assertTrue(AppConfig.adClosed);
        assertEquals(2, AppConfig.adMode);
        assertEquals(5 * 60 * 1000, BaseActivity.splashTimeout);
    }

    @Test
    public void channelConfig_status0With11ClosesAdsAndForcesMode0() throws Exception {
        // The channel is set before launch, because ChannelApp and ChannelLauncher read it when
        // R.string.channel is asked for.
        ChannelApp.channel = "xiaomi";
        AppConfig.setXiaomi("cx");
        serve("xiaomi", "{\"code\":200,\"closeAd\":0,\"vacation\":2,\"obj\":{\"status\":\"0\",\"xiaomi\":\"1.1\"}}");
        launchReachesMain();
        assertTrue(AppConfig.adClosed);
        assertEquals(0, AppConfig.adMode);
    }

    @Test
    public void huaweiFollowsCloseAd_andAdsOnGoThroughTheSdk() throws Exception {
        ChannelApp.channel = "huawei";
        AppConfig.setHuawei("ch");
        serve("huawei", "{\"code\":200,\"closeAd\":0,\"vacation\":2,\"obj\":{\"status\":\"1\",\"huawei\":\"1.1\","
                + "\"meizu\":\"1\",\"baidu\":\"soon\"}}");
        launchReachesMain();
        assertFalse(AppConfig.adClosed);
        assertEquals(1, AppConfig.adMode);
        // With "soon" in obj, the splash timeout stays at the 1 set in reset.
        assertEquals(1, BaseActivity.splashTimeout);
        assertTrue(TTAdSdk.isInitSuccess());
    }

    @Test
    public void otherCodeFallsBackToCloseAd() throws Exception {
        // Any code other than 200 leaves closeAd alone to decide.
        serve("com.wenjian.chaushu.zser", "{\"code\":500,\"closeAd\":1,\"vacation\":0,\"obj\":null}");
        launchReachesMain();
        assertTrue(AppConfig.adClosed);
    }

    @Test
    public void serviceDown_stillReachesMain() throws Exception {
        // serve is not called, so nothing listens; the launcher must still reach MainActivity, and
        // adMode keeps the -1 set in reset.
        launchReachesMain();
        assertEquals(-1, AppConfig.adMode);
    }
}
