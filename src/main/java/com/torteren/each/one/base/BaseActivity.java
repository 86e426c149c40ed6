/*
 * Common screen lifecycle: onCreate sets the layout, binds views with ButterKnife, registers with
 * EventBus only when the class or a superclass declares an @Subscribe method, then calls initView;
 * onDestroy undoes the same steps. onResume turns every resume after the first into onRefresh. The
 * loading dialog is held in one field and changed on the UI thread, while banners and
 * interstitials are handed to AdManager unless AppConfig.adClosed is set.
 */
package com.torteren.each.one.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds views, registers EventBus subscribers, and offers
 * tips, a loading dialog and the ad slots.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Least time in ms between two splash ads; the remote config gives it in minutes. */
    public static int splashTimeout = 5 * 60 * 1000;
    /** When the splash ad was last shown (ms since epoch); 0 means never. */
    public static long lastShowTime = 0L;
    /** Whether the splash ad may be shown. */
    public static boolean splashEnabled = true;

    protected BaseActivity activity;
    private Unbinder unbinder;
    /**
     * Remembers the registration so onDestroy unregisters only what onCreate registered.
     */
    private boolean subscribed;
    /**
     * False until the first onResume has run, which tells a return to the screen apart from its
     * opening.
     */
    private boolean resumedBefore;
    /**
     * At most one loading dialog at a time; showLoading replaces it and hideLoading clears it.
     */
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Views must exist before binding, and binding must come before initView, which reads the
        // bound fields.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (hasSubscribers(getClass())) {
            EventBus.getDefault().register(this);
            subscribed = true;
        }
        initView();
    }

    /** EventBus refuses classes without @Subscribe methods, so only those register. */
    static boolean hasSubscribers(Class<?> c) {
        // Walks up to, but not into, Object, so a @Subscribe method inherited from a base screen
        // also counts.
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set after the check, so the first resume skips onRefresh and every later one
        // calls it.
        if (resumedBefore) {
            onRefresh();
        }
        resumedBefore = true;
    }

    /** Called when the screen is resumed again after it was left, not on the first resume. */
    protected void onRefresh() {
    }

    /** Entry for a confirmed user action; leads to onSelectionConfirmed. */
    public void performAction() {
        onSelectionConfirmed();
    }

    protected void onSelectionConfirmed() {
    }

    public void showLoading(String msg) {
        // Posted to the UI thread so callers on worker threads may use it; a finishing screen gets
        // no new dialog.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // Two showLoading calls in a row leave one dialog showing, not two.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(msg)
                    .create(false);
            loadingDialog.show();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    public void showTip(View view, String msg) {
        showTimedTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    public void showSuccessTip(View view, String msg) {
        showTimedTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    private void showTimedTip(View view, String msg, int iconType) {
        if (isFinishing()) {
            return;
        }
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tip.show();
        // Closed by a runnable posted on the given view 1500 ms later; the view serves only as the
        // timer here.
        view.postDelayed(tip::dismiss, 1500);
    }

    /** Loads a banner into the container; nothing happens while ads are closed. */
    public void loadBanner(ViewGroup container) {
        // A null container is skipped, so a layout without that slot can pass its missing view.
        if (AppConfig.adClosed || container == null) {
            return;
        }
        AdManager.getInstance().loadBanner(this, container);
    }

    /** Loads a banner into each of the two containers. */
    public void setupContainers(ViewGroup first, ViewGroup second) {
        loadBanner(first);
        loadBanner(second);
    }

    public void showInterstitialAd() {
        if (AppConfig.adClosed) {
            return;
        }
        AdManager.getInstance().showInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches a screen whose views are about to be unbound.
        if (subscribed) {
            EventBus.getDefault().unregister(this);
            subscribed = false;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
