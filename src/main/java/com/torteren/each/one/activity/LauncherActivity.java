/*
 * Runs the launch screen. It fetches a remote config, sets the shared ad flags in AppConfig and
 * BaseActivity from the reply, then after a short delay either opens MainActivity directly or
 * initialises the ad SDK and shows a splash ad first. initView picks one of two config requests,
 * and both end in proceedAfterConfig, either on a reply or after the third failed attempt.
 * proceedAfterConfig calls initAdAndGo, which reads AppConfig.adClosed and either navigates at
 * once or goes through SDK init to loadSplashAd. The splash flow's load error, timeout, skip,
 * countdown end and missing view each call goMain, which finishes this activity.
 */
package com.torteren.each.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torteren.each.one.MainActivity;
import com.torteren.each.one.base.BaseActivity;
import com.torteren.each.one.base.AdManager;
import com.torteren.each.one.base.AppConfig;
import com.torteren.each.one.common.ScreenUtils;
import com.torteren.each.one.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.wenjian.chaushu.zser.R;

import io.reactivex.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.Map;

public class LauncherActivity extends BaseActivity {

    /**
     * Ad loader, created afresh on each loadSplashAd call.
     */
    private TTAdNative adNative;
    /**
     * Attempt counter used by whichever config fetch runs. Starting at 1 and checking > 2 allows
     * three attempts in total before giving up.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height. Nothing in this
     * class sets it, so here it stays false.
     */
    private boolean compactSplash = false;

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Opens the main screen and finishes this one, so Back from MainActivity does not return to
     * the launcher.
     */
    private void goMain(){
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts this build's channel as the config key and derives the ad state from the reply.
     * Callbacks run on the main thread, and RxLife disposes them with the activity, so a reply
     * that arrives after destroy is dropped.
     */
    private void fetchAdConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AppConfig.getChannel());
        request.asClass(AdConfigModel.class)
                .as(RxLife.asOnMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel obj) {
                        // Any code other than 200, or a null map, falls back to the closeAd field
                        // alone: adClosed is true only when it equals 1.
                        if (obj.getCode() == 200) {
                            Map<String, String> result = obj.getObj();
                            if (result != null) {
                                String switchState = result.get("status");
                                // Ads are closed when the status key is "0" and this build's
                                // channel key maps to "1.1". Otherwise huawei and vivo builds
                                // follow closeAd unless it is -1, and every other channel uses the
                                // "1.1" test. For example, channel "vivo" with closeAd 0 leaves
                                // ads open whatever the map holds.
                                if ("0".equals(switchState)
                                        && "1.1".equalsIgnoreCase(result.get(getString(R.string.channel)))) {
                                    AppConfig.adClosed = true;
                                }else {
                                    String channel = getString(R.string.channel);
                                    if ((!"huawei".equals(channel)&&!"vivo".equals(channel))||obj.getCloseAd()==-1){
                                        AppConfig.adClosed = "1.1".equalsIgnoreCase(result.get(getString(R.string.channel)));
                                    }else {
                                        AppConfig.adClosed = obj.getCloseAd() == 1;
                                    }
                                }
                                // adMode is set in layers: vacation comes first, then a status of
                                // "0" forces 0, then a "meizu" value of "1" or "2" overrides both.
                                // For example, vacation 2 with status "0" and meizu "1" ends at 1.
                                AppConfig.adMode = obj.getVacation();
                                if ("0".equals(switchState)) {
                                    AppConfig.adMode = 0;
                                }
                                String adMerge = result.get("meizu");
                                if ("1".equals(adMerge)) {
                                    AppConfig.adMode = 1;
                                }else if ("2".equals(adMerge)){
                                    AppConfig.adMode = 2;
                                }
                                String asp = result.get("baidu");
                                // The "baidu" value is read as minutes and stored as milliseconds,
                                // so "5" gives 5 * 60 * 1000 = 300000. A non-number keeps the
                                // previous timeout, and values above 35791 exceed int range and
                                // wrap.
                                if (!TextUtils.isEmpty(asp)) {
                                    try {
                                        BaseActivity.splashTimeout = Integer.parseInt(asp) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AppConfig.adClosed = obj.getCloseAd() == 1;
                            }
                        }else {
                            AppConfig.adClosed = obj.getCloseAd() == 1;
                        }
                        // Reached on every reply, whichever branch set the flags.
                        proceedAfterConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Trace: a failure with count 1 sets it to 2 and retries, 2 becomes 3 and
                        // retries, and the third failure sees 3 and proceeds with whatever flags
                        // AppConfig already holds.
                        if (retryCount > 2) {
                            proceedAfterConfig();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }
                });
    }

    /**
     * Starts analytics with this build's channel; it is only called when ads are open.
     */
    private void initUmeng(){
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * The single decision point after config. With ads closed it goes straight to main; with ads
     * open the SDK must be ready before a splash can load.
     */
    private void initAdAndGo() {
        if (!AppConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // Skips init when the SDK is already up, for example from an earlier launch in the
            // same process.
            if (TTAdSdk.isInitSuccess()){
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            }else {
                AdManager.initSdk(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK init marks ads closed, so any later reader of the flag sees
                        // them off.
                        AppConfig.adClosed = true;
                        goMain();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            goMain();
        }
    }

    /**
     * Sizes the splash request to the screen, in dp for express views and in pixels for image ads.
     * It hands the SDK a listener that sends each end state to goMain.
     */
    private void loadSplashAd() {

        float width= ScreenUtils.getScreenWidthDp(this);
        int widthPx = ScreenUtils.getScreenWidthPx(this);
        int heightPx = ScreenUtils.getScreenHeightPx(this);
        float height= ScreenUtils.getExpressHeight(this, heightPx);
        // For example, a 2400 px screen asks for 1920 px, and the dp height shrinks by the same
        // four fifths.
        if (compactSplash) {
            height = height * 4 / 5f;
            heightPx = (int)(heightPx * 4 / 5f);
        }

        adNative = AdManager.getInstance().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(width,height)
                .setImageAcceptedSize(widthPx,heightPx)
                .build();
        // The final 3000 is the load timeout in milliseconds; onTimeout fires if no ad has arrived
        // by then.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("广告TAG",String.valueOf(s));
                goMain();
            }

            @Override
            public void onTimeout() {
                goMain();
            }


            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("广告TAG","开屏广告请求成功");
                // With a null ad, nothing further happens here and no listener is attached.
                if (ttSplashAd == null) {
                    return;
                }
                View splashView = ttSplashAd.getSplashView();
                // The view is attached only while the activity is alive and the container is
                // bound. Otherwise the launcher moves on at once, and the listener below is still
                // set on the ad.
                if (splashView != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    // With ads marked closed the splash still shows, but neither the container nor
                    // the ad view accepts taps.
                    if (AppConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                } else {
                    goMain();
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    // Clicks and impressions are only logged; skip and countdown end both leave
                    // for MainActivity.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG","onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG","onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG","onAdSkip");
                        goMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG","onAdTimeOver");
                        goMain();
                    }
                });
                // Download-type ads get a listener, which only records in active that a download
                // has started.
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean active = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long l, long l1, String s, String s1) {
                            if (!active) {
                                active = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {

                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {

                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {

                        }

                        @Override
                        public void onInstalled(String s, String s1) {

                        }
                    });
                }
            }
        },3000);
    }

    /**
     * Used for channel "1" or when no splash code id is set. It queries by the fixed package key
     * and stores the app name and per-store values in AppConfig. It then sets the same ad flags as
     * fetchAdConfig, except that status "0" never closes ads by itself.
     */
    private void fetchAppConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "com.wenjian.chaushu.zser");
        request.asClass(AdConfigModel.class)
                .as(RxLife.asOnMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel obj) {
                        if (obj.getCode() == 200) {
                            Map<String, String> result = obj.getObj();
                            if (result != null) {
                                AppConfig.setAppName(result.get("appName"));
                                AppConfig.setHuawei(result.get("huawei"));
                                AppConfig.setVivo(result.get("vivo"));
                                AppConfig.setXiaomi(result.get("xiaomi"));
                                AppConfig.setOppo(result.get("oppo"));
                                AppConfig.setThree(result.get("three"));
                                String channel = getString(R.string.channel);
                                // Same rule as fetchAdConfig: huawei and vivo follow closeAd
                                // unless it is -1, and other channels close ads when their channel
                                // key maps to "1.1".
                                if ((!"huawei".equals(channel)&&!"vivo".equals(channel))||obj.getCloseAd()==-1){
                                    AppConfig.adClosed = "1.1".equalsIgnoreCase(result.get(getString(R.string.channel)));
                                }else {
                                    AppConfig.adClosed = obj.getCloseAd() == 1;
                                }
                                AppConfig.adMode = obj.getVacation();
                                // Same adMode layering and splash timeout parsing as in
                                // fetchAdConfig.
                                String switchState = result.get("status");
                                if ("0".equals(switchState)) {
                                    AppConfig.adMode = 0;
                                }
                                String adMerge = result.get("meizu");
                                if ("1".equals(adMerge)) {
                                    AppConfig.adMode = 1;
                                }else if ("2".equals(adMerge)){
                                    AppConfig.adMode = 2;
                                }
                                String asp = result.get("baidu");
                                if (!TextUtils.isEmpty(asp)) {
                                    try {
                                        BaseActivity.splashTimeout = Integer.parseInt(asp) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else {
                                AppConfig.adClosed = obj.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.adClosed = obj.getCloseAd() == 1;
                        }
                        proceedAfterConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            proceedAfterConfig();
                        } else {
                            retryCount++;
                            fetchAppConfig();
                        }
                    }
                });
    }

    /**
     * Without a splash code id no ad can be requested, so ads are forced closed before initAdAndGo
     * decides.
     */
    private void proceedAfterConfig() {
        if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            AppConfig.adClosed = true;
        }
        // Waits 500 ms before starting ad init or navigation, unless the user has left meanwhile.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                initAdAndGo();
            }
        }, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // 通过Intent Flag检查是否需要跳过启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Resets the shared splash state in BaseActivity before any config arrives.
        BaseActivity.lastShowTime = 0L; // 重置上次显示时间
        BaseActivity.splashEnabled = true; // 确保开屏广告开启

        // Channels other than "1" that have a splash code id query by channel; all others use the
        // package-keyed request.
        if (!"1".equals(AppConfig.getChannel()) && !TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            fetchAdConfig();
        }else {
            fetchAppConfig();
        }

    }

    /**
     * Passing 0 for both animations removes the exit transition, including the move to
     * MainActivity in goMain.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so both calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash ad view so the container no longer holds it.
        if (null != mSplashContainer) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
