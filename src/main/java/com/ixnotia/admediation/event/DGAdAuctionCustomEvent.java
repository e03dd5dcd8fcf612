/*
 * Abstract base for an auction run over an array of bidders: subclasses start it, report the hit
 * bidders and the winning bid through Listener, and get win or loss notices through notifyWin and
 * notifyLoss.
 */
package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.DGAdBid;
import com.ixnotia.admediation.DGAdBidder;

public abstract class DGAdAuctionCustomEvent
{
    public interface Listener
    {
        void onAuctionCompleted(DGAdBidder[] hitBidders, DGAdBid winBid);
    }

    /**
     * Starts as null until setAdListener is called; startAuction takes its own listener argument
     * apart from this field.
     */
    private Listener mAdListener = null;

    public Listener getAdListener() { return mAdListener; }
    public void setAdListener(Listener listener) { mAdListener = listener; }

    public abstract void startAuction(Context context, DGAdBidder[] bidders, Listener listener);
    public abstract void notifyWin();
    public abstract void notifyLoss();
}
