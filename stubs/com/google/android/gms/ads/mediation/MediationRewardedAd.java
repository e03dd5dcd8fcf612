/* Stand-in for the Google Mobile Ads mediation API (an ad service, not rebuilt); the host's side is played by the example and the tests. */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
