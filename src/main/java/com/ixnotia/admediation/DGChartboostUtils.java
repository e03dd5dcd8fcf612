/*
 * Keeps one lazily created instance that starts the Chartboost SDK and records that it did, so
 * callers can ask isChartboostInited whether a start has already happened.
 */
package com.ixnotia.admediation;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.ixnotia.admediation.common.DGAdUtils;

public class DGChartboostUtils {
    private static DGChartboostUtils sInstance = null;
    private boolean mInited = false;

    public static DGChartboostUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DGChartboostUtils();
        }
        return sInstance;
    }

    public boolean isChartboostInited() {
        return mInited;
    }

    public void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.startWithAppId(activity, appId, appSignature);
        // The flag is set only after the SDK call returns, so an exception from startWithAppId
        // leaves it false.
        mInited = true;
    }

    /**
     * Starts with the app id and signature of the manifest meta-data.
     */
    public void start(Activity activity) {
        startWithAppId(activity, DGAdUtils.getMetaData(activity, "ChartBoost_AppID"),
                DGAdUtils.getMetaData(activity, "ChartBoost_AppSignature"));
    }
}
