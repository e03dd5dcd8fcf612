/*
 * Bridges DGAdBidders to Facebook's bidding kit. init starts the kit, createFacebookBidder turns a
 * bidder's info and ad type into a kit Bidder, and toBid copies a kit bid back into a DGAdBid.
 */
package com.ixnotia.admediation.bid;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.biddingkit.BiddingKit;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.facebook.FacebookBidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.ixnotia.admediation.DGAdBid;
import com.ixnotia.admediation.DGAdBidder;
import com.ixnotia.admediation.DGAdConfig;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

public class DGFacebook {

    public static final String APP_ID_KEY = "platform_app_id";

    /**
     * The flag is static, so the kit is started at most once however many callers run init.
     */
    private static boolean sInited = false;

    public static void init(Context context) {
        if (!sInited) {
            BiddingKit.init(context);
            sInited = true;
        }
    }

    /**
     * Returns null when the context is missing, the info lacks the app or placement id, or the
     * type is unsupported.
     */
    public static Bidder createFacebookBidder(Context context, DGAdBidder bidder) {
        if (context == null)
            return null;
        String appId = (String) bidder.getInfo().get(APP_ID_KEY);
        // For Facebook the placement key is platform_ad_unit_id, so info {platform_app_id: fb_app,
        // platform_ad_unit_id: fb_placement} gives the pair (fb_app, fb_placement).
        String placementId = (String) bidder.getInfo().get(DGAdConfig.getSdkPlacmentKey(DGAdPlatform.Facebook));
        // A bidder whose info lacks either id gets no kit bidder at all.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId))
            return null;
        FacebookAdBidFormat adFormat = null;
        if (bidder.getAdType() == DGAdType.Interstitial)
            adFormat = FacebookAdBidFormat.INTERSTITIAL;
        else if (bidder.getAdType() == DGAdType.RewardedVideo)
            adFormat = FacebookAdBidFormat.REWARDED_VIDEO;
        else {
            // Banner, or any other type, has no bid format here, so such a bidder is dropped with
            // an error line.
            DGAdLog.e("createFacebookBidder: %s is not implement! ", bidder.getAdType());
            return null;
        }
        return new FacebookBidder.Builder(appId, placementId, adFormat).build();
    }

    public static DGAdBid toBid(Bid bid) {
        // The name, price and currency are copied one to one.
        return new DGAdBid(bid.getBidderName(), bid.getPrice(), bid.getCurrency());
    }
}
