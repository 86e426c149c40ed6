// Stand-in for the Pangle (穿山甲) ad SDK, which no registry serves: every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A full-screen (interstitial) ad. */
public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);
}
