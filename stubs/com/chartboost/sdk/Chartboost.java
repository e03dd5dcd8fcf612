/* Stand-in for the Chartboost SDK (an ad service, not rebuilt): it keeps the app it started with. */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    private static String sAppId = null;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sAppId = appId;
    }

    /** The app id of the last start, or null before any. */
    public static String getAppId() {
        return sAppId;
    }

    public static String getSDKVersion() {
        // Fixed here; the real SDK reports its own version.
        return "8.0.0";
    }
}
