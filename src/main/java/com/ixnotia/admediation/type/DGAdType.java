/*
 * Ad formats; DGFacebook builds bidders only for Interstitial and RewardedVideo.
 */
package com.ixnotia.admediation.type;

public enum DGAdType
{
    Banner,
    Interstitial,
    RewardedVideo,
}
