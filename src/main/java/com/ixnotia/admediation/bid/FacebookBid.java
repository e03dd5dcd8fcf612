/*
 * Runs a one-entrant auction to produce a single bid. loadBid wraps the info in a bidder with id
 * "facebook", which DGAdConfig maps to Facebook. onAuctionCompleted then reports the winning bid,
 * or a NO_FILL failure, to the listener kept from loadBid. Win and loss notices go to the same
 * auction object.
 */
package com.ixnotia.admediation.bid;

import android.content.Context;

import com.ixnotia.admediation.DGAdBid;
import com.ixnotia.admediation.DGAdBidder;
import com.ixnotia.admediation.event.DGAdAuctionCustomEvent;
import com.ixnotia.admediation.event.DGAdBidCustomEvent;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * A Facebook bid: a FacebookAuction over the one Facebook bidder of the info.
 */
public class FacebookBid extends DGAdBidCustomEvent implements DGAdAuctionCustomEvent.Listener {
    /**
     * One auction is created per instance and reused by every loadBid call.
     */
    private FacebookAuction mAuction = new FacebookAuction();
    private Listener mListener;

    @Override
    public void loadBid(Context context, DGAdType adType, Listener listener, Map<String, Object> info) {
        mListener = listener;
        DGAdBidder[] bidders = { new DGAdBidder("facebook", info, adType) };
        mAuction.startAuction(context, bidders, this);
    }

    @Override
    public void onAuctionCompleted(DGAdBidder[] hitBidders, DGAdBid winBid) {
        if (winBid != null) {
            mListener.handleBidResponse(winBid);
        } else {
            // The failure is the enum's name as a string, so the listener receives "NO_FILL".
            mListener.handleBidResponseFailure(DGAdErrorCode.NO_FILL.toString());
        }
    }

    @Override
    public void notifyWin() {
        mAuction.notifyWin();
    }

    @Override
    public void notifyLoss() {
        mAuction.notifyLoss();
    }
}
