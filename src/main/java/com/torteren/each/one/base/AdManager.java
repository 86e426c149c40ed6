/*
 * Wraps the ad SDK through a lazily created singleton that holds one interstitial between preload
 * and show, and loads banners straight into a caller's container. A stored preference for
 * personalised ads is written into the SDK config when initSdk runs. init preloads an
 * interstitial, and showInterstitial either uses it or loads a new one. Banners and interstitials
 * both take their code id from AppConfig.getSplashCodeId.
 */
package com.torteren.each.one.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torteren.each.one.App;
import com.torteren.each.one.common.ScreenUtils;

import java.util.List;

/**
 * Banner and interstitial ads through the ad SDK. The config delivers one code id per store,
 * which every slot uses.
 */
public class AdManager {

    private static final String TAG = "广告TAG";
    private static final String PREFS = "ad_settings";
    private static final String KEY_NOTICE = "notice_enabled";
    private static AdManager instance;

    /** Whether a preloaded interstitial shows as soon as it has loaded. */
    private boolean autoShow = true;
    private TTFullScreenVideoAd interstitial;

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Personalised recommendation switch; on until the user turns it off. */
    public static boolean isNoticeEnabled() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_NOTICE, true);
    }

    public static void setNoticeEnabled(boolean enabled) {
        // Only the stored value changes here. initSdk reads it, so an SDK that is already
        // initialised keeps the old setting.
        App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOTICE, enabled).apply();
    }

    public static void initSdk(TTAdSdk.InitCallback callback) {
        // The switch goes in as personal_ads_type, 1 when on and 0 when off, inside a JSON array
        // string.
        TTAdConfig config = new TTAdConfig.Builder()
                .appName(AppConfig.getAppName())
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (isNoticeEnabled() ? 1 : 0) + "\"}]")
                .build();
        TTAdSdk.init(App.getContext(), config, callback);
    }

    public void requestPermissionIfNecessary(Context context) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
    }

    public TTAdNative createAdNative(Activity activity) {
        return TTAdSdk.getAdManager().createAdNative(activity);
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /** Preloads an interstitial for this screen. */
    public void init(Activity activity) {
        loadInterstitial(activity, false);
    }

    /** Shows the preloaded interstitial, or loads one and shows it once it arrives. */
    void showInterstitial(Activity activity) {
        if (interstitial != null) {
            // The field is cleared before showing, so one loaded ad is shown at most once.
            TTFullScreenVideoAd ad = interstitial;
            interstitial = null;
            ad.showFullScreenVideoAd(activity);
        } else {
            loadInterstitial(activity, true);
        }
    }

    private void loadInterstitial(Activity activity, boolean show) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidthDp(activity), 0)
                .build();
        createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged, and interstitial keeps whatever it held before.
                Log.d(TAG, "插屏: " + code + " " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A load started from init shows at once while autoShow is true. Otherwise, or
                // when the screen is finishing, the ad is stored for the next showInterstitial,
                // which may show it on a different activity.
                if ((show || autoShow) && !activity.isFinishing()) {
                    ad.showFullScreenVideoAd(activity);
                } else {
                    interstitial = ad;
                }
            }
        });
    }

    /** The container shows only once an ad has arrived; without one it stays empty and gone. */
    void loadBanner(Activity activity, ViewGroup container) {
        // Clearing first drops any banner an earlier call put in this container.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidthDp(activity), 0)
                .build();
        createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "横幅: " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A finishing screen gets no view added. setAdCount(1) asks for one ad, and only
                // the first ad in the list is used.
                if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                container.addView(ad.getExpressAdView());
                container.setVisibility(View.VISIBLE);
                // render runs after the view is attached and the container has been made visible.
                ad.render();
            }
        });
    }
}
