/*
 * Drives the app end to end under Robolectric and prints what each part reports. It creates the
 * launcher activity, opens and dismisses the privacy-policy dialog, and runs the adapter.admob
 * MopubRewardedVideo through the Google Mobile Ads mediation calls. It then holds a two-bidder
 * interstitial auction. The order matters: the activity must exist first, because everything after
 * it reads the DGAdUtils context that onCreate registers.
 */
package com.ixnotia;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigcake.android.colorblock.R;
import com.facebook.biddingkit.BiddingKit;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.ixnotia.admediation.DGAdBid;
import com.ixnotia.admediation.DGAdBidder;
import com.ixnotia.admediation.adapter.DGAdAuctionAdapter;
import com.ixnotia.admediation.adapter.admob.MopubRewardedVideo;
import com.ixnotia.admediation.type.DGAdType;
import com.ixnotia.android.SpreadPrivacyPolicy;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app and plays the callers' part: the privacy-policy dialog, the Google Mobile Ads
 * host of the AdMob rewarded-video adapter, and one auction. Run with mvn -q test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // setup() runs create, start and resume, so the activity has registered itself with
        // DGAdUtils before the next step.
        UnityPlayerNativeActivity activity =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        System.out.println("started " + activity.getClass().getSimpleName());

        SpreadPrivacyPolicy.showPrivacyPolicy(activity);
        // The dialog is taken from Robolectric's record of the latest one shown, which relies on
        // showPrivacyPolicy showing it before returning.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.pp_title_textview);
        WebView page = dialog.findViewById(R.id.ppWebView);
        // getLastLoadedUrl gives the address the WebView was last asked to load.
        System.out.println("privacy policy: " + title.getText() + " at "
                + shadowOf(page).getLastLoadedUrl());
        dialog.dismiss();

        // Uses the same unit id, "abc", that the parameter JSON below names.
        MoPubRewardedVideos.stockAd("abc");
        final MopubRewardedVideo admob = new MopubRewardedVideo();
        // The lambda is the initialization callback and prints once the adapter reports that it is
        // ready.
        admob.initialize(activity, () -> System.out.println("admob: initialized"), new ArrayList<>());
        System.out.println("admob: version " + admob.getVersionInfo() + ", sdk " + admob.getSDKVersionInfo());
        Bundle parameters = new Bundle();
        // The key matches DGAdConfig.SDK_PLACEMENT_KEY, under which every platform other than
        // Chartboost keeps its placement id.
        parameters.putString("parameter", "{\"platform_ad_unit_id\":\"abc\"}");
        admob.loadRewardedAd(new MediationRewardedAdConfiguration(parameters),
                new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                    @Override
                    public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                        System.out.println("admob: loaded");
                        return new PrintingCallback();
                    }

                    @Override
                    public void onFailure(String error) {
                        System.out.println("admob: load failed: " + error);
                    }
                });
        // Called right after loadRewardedAd, without waiting for onSuccess.
        admob.showAd(activity);

        // The offers are keyed by Facebook's placement id and Chartboost's app id, the same values
        // the infos below carry. AuctionTest shows this setup making Facebook win at 150 USD
        // against 120.
        BiddingKit.offer("fb_placement", 150, "USD");
        BiddingKit.offer("cb_app", 120, "USD");
        Map<String, Object> facebook = new HashMap<>();
        facebook.put("platform_app_id", "fb_app");
        facebook.put("platform_ad_unit_id", "fb_placement");
        // The Chartboost info has an app id and a signature but no platform_ad_unit_id.
        Map<String, Object> chartboost = new HashMap<>();
        chartboost.put("platform_app_id", "cb_app");
        chartboost.put("platform_app_sign", "cb_sign");
        // The ids "facebook_1" and "chartboost_1" resolve to Facebook and Chartboost through the
        // text before "_".
        DGAdAuctionAdapter auction = new DGAdAuctionAdapter(new DGAdBidder[] {
                new DGAdBidder("facebook_1", facebook, DGAdType.Interstitial),
                new DGAdBidder("chartboost_1", chartboost, DGAdType.Interstitial)});
        // The listener is set before startAuction because, as AuctionTest shows, completion is
        // reported during that call.
        auction.setListener((adapter, bidders) -> {
            DGAdBid bid = adapter.getBid();
            // Prints the winner's platform and its bid, for example Facebook with FACEBOOK_BIDDER
            // 150.0 USD.
            System.out.println("auction: winner " + adapter.getWinner().getPlatform() + ", bid "
                    + bid.getBidderName() + " " + bid.getPrice() + " " + bid.getCurrency());
        });
        auction.startAuction();
    }

    /**
     * Prints one line per callback of the shown ad, so the output traces opening, video, reward,
     * click and closing in the order they happen.
     */
    private static class PrintingCallback implements MediationRewardedAdCallback {
        @Override public void onAdOpened() { System.out.println("admob: opened"); }
        @Override public void onAdClosed() { System.out.println("admob: closed"); }
        @Override public void onAdFailedToShow(String error) { System.out.println("admob: failed to show: " + error); }
        @Override public void onVideoStart() { System.out.println("admob: video start"); }
        @Override public void onVideoComplete() { System.out.println("admob: video complete"); }
        @Override public void onUserEarnedReward(RewardItem rewardItem) { System.out.println("admob: reward earned"); }
        @Override public void reportAdClicked() { System.out.println("admob: clicked"); }
    }
}
