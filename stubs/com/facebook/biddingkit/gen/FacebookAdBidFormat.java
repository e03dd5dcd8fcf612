/* Stand-in for the Facebook bidding kit's Facebook formats (an ad service, not rebuilt). */
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO,
}
