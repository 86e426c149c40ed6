// Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves: plain no-ops that record nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
