/*
 * Turns a mediation bidder's info map into a bidding-kit Chartboost bidder, and starts the
 * Chartboost SDK. init does nothing once DGChartboostUtils reports the SDK started, and it needs
 * an Activity. createChartbootBidder checks the required keys and maps the ad type to a Chartboost
 * format. It then fills in publisher details from manifest meta-data and caches them in static
 * fields that later calls reuse.
 */
package com.ixnotia.admediation.bid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.chartboost.ChartboostBidder;
import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.ixnotia.admediation.DGAdBidder;
import com.ixnotia.admediation.DGChartboostUtils;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

public class DGChartboost {

    /**
     * Keys read from the bidder's info map: the app id and signature are required, and the
     * location is optional.
     */
    public static final String APP_ID_KEY = "platform_app_id";
    public static final String APP_SIGNATURE_KEY = "platform_app_sign";
    public static final String LOCATION_KEY = "platform_ad_loc";
    public static final String LOCATION_DEFAULT = "Default";

    /**
     * Filled lazily from manifest meta-data by createChartbootBidder and kept for the process; a
     * value that is still empty is looked up again on the next call.
     */
    private static String sPublisherId = null;
    private static String sPublisherName = null;
    private static String sStoreUrl = null;//googleplay store网址
    private static String sCategories = null;//商店分类(逗号分隔)



    /**
     * True only when both the app id and signature keys are present; the ad type does not change
     * the result.
     */
    public static boolean isValid(DGAdType adType, Map<String,Object> info) {
        return info.containsKey(APP_ID_KEY) && info.containsKey(APP_SIGNATURE_KEY);
    }


    /**
     * Skipped once Chartboost is started; otherwise it starts with the app id and signature from
     * info, or with no credentials when either is absent. The context is cast to Activity, so any
     * other Context throws ClassCastException.
     */
    public static void init(Context context,Map<String,Object> info) {
        if (!DGChartboostUtils.getInstance().isChartboostInited()) {
            if (info != null && info.containsKey(APP_ID_KEY) && info.containsKey(APP_SIGNATURE_KEY))
                DGChartboostUtils.getInstance().startWithAppId((Activity) context, (String)info.get(APP_ID_KEY), (String) info.get(APP_SIGNATURE_KEY));
            else
                DGChartboostUtils.getInstance().start((Activity) context);
        }
    }

    public static Bidder createChartbootBidder(Context context,DGAdBidder bidder) {
        if (context == null)
            return null;
        if (!DGChartboost.isValid(bidder.getAdType(), bidder.getInfo()))
            return null;
        ChartboostAdFormat adFormat = null;
        // Only interstitial and rewarded video map to a Chartboost format; any other type is
        // logged and gives no bidder.
        if (bidder.getAdType() == DGAdType.Interstitial)
            adFormat = ChartboostAdFormat.INTERSTITIAL;
        else if (bidder.getAdType() == DGAdType.RewardedVideo)
            adFormat = ChartboostAdFormat.REWARDED_VIDEO;
        else {
            DGAdLog.e("createChartbootBidder: %s is not implement! ", bidder.getAdType());
            return null;
        }
        String appId = (String) bidder.getInfo().get(APP_ID_KEY);
        String appLocation = (String) bidder.getInfo().get(LOCATION_KEY);
        // A missing or empty location falls back to "Default".
        if (TextUtils.isEmpty(appLocation)) {
            appLocation = LOCATION_DEFAULT;
        }
        if (TextUtils.isEmpty(sPublisherId)) {
            sPublisherId = DGAdUtils.getMetaData(context, "ChartBoost_PublisherID");
        }
        if (TextUtils.isEmpty(sPublisherName)) {
            sPublisherName = DGAdUtils.getMetaData(context, "ChartBoost_PublisherName");
        }
        if (TextUtils.isEmpty(sStoreUrl)) {
            sStoreUrl = DGAdUtils.getMetaData(context,"ChartBoost_Store_Url");
            if (TextUtils.isEmpty(sStoreUrl))
                sStoreUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
        if (TextUtils.isEmpty(sCategories)) {
            sCategories = DGAdUtils.getMetaData(context,"ChartBoost_Store_Categories");
        }
        // A missing category entry gives an empty array; "Casual,Puzzle" gives two categories.
        String[] categories = TextUtils.isEmpty(sCategories) ? new String[0]:sCategories.split(",");
        // The SDK version is read from the Chartboost SDK at call time, and test mode is always
        // off for bidders built here.
        return new ChartboostBidder.Builder(appId, appLocation, sPublisherId,sPublisherName,adFormat,sStoreUrl,categories,Chartboost.getSDKVersion())
                .setTestMode(false)
                .build();
    }
}
