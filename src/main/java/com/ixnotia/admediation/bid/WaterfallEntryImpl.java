/*
 * Holds one waterfall entry for the bidding kit: an optional bid, its CPM in cents and the
 * bidder's name.
 */
package com.ixnotia.admediation.bid;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class WaterfallEntryImpl implements WaterfallEntry,Comparable<WaterfallEntryImpl> {
    private double mCpm;
    Bid mBid;
    private String mBidderName;
    public WaterfallEntryImpl(@Nullable Bid bid, double cpm,String bidderName) {
        this.mBid = bid;
        this.mCpm = cpm;
        this.mBidderName = bidderName;
    }
    @Nullable
    @Override
    public Bid getBid() {
        return mBid;
    }

    @Override
    public double getCPMCents() {
        return mCpm;
    }

    @Override
    public String getEntryName() {
        return mBidderName;
    }

    /**
     * Orders by CPM from highest to lowest: an entry at 150 sorts before one at 90, because
     * Double.compare(90, 150) is negative.
     */
    @Override
    public int compareTo(WaterfallEntryImpl o) {
        return Double.compare(o.getCPMCents(), getCPMCents());
    }
}
