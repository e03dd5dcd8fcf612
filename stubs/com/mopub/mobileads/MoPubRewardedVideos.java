/*
 * Stand-in for the MoPub SDK's rewarded videos (an ad service, not rebuilt). An ad unit fills only
 * when the example or a test has stocked an ad for it, else it answers no fill. Showing a loaded
 * ad plays it at once: started, completed, closed.
 */
package com.mopub.mobileads;

import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener sListener = null;
    private static final Set<String> sStocked = new HashSet<>();
    private static final Set<String> sLoaded = new HashSet<>();

    /** The ad server's side: one ad for the unit to fill its next load. */
    public static void stockAd(String adUnitId) {
        sStocked.add(adUnitId);
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        // Calls the listener before returning; the real SDK loads over the network and calls back
        // later.
        if (sStocked.remove(adUnitId)) {
            sLoaded.add(adUnitId);
            sListener.onRewardedVideoLoadSuccess(adUnitId);
        } else {
            sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
        }
    }

    public static void showRewardedVideo(String adUnitId) {
        if (sLoaded.remove(adUnitId)) {
            sListener.onRewardedVideoStarted(adUnitId);
            sListener.onRewardedVideoCompleted(adUnitId);
            sListener.onRewardedVideoClosed(adUnitId);
        } else {
            sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
        }
    }
}
