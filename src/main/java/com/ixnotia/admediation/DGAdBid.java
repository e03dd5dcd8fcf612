/*
 * Holds one auction bid as an immutable value: the constructor sets the bidder name, price and
 * currency once and the getters only read them. DGFacebook.toBid builds one from a bidding-kit
 * bid.
 */
package com.ixnotia.admediation;

/**
 * One bid of an auction: who made it, its price and the currency of that price.
 */
public class DGAdBid {
    private String mBidderName;
    private double mPrice;
    private String mCurrency;

    public DGAdBid(String bidderName, double price, String currency) {
        mBidderName = bidderName;
        mPrice = price;
        mCurrency = currency;
    }

    public String getBidderName() {
        return mBidderName;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getCurrency() {
        return mCurrency;
    }
}
