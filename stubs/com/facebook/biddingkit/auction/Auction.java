/*
 * Stand-in for the Facebook bidding kit's auction (an ad service, not rebuilt): asks each bidder
 * for its bid, inserts each bid it gets into the waterfall and reports the waterfall.
 */
package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.BiddingKit;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

public class Auction {
    private final List<Bidder> mBidders;

    private Auction(List<Bidder> bidders) {
        mBidders = bidders;
    }

    public void startAuction(Waterfall waterfall, AuctionListener listener) {
        // Asks the bidders in turn and calls the listener before returning; the real auction
        // completes asynchronously.
        for (Bidder bidder : mBidders) {
            Bid bid = bidder.requestBid();
            if (bid != null) {
                waterfall.insert(bid);
            }
        }
        listener.onAuctionCompleted(waterfall);
    }

    public void notifyDisplayWinner(WaterfallEntry entry) {
        BiddingKit.notifyDisplayWinner(entry.getEntryName());
    }

    public static class Builder {
        private final List<Bidder> mBidders = new ArrayList<>();

        public Builder addBidder(Bidder bidder) {
            mBidders.add(bidder);
            return this;
        }

        public Auction build() {
            return new Auction(mBidders);
        }
    }
}
