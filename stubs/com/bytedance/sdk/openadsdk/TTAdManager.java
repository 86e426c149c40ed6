// Stand-in for the Pangle (穿山甲) ad SDK, which no registry serves: every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    /** The real SDK asks for phone-state and location access here; the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }

    /** Answers every request with "no ad" on the main thread, as the SDK does when it has none. */
    private static final class NoAdNative implements TTAdNative {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
            // timeoutMs is ignored and onTimeout never fires, unlike the SDK, where a slow request
            // times out.
            main.post(() -> listener.onError(TTAdConstant.ERROR_NO_AD, "no ad"));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            main.post(() -> listener.onError(TTAdConstant.ERROR_NO_AD, "no ad"));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            main.post(() -> listener.onError(TTAdConstant.ERROR_NO_AD, "no ad"));
        }
    }
}
