/* Stand-in for the Google Mobile Ads mediation API (an ad service, not rebuilt); the host's side is played by the example and the tests. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
    };
}
