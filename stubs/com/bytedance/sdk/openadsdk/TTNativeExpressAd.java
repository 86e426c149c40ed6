// Stand-in for the Pangle (穿山甲) ad SDK, which no registry serves: every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A banner-style ad whose view is rendered by the SDK. */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}
