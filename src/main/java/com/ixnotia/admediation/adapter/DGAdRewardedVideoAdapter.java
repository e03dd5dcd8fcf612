/*
 * Wraps one platform's rewarded-video custom event. The constructor resolves the platform from its
 * id, and getCustomEvent builds the event lazily through DGAdRewardedVideoFactory. loadAd starts
 * the event with the DGAdUtils context and with this adapter as the event's listener, while show
 * and invalidate act on whatever event has been built so far. Each event callback is re-posted to
 * the UI thread and handed, together with this adapter, to the current adapter listener. That
 * listener can be replaced or cleared at any time.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdConfig;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.factory.DGAdRewardedVideoFactory;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * Loads and shows one platform's rewarded video and relays its events to the listener on the UI
 * thread.
 */
public class DGAdRewardedVideoAdapter implements DGAdRewardedVideoCustomEvent.Listener {
    /**
     * Every callback carries the adapter that raised it, so one listener can serve several
     * adapters.
     */
    public interface DGAdRewardedVideoAdapterListener {
        public void onRewardedVideoLoadSuccess(DGAdRewardedVideoAdapter adapter);

        public void onRewardedVideoLoadFailure(DGAdRewardedVideoAdapter adapter, DGAdErrorCode error);

        public void onRewardedVideoStarted(DGAdRewardedVideoAdapter adapter);

        public void onRewardedVideoPlaybackError(DGAdRewardedVideoAdapter adapter, DGAdErrorCode error);

        public void onRewardedVideoClicked(DGAdRewardedVideoAdapter adapter);

        public void onRewardedVideoClosed(DGAdRewardedVideoAdapter adapter);

        public void onRewardedVideoCompleted(DGAdRewardedVideoAdapter adapter);

        public void onRewardedVideoExpired(DGAdRewardedVideoAdapter adapter);
    }

    protected Map<String, Object> mInfo;
    protected DGAdType mAdType;
    protected String mPlatformId;
    protected DGAdPlatform mPlatform;
    protected DGAdRewardedVideoCustomEvent mCustomEvent = null;
    private DGAdRewardedVideoAdapterListener mListener = null;

    public DGAdRewardedVideoAdapter(
            String platformId, Map<String, Object> info,
            DGAdType adType, DGAdRewardedVideoAdapterListener listener) {
        // A null info map is only logged; construction goes on, and the null map is later passed
        // to the event.
        DGAdAssert.checkNotNull(info);
        mInfo = info;
        mAdType = adType;
        mPlatformId = platformId;
        // Resolved once, so the platform, and with it the event class, is fixed for the adapter's
        // life.
        mPlatform = DGAdConfig.getAdPlatform(mPlatformId);
        mListener = listener;
    }

    public void setListener(DGAdRewardedVideoAdapterListener listener) {
        mListener = listener;
    }

    public DGAdRewardedVideoCustomEvent getCustomEvent() {
        // The event is built on first need and reused by later loads until invalidate clears it.
        if (null == mCustomEvent) {
            mCustomEvent = DGAdRewardedVideoFactory.buildCustomEvent(mPlatform);
        }
        return mCustomEvent;
    }

    public void loadAd() {
        // The try covers building the event as well as starting it. If the factory yields null,
        // the call throws here too, and every exception becomes INTERNAL_ERROR on the usual
        // UI-thread path instead of reaching the caller.
        try {
            getCustomEvent().loadRewardedVideo(DGAdUtils.getContext(), this, mInfo);
        } catch (Exception exception) {
            DGAdLog.e("(loadAd) Loading a custom event threw an exception:%s", exception);
            onRewardedVideoLoadFailure(DGAdErrorCode.INTERNAL_ERROR);
        }
    }

    public void show() {
        // Before any load, or after invalidate, there is no event, so nothing is shown.
        if (mCustomEvent != null) {
            mCustomEvent.showRewardedVideo();
        }
    }

    /**
     * The custom event is told and dropped; a later load builds a new one.
     */
    public void invalidate() {
        if (mCustomEvent != null) {
            mCustomEvent.onInvalidate();
            mCustomEvent = null;
        }
    }

    /*
    interface of DGAdRewardedVideoCustomEvent.Listener
     */

    @Override
    public void onRewardedVideoLoadSuccess() {
        // self captures the adapter because this inside the Runnable would refer to the Runnable.
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the Runnable runs, not when it is posted, so a
                // listener cleared in between hears nothing; every callback below works the same
                // way.
                if (mListener != null) {
                    mListener.onRewardedVideoLoadSuccess(self);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoLoadFailure(final DGAdErrorCode error) {
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoLoadFailure(self, error);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoStarted() {
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoStarted(self);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoPlaybackError(final DGAdErrorCode error) {
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoPlaybackError(self, error);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoClicked() {
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoClicked(self);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoClosed() {
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoClosed(self);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoCompleted() {
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoCompleted(self);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoExpired() {
        final DGAdRewardedVideoAdapter self = this;
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoExpired(self);
                }
            }
        });
    }
}
