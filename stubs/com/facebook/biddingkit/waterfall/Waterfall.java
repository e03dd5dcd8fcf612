/* Stand-in for the Facebook bidding kit's waterfall (an ad service, not rebuilt). */
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public interface Waterfall {
    Iterable<? extends WaterfallEntry> entries();

    void insert(Bid bid);
}
