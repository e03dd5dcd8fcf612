/* Stand-in for the Facebook bidding kit's waterfall entry (an ad service, not rebuilt). */
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public interface WaterfallEntry {
    Bid getBid();

    double getCPMCents();

    String getEntryName();
}
