/* Stand-in for the Google Mobile Ads mediation API (an ad service, not rebuilt); the host's side is played by the example and the tests. */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow(String error);

    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward(RewardItem rewardItem);

    void reportAdClicked();
}
