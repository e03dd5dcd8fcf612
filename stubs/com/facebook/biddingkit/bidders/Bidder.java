/* Stand-in for the Facebook bidding kit's bidder (an ad service, not rebuilt). */
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.Bid;

public interface Bidder {
    /** This bidder's bid, or null when it makes none. */
    Bid requestBid();
}
