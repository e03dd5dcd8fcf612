/*
 * Defines the contract of a platform bid. loadBid starts fetching a bid and answers through the
 * Listener with a bid or an error string, then notifyWin or notifyLoss tells the platform how the
 * auction ended.
 */
package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.DGAdBid;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * Subclasses are created through a no-argument constructor by DGAdBidFactory, so every subclass
 * must declare one.
 */
public abstract class DGAdBidCustomEvent
{
    public interface Listener
    {
        void handleBidResponse(DGAdBid bid);
        void handleBidResponseFailure(String error);
    }

    public abstract void loadBid(Context context, DGAdType adType, Listener listener, Map<String, Object> info);
    public abstract void notifyWin();
    public abstract void notifyLoss();
}
