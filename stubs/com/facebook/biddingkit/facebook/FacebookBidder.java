/* Stand-in for the Facebook bidding kit's Facebook bidder (an ad service, not rebuilt). */
package com.facebook.biddingkit.facebook;

import com.facebook.biddingkit.BiddingKit;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FacebookBidder implements Bidder {
    public static final String NAME = "FACEBOOK_BIDDER";

    private final Builder mBuilder;

    private FacebookBidder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public Bid requestBid() {
        return BiddingKit.requestBid(NAME, mBuilder.mPlacementId);
    }

    public static class Builder {
        private final String mPlacementId;

        public Builder(String appId, String placementId, FacebookAdBidFormat format) {
            // appId and format are ignored here; the real bidder sends them with its request.
            mPlacementId = placementId;
        }

        public FacebookBidder build() {
            return new FacebookBidder(this);
        }
    }
}
