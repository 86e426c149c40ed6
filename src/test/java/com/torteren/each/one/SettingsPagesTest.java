/*
 * Drives the settings fragment and the small pages it leads to with real clicks under Robolectric,
 * checking toasts, started intents, loaded web pages and whether a page finishes. host puts a
 * fragment on a bare FragmentActivity, and click drains the main looper after clicking so posted
 * work is done before the checks.
 */
package com.torteren.each.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.torteren.each.one.activity.*;
import com.torteren.each.one.fragment.ImagePreviewFragment;
import com.torteren.each.one.fragment.SettingFragment;
import com.wenjian.chaushu.zser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * Activity starts from hosted fragments are read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when host returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    private void click(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int noticeIcon(FragmentActivity a) {
        ImageView v = a.findViewById(R.id.qib_user_notice);
        // getCreatedFromResId gives the resource the drawable came from, so the icon can be
        // compared with mipmap ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingTabFlipsStoredNoticeAndOpensPages() {
        FragmentActivity a = host(new SettingFragment());
        int before = noticeIcon(a);
        click(a, R.id.qib_user_notice);
        // The stored setting may be either way at the start, so the expected toast and icon follow
        // from the icon shown before the click: closed turns on.
        boolean on = before == R.mipmap.icon_set_notice_close;
        assertEquals(on ? "个性化推荐已开启" : "个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(on ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close, noticeIcon(a));
        // A fresh fragment shows the same icon, so the choice is stored and not only drawn.
        assertEquals(noticeIcon(a), noticeIcon(host(new SettingFragment())));

        click(a, R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.layoutPrivacy);
        // The privacy row opens its page with type 0 and the policy row with type 1; the asset
        // test below maps types 0, 1 and 2 to their pages.
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));
        click(a, R.id.policy);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("type", -1));
    }

    @Test
    public void minePageLinksAndBack() {
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        a.findViewById(R.id.policy).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("type", -1));
        // Lets the first click's posted re-enable run; otherwise the feedback click below would be
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks on a post
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.back).performClick();
        // Back finishes the activity rather than starting another.
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyPagesLoadTheirAssets() throws Exception {
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html"};
        for (int type = 0; type < 3; type++) {
            Intent in = new Intent(app, PrivacyActivity.class).putExtra("type", type);
            PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class, in).setup().get();
            WebView web = a.findViewById(ViewIds.webView);
            assertEquals("file:///android_asset/" + pages[type], shadowOf(web).getLastLoadedUrl());
            // Robolectric loads no page, so the test calls onPageFinished itself; the activity's
            // client then runs the script that fills in the contact.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertEquals("setQQ('support@mail.example')", shadowOf(web).getLastEvaluatedJavascript());
            try (InputStream s = app.getAssets().open(pages[type])) {
                // The "\\A" delimiter makes the whole asset a single token.
                String html = new Scanner(s, "UTF-8").useDelimiter("\\A").next();
                // Every page must define all three script functions, even though only setQQ is
                // called above.
                for (String fn : new String[]{"setCompany(", "textModify(", "setQQ("})
                    assertTrue(pages[type] + " " + fn, html.contains("function " + fn));
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutPageShowsVersionAndADarkBackArrowThatCloses() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) a.findViewById(ViewIds.tv_app_version)).getText().toString());
        View back = a.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back);
        // setup has already laid the back button out, so its width and height are above zero, as
        // createBitmap requires.
        Bitmap shot = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(shot));
        int center = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
        // The centre pixel must be opaque with red under 0x80, which makes it a dark arrow; the
        // failure message shows its colour in hex.
        assertTrue(Integer.toHexString(center), Color.alpha(center) == 255 && Color.red(center) < 0x80);
        back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndMailsText() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty submit only shows a toast: no intent is started and the page stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_feedback)).setText("传输很慢");
        a.findViewById(R.id.btn_submit).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // A filled submit starts a SENDTO mail carrying the typed text and the app name, then
        // finishes the page.
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:support@mail.example", i.getDataString());
        assertEquals("传输很慢", i.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(a.getString(R.string.app_name), i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewFragmentShowsPictureAgainWhenRecreated() throws Exception {
        File f = new File(app.getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The controller is kept so the same activity can be recreated below.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ImagePreviewFragment(f.getPath())).commitNow();
        awaitPicture(c.get());
        // recreate rebuilds the activity and its fragments through the fragment manager, so the
        // picture must come back without this constructor call.
        awaitPicture(c.recreate().get());
    }

    private static void awaitPicture(FragmentActivity a) throws Exception {
        ImageView v = a.findViewById(ViewIds.picView);
        // Waits up to 250 rounds of 20 ms, about 5 s, because the picture is set some time after
        // the view exists.
        for (int n = 0; n < 250 && v.getDrawable() == null; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(v.getDrawable());
    }
}
