/* Stand-in for the Facebook bidding kit's bid (an ad service, not rebuilt). */
package com.facebook.biddingkit.gen;

public class Bid {
    private final String mBidderName;
    private final double mPrice;
    private final String mCurrency;

    public Bid(String bidderName, double price, String currency) {
        mBidderName = bidderName;
        mPrice = price;
        mCurrency = currency;
    }

    public String getBidderName() {
        return mBidderName;
    }

    /** CPM in cents. */
    public double getPrice() {
        return mPrice;
    }

    public String getCurrency() {
        return mCurrency;
    }
}
