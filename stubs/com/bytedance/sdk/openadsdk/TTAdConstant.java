// Stand-in for the Pangle (穿山甲) ad SDK, which no registry serves: every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    /** Error code of a request that found no ad. */
    int ERROR_NO_AD = 20001;
}
