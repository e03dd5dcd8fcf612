/* Stand-in for the Facebook bidding kit's auction listener (an ad service, not rebuilt). */
package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.waterfall.Waterfall;

public interface AuctionListener {
    void onAuctionCompleted(Waterfall waterfall);
}
