/* Stand-in for the Facebook bidding kit's Chartboost bidder (an ad service, not rebuilt). */
package com.facebook.biddingkit.chartboost;

import com.facebook.biddingkit.BiddingKit;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.ChartboostAdFormat;

public class ChartboostBidder implements Bidder {
    public static final String NAME = "CHARTBOOST_BIDDER";

    private final Builder mBuilder;

    private ChartboostBidder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public Bid requestBid() {
        return BiddingKit.requestBid(NAME, mBuilder.mAppId);
    }

    public ChartboostAdFormat getAdFormat() {
        return mBuilder.mAdFormat;
    }

    public String getLocation() {
        return mBuilder.mLocation;
    }

    public String getPublisherId() {
        return mBuilder.mPublisherId;
    }

    public String getPublisherName() {
        return mBuilder.mPublisherName;
    }

    public String getStoreUrl() {
        return mBuilder.mStoreUrl;
    }

    public String[] getCategories() {
        return mBuilder.mCategories;
    }

    public static class Builder {
        private final String mAppId;
        private final String mLocation;
        private final String mPublisherId;
        private final String mPublisherName;
        private final ChartboostAdFormat mAdFormat;
        private final String mStoreUrl;
        private final String[] mCategories;

        public Builder(String appId, String location, String publisherId, String publisherName,
                ChartboostAdFormat adFormat, String storeUrl, String[] categories, String sdkVersion) {
            mAppId = appId;
            mLocation = location;
            mPublisherId = publisherId;
            mPublisherName = publisherName;
            mAdFormat = adFormat;
            mStoreUrl = storeUrl;
            mCategories = categories;
        }

        public Builder setTestMode(boolean testMode) {
            // The flag is ignored here; the real builder applies test mode to its bid requests.
            return this;
        }

        public ChartboostBidder build() {
            return new ChartboostBidder(this);
        }
    }
}
