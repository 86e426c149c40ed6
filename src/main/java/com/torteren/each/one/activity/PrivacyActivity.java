/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the int "type" extra. After each
 * page loads, it calls script functions in the page to fill in the company name, the app name and
 * a contact address. start, on the class or through Companion, launches the activity with that
 * extra, and initView reads it, sets the top bar title, installs the page-finished hook and loads
 * the asset. Views are fetched through findCachedView, which memoises findViewById by id.
 */
package com.torteren.each.one.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torteren.each.one.ViewIds;
import com.torteren.each.one.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.wenjian.chaushu.zser.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PrivacyActivity extends BaseActivity {
    /**
     * Lazily created map from view id to looked-up view; the raw type boxes the int id as the key.
     */
    private HashMap viewCache;
    public static final PrivacyActivity.Companion companion = new PrivacyActivity.Companion();

    /**
     * Static entry point used by callers such as MineActivity; it delegates to the companion.
     */
    public static final void start(Context context, int type) {
        companion.start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initView() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PrivacyActivity.this.finish();
            }
        });
        // Defaults to 0, the privacy policy, when no extra is given.
        int type = this.getIntent().getIntExtra("type", 0);
        WebView webView = (WebView)this.findCachedView(ViewIds.webView);
        WebSettings webSettings = webView.getSettings();
        // Scripting must be on for the evaluateJavascript calls made once the page finishes.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebView targetView = (WebView)PrivacyActivity.this.findCachedView(ViewIds.webView);
                StringBuilder script = new StringBuilder();
                script.append("setCompany('");
                script.append(PrivacyActivity.this.getString(R.string.companyname));
                script.append("')");
                targetView.evaluateJavascript(script.toString(), CompanyCallback.INSTANCE);
                script = new StringBuilder();
                script.append("textModify('");
                script.append(PrivacyActivity.this.getString(org.litepal.R.string.app_name));
                script.append("')");
                targetView.evaluateJavascript(script.toString(), AppNameCallback.INSTANCE);
                ((WebView)PrivacyActivity.this.findCachedView(ViewIds.webView)).evaluateJavascript("setQQ('support@mail.example')", QqCallback.INSTANCE);
            }
        });
        String url;
        WebView pageView;
        // Type mapping: 0 loads the privacy policy, 2 the purchase notice, and any other value the
        // user agreement. For example, MineActivity's policy row passes 1 and gets the agreement.
        if (type != 0) {
            QMUITopBarLayout topBar = (QMUITopBarLayout)this.findCachedView(ViewIds.topBar);
            if (type == 2) {
                topBar.setTitle("购买须知");
                pageView = (WebView)this.findCachedView(ViewIds.webView);
                url = "file:///android_asset/vip.html";
            } else {
                topBar.setTitle("用户协议");
                pageView = (WebView)this.findCachedView(ViewIds.webView);
                url = "file:///android_asset/user_agreement.html";
            }
        } else {
            ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("隐私政策");
            pageView = (WebView)this.findCachedView(ViewIds.webView);
            url = "file:///android_asset/privacy_policy.html";
        }

        pageView.loadUrl(url);
    }

    /**
     * Returns the cached view, or looks it up once and stores it. A null lookup is stored too, but
     * because the get then also returns null, it is retried on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, int type) {
            // A null context is ignored; otherwise the type is sent as the "type" extra that
            // initView reads.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
            }

        }
    }
}
