/* Stand-in for the Facebook bidding kit's Chartboost formats (an ad service, not rebuilt). */
package com.facebook.biddingkit.gen;

public enum ChartboostAdFormat {
    INTERSTITIAL,
    REWARDED_VIDEO,
}
