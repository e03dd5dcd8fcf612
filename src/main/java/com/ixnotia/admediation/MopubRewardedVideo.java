/*
 * Adapts MoPub's rewarded video SDK to the DGAdRewardedVideoCustomEvent contract.
 * loadRewardedVideo stores the listener and ad unit id, registers this object with the SDK and
 * starts a load, and showRewardedVideo then shows that same unit. Each SDK callback passes through
 * isMine and is forwarded with MoPub error codes narrowed to DGAdErrorCode. onInvalidate clears
 * the listener, which silences every later callback.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.text.TextUtils;

import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Map;

/**
 * The MoPub rewarded video that DGAdRewardedVideoFactory names for Mopub. It serves the ad unit
 * id of the info, and only the SDK's events for that ad unit reach its listener.
 */
public class MopubRewardedVideo extends DGAdRewardedVideoCustomEvent implements MoPubRewardedVideoListener {
    private Listener mListener = null;
    private String mAdUnitId = null;

    @Override
    public void loadRewardedVideo(Context context, Listener listener, Map<String, Object> info) {
        mListener = listener;
        // The Mopub key is platform_ad_unit_id, so info {"platform_ad_unit_id":"abc"} loads unit
        // "abc"; a missing entry leaves the id null.
        mAdUnitId = (String) info.get(DGAdConfig.getSdkPlacmentKey(DGAdPlatform.Mopub));
        // The listener is registered before the load starts so that the load's result callbacks
        // reach this object.
        MoPubRewardedVideos.setRewardedVideoListener(this);
        MoPubRewardedVideos.loadRewardedVideo(mAdUnitId);
    }

    @Override
    public void showRewardedVideo() {
        // Shows the unit stored by the last loadRewardedVideo, so it must follow a load.
        MoPubRewardedVideos.showRewardedVideo(mAdUnitId);
    }

    @Override
    public void onInvalidate() {
        // After this, isMine is false for every unit, so later SDK callbacks are dropped even when
        // they name this unit.
        mListener = null;
    }

    private boolean isMine(String adUnitId) {
        // TextUtils.equals also treats two nulls as equal. The listener check here is what keeps
        // the forwarding calls below from touching a null listener.
        return mListener != null && TextUtils.equals(adUnitId, mAdUnitId);
    }

    private static DGAdErrorCode toErrorCode(MoPubErrorCode errorCode) {
        switch (errorCode) {
            case NO_FILL:
                return DGAdErrorCode.NO_FILL;
            case NETWORK_TIMEOUT:
                return DGAdErrorCode.NETWORK_TIMEOUT;
            case SERVER_ERROR:
                return DGAdErrorCode.SERVER_ERROR;
            // All other MoPub codes collapse to INTERNAL_ERROR.
            default:
                return DGAdErrorCode.INTERNAL_ERROR;
        }
    }

    /*
    interface of MoPubRewardedVideoListener
     */

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        if (isMine(adUnitId)) {
            mListener.onRewardedVideoLoadSuccess();
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        if (isMine(adUnitId)) {
            mListener.onRewardedVideoLoadFailure(toErrorCode(errorCode));
        }
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        if (isMine(adUnitId)) {
            mListener.onRewardedVideoStarted();
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        if (isMine(adUnitId)) {
            mListener.onRewardedVideoPlaybackError(toErrorCode(errorCode));
        }
    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        if (isMine(adUnitId)) {
            mListener.onRewardedVideoClicked();
        }
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        if (isMine(adUnitId)) {
            mListener.onRewardedVideoClosed();
        }
    }

    @Override
    public void onRewardedVideoCompleted(String adUnitId) {
        if (isMine(adUnitId)) {
            mListener.onRewardedVideoCompleted();
        }
    }
}
