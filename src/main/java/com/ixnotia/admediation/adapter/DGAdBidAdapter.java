/*
 * Wraps one platform's bid custom event for a given ad type. The constructor resolves the platform
 * from the platform id and reads the SDK placement id from info, using that platform's placement
 * key. loadBid passes the ad type, this adapter and info to the lazily built event. The event's
 * responses are reposted to the UI thread before they reach this adapter's listener. Win and loss
 * notices share one flag, so only the first of them is delivered.
 */
package com.ixnotia.admediation.adapter;

import android.text.TextUtils;

import com.ixnotia.admediation.DGAdBid;
import com.ixnotia.admediation.DGAdConfig;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdBidCustomEvent;
import com.ixnotia.admediation.factory.DGAdBidFactory;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

public class DGAdBidAdapter implements DGAdBidCustomEvent.Listener {
    public interface Listener {
        public void handleBidResponse(DGAdBidAdapter adapter, DGAdBid bid);

        public void handleBidResponseFailure(DGAdBidAdapter adapter, String error);
    }

    protected Map<String, Object> mInfo;
    protected DGAdType mAdType;
    protected String mPlatformId;
    protected DGAdPlatform mPlatform;
    protected String mSdkPlacementId;
    protected DGAdBid mBid;
    protected DGAdBidCustomEvent mCustomEvent = null;
    private boolean mNotified = false;
    private Listener mListener = null;

    /**
     * Leaves every field unset, so getCustomEvent passes a null platform to the factory unless a
     * subclass fills the fields in first.
     */
    protected DGAdBidAdapter() {

    }

    public DGAdBidAdapter(
            String platformId, Map<String, Object> info,
            DGAdType adType) {
        DGAdAssert.checkNotNull(info);
        mInfo = info;
        mAdType = adType;
        mPlatformId = platformId;
        mPlatform = DGAdConfig.getAdPlatform(mPlatformId);

        // If the key is empty or absent from info, the placement id stays null and only an error
        // is logged; construction still succeeds. A present value must be a String, or the cast
        // throws ClassCastException.
        String sdkPlacementKey = DGAdConfig.getSdkPlacmentKey(mPlatform);
        if (!TextUtils.isEmpty(sdkPlacementKey) && info.containsKey(sdkPlacementKey)) {
            mSdkPlacementId = (String) info.get(sdkPlacementKey);
        } else {
            DGAdLog.e("mSdkPlacementId init failed!platformId=%s,info=%s", platformId, info);
        }
    }

    /**
     * Empty here, so calling it has no effect unless a subclass overrides it.
     */
    public void invalidate() {

    }

    public DGAdBid getBid() {
        return mBid;
    }

    public Map<String, Object> getInfo() {
        return mInfo;
    }

    public DGAdType getAdType() {
        return mAdType;
    }

    public String getPlatformId() {
        return mPlatformId;
    }

    public String sdkPlacementId() {
        return mSdkPlacementId;
    }

    public DGAdPlatform getPlatform() {
        return mPlatform;
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public DGAdBidCustomEvent getCustomEvent() {
        if (null == mCustomEvent) {
            mCustomEvent = DGAdBidFactory.buildCustomEvent(mPlatform);
        }
        return mCustomEvent;
    }

    public void notifyWin() {
        // Once either notifyWin or notifyLoss has run, both later calls only log an error. The
        // logged values come from mBid, which is set only after the reposted response runnable has
        // run.
        if (!mNotified) {
            mNotified = true;
            getCustomEvent().notifyWin();
            if (mBid != null) {
                DGAdLog.d("notifyWin: %s %f %s", mAdType, mBid.getPrice(), mBid.getCurrency());
            }
        } else {
            DGAdLog.e("notifyWin: already notified");
        }
    }

    public void notifyLoss() {
        if (!mNotified) {
            mNotified = true;
            getCustomEvent().notifyLoss();
            if (mBid != null) {
                DGAdLog.d("notifyLoss: %s %f %s", mAdType, mBid.getPrice(), mBid.getCurrency());
            }
        } else {
            DGAdLog.e("notifyLoss: already notified");
        }
    }

    public void loadBid() {
        // Must be called on the UI thread.
        DGAdAssert.checkUiThread();

        try {
            getCustomEvent().loadBid(DGAdUtils.getContext(), getAdType(), this, getInfo());
        } catch (Exception exception) {
            // Any exception thrown synchronously becomes an INTERNAL_ERROR failure. It is
            // delivered to the listener directly, without the UI-thread repost used for event
            // responses.
            DGAdLog.e("(loadBid) Loading a custom event threw an exception:%s", exception);
            if (mListener != null) {
                mListener.handleBidResponseFailure(this, DGAdErrorCode.INTERNAL_ERROR.toString());
            }
        }
    }

    /*
    interface of DGAdBidCustomEvent.Listener
     */

    @Override
    public void handleBidResponse(final DGAdBid bid) {
        final DGAdBidAdapter self = this;
        // Reposting means mBid is written and the listener is called on the UI thread, whatever
        // thread the custom event answers on.
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mBid = bid;
                if (mListener != null) {
                    mListener.handleBidResponse(self, bid);
                }
            }
        });
    }

    @Override
    public void handleBidResponseFailure(final String error) {
        final DGAdBidAdapter self = this;
        // A failure leaves mBid untouched, so any bid stored earlier is still returned by getBid.
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.handleBidResponseFailure(self, error);
                }
            }
        });
    }
}
