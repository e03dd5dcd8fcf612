/*
 * Runs one auction through a custom event that the factory builds on first use. startAuction hands
 * the bidders and this adapter to the event on the UI thread. The event answers through
 * onAuctionCompleted, which stores the resulting bid and passes the bidders on to this adapter's
 * own listener. One shared notified flag lets only the first of notifyWin or notifyLoss reach the
 * custom event.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdBid;
import com.ixnotia.admediation.DGAdBidder;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdAuctionCustomEvent;
import com.ixnotia.admediation.factory.DGAdAuctionFactory;

public class DGAdAuctionAdapter implements DGAdAuctionCustomEvent.Listener {
    public interface Listener {
        public void onAuctionCompleted(DGAdAuctionAdapter adapter, DGAdBidder[] bidders);
    }

    private Listener mListener = null;
    private DGAdBidder[] mBidders;
    protected DGAdBid mBid;
    protected DGAdAuctionCustomEvent mCustomEvent = null;
    private boolean mNotified = false;

    public DGAdAuctionAdapter(DGAdBidder[] bidders) {
        mBidders = bidders;
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public DGAdBid getBid() {
        return mBid;
    }

    /**
     * Returns the first bidder in array order whose getBid is non-null, which need not be the
     * highest price; returns null when the array is null or no bidder holds a bid.
     */
    public DGAdBidder getWinner() {
        if (mBidders != null) {
            for (DGAdBidder bidder : mBidders) {
                if (bidder.getBid() != null) {
                    return bidder;
                }
            }
        }
        return null;
    }


    public void notifyWin() {
        // The flag is never reset, so after either notice every later win or loss call only logs
        // an error.
        if (mNotified) {
            DGAdLog.e("notifyWin: already notified");
            return;
        }
        mNotified = true;
        getCustomEvent().notifyWin();
        if (mBid != null) {
            DGAdLog.d(
                    "notifyWin: %s %f %s", mBid.getBidderName(), mBid.getPrice(),
                    mBid.getCurrency());
        }
    }

    public void notifyLoss() {
        if (mNotified) {
            DGAdLog.e("notifyLoss: already notified");
            return;
        }
        mNotified = true;

        getCustomEvent().notifyLoss();
        if (mBid != null) {
            DGAdLog.d(
                    "notifyLoss: %s %f %s", mBid.getBidderName(), mBid.getPrice(),
                    mBid.getCurrency());
        }
    }

    public void startAuction() {
        DGAdAssert.checkUiThread();

        try {
            getCustomEvent().startAuction(DGAdUtils.getContext(), mBidders, this);
        } catch (Exception exception) {
            DGAdLog.e("(startAuction) Loading a custom event threw an exception:%s", exception);
            // A failed start still runs the completion path with a null bid, so the listener hears
            // back with the original bidders and getBid then returns null.
            onAuctionCompleted(mBidders, null);
        }
    }

    @Override
    public void onAuctionCompleted(DGAdBidder[] bidders, DGAdBid bid) {
        mBid = bid;
        if (mListener != null) {
            mListener.onAuctionCompleted(this, bidders);
        }
    }

    public DGAdAuctionCustomEvent getCustomEvent() {
        if (null == mCustomEvent) {
            // Built once and reused, so the start call and the later win or loss notice all go to
            // the same event instance.
            mCustomEvent = DGAdAuctionFactory.buildCustomEvent();
        }
        return mCustomEvent;
    }
}
