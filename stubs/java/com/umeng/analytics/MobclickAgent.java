// Stand-in for the analytics SDK's page statistics (no registry serves the SDK).
// A plain stand-in: it keeps the mode and sends nothing anywhere.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
