/*
 * Runs the app end to end under Robolectric with a local HTTP config server on port 8765 serving
 * stubs/config-server/config.json, and dumps every screen it reaches. run() builds the launcher
 * activity, advances the main looper until the launcher starts another activity, builds
 * MainActivity from that intent and selects each tab in turn. Each capture goes through show(),
 * which walks the decor view with collect() to print on-screen texts and renders the same view
 * into a PNG named after the screen. The server is stopped in a finally block, so a failing step
 * still frees the port.
 */
package com.torteren.each.one;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;
import com.torteren.configserver.ConfigServer;
import com.torteren.each.one.activity.LauncherActivity;
import com.wenjian.chaushu.zser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * README's start command (`mvn -B test -Dtest=StartApp`; not part of the test run): starts the config
 * stand-in, launches the app from its launcher intent, follows it to MainActivity, opens each tab, and
 * prints each screen's visible texts and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        // Started before any activity is built and stopped only in the finally block, so it stays
        // up for the launcher and for every tab.
        HttpServer server = ConfigServer.start(8765, new File("stubs/config-server/config.json"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
            show("launcher", Robolectric.buildActivity(LauncherActivity.class, launch).setup().get());
            Intent next = null;
            // Up to 200 rounds: each advances the paused main looper by 100 ms of virtual time,
            // then sleeps 20 ms of real time so background threads can post results; at most 20 s
            // virtual and about 4 s real time.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity removes the intent it returns, so the first non-null
                // value is the launcher's handoff and ends the loop.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (next == null) throw new AssertionError("the launcher never opened the next screen");
            // Built from the captured intent so any extras the launcher set reach MainActivity.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            QMUITabSegment tabs = main.findViewById(R.id.tabs);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.selectTab(i);
                // Idling runs whatever the selection posted, so the tab's content is in place
                // before the capture.
                shadowOf(Looper.getMainLooper()).idle();
                // File names carry a 1-based index and the tab's label, e.g. the first tab
                // labelled X becomes main-tab1-X.png.
                show("main-tab" + (i + 1) + "-" + tabs.getTab(i).getText(), main);
            }
        } finally {
            server.stop(0);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        // createBitmap rejects zero sizes, so a view that is not laid out still gets a 1×1 bitmap
        // instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   " + out.getPath());
    }

    /**
     * Depth-first walk appending each visible, non-empty text as " [text]" in view-tree order.
     */
    private static void collect(View view, StringBuilder texts) {
        // A hidden or fully clipped view ends the walk for its whole subtree, so texts in GONE or
        // off-screen branches never print.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // QMUIQQFaceView is not a TextView, so its text needs its own branch; other views add
        // nothing but are still descended into if they are groups.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            texts.append(" [").append(text).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
