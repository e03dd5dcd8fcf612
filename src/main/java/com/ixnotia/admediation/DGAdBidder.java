/*
 * Pairs an auction entrant's info map and ad type with the platform that DGAdConfig resolves from
 * its id. The map is kept as given, not copied. The bid is null until setBid is called, so getBid
 * returns null for a bidder that has not won.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * One platform's place in an auction. The platform is looked up from platformId; the bid is set
 * when the platform wins.
 */
public class DGAdBidder {
    protected Map<String, Object> mInfo;
    protected DGAdType mAdType;
    protected DGAdPlatform mPlatform;
    protected DGAdBid mBid;

    public DGAdBidder(String platformId, Map<String, Object> info, DGAdType adType) {
        mInfo = info;
        mAdType = adType;
        // The platform is resolved once, so an id such as "chartboost_1" fixes the bidder to
        // Chartboost for its whole life; a prefix that matches no platform gives Unknown.
        mPlatform = DGAdConfig.getAdPlatform(platformId);
    }

    public DGAdPlatform getPlatform() {
        return mPlatform;
    }

    public DGAdType getAdType() {
        return mAdType;
    }

    public Map<String, Object> getInfo() {
        return mInfo;
    }

    public DGAdBid getBid() {
        return mBid;
    }

    public void setBid(DGAdBid bid) {
        mBid = bid;
    }
}
