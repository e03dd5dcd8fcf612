/*
 * Defines what a platform's rewarded video must do: load with a context, a listener and the info
 * map, show the loaded ad, and drop its listener when invalidated. The Listener carries load,
 * playback, click, close, completion and expiry events back to the caller.
 */
package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Subclasses are created through a no-argument constructor by DGAdRewardedVideoFactory, so every
 * subclass must declare one.
 */
public abstract class DGAdRewardedVideoCustomEvent
{
    public interface Listener
    {
        void onRewardedVideoLoadSuccess();
        void onRewardedVideoLoadFailure(DGAdErrorCode error);
        void onRewardedVideoStarted();
        void onRewardedVideoPlaybackError(DGAdErrorCode error);
        void onRewardedVideoClicked();
        void onRewardedVideoClosed();
        void onRewardedVideoCompleted();
        void onRewardedVideoExpired();
    }

    public abstract void loadRewardedVideo(Context context, Listener listener, Map<String, Object> info);
    public abstract void showRewardedVideo();
    /**
     * After this call, implementations such as MopubRewardedVideo stop forwarding events, and
     * DGAdRewardedVideoAdapter drops its reference to the event.
     */
    public abstract void onInvalidate();
}
