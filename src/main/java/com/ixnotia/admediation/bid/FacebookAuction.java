/*
 * Runs a header-bidding auction through the Facebook bidding kit across the mediation's Facebook
 * and Chartboost bidders, and reports the result to the mediation listener. startAuction stores
 * the listener and bidders, initializes both SDKs, builds one bidding-kit bidder per supported
 * DGAdBidder and starts the auction. The completion callback takes the first waterfall entry,
 * copies its bid onto the matching DGAdBidder and calls onAuctionCompleted with it, or with a null
 * bid. The chosen entry is kept so that notifyWin, called after completion, can report it as the
 * displayed winner.
 */
package com.ixnotia.admediation.bid;

import android.content.Context;

import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.ixnotia.admediation.DGAdBidder;
import com.ixnotia.admediation.DGChartboostUtils;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdAuctionCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.util.Iterator;

public class FacebookAuction extends DGAdAuctionCustomEvent {
    /**
     * Set by startAuction and its callback and read later by notifyWin; each new auction replaces
     * them.
     */
    private Auction mAuction;
    private DGAdBidder[] mbidders;
    private WaterfallEntry mWaterfallEntry;
    /**
     * Dispatches on the bidder's platform; unsupported platforms, and bidders the platform helpers
     * reject, give null and are left out of the auction.
     */
    public static Bidder createBidder(Context context,DGAdBidder bidder) {
        if (bidder.getPlatform() == DGAdPlatform.Facebook) {
            return DGFacebook.createFacebookBidder(context,bidder);

        }else if (bidder.getPlatform() == DGAdPlatform.Chartboost) {
            return DGChartboost.createChartbootBidder(context,bidder);
        }  else {
            DGAdLog.e("toBidder: %s is not implement!", bidder.getPlatform());
            return null;
        }
    }

    /**
     * Returns the first bidder of the given platform, or null before startAuction or when none
     * matches.
     */
    private DGAdBidder getBidder(DGAdPlatform platform) {
        DGAdBidder bidder = null;
        if (mbidders == null)
            return bidder;
        for (DGAdBidder item:mbidders) {
            if (item.getPlatform() == platform) {
                bidder = item;
                break;
            }
        }
        return bidder;
    }

    @Override
    public void notifyWin() {
        // Both fields are set only after an auction has completed with at least one entry, so an
        // earlier call does not notify the kit.
        if (mAuction != null && mWaterfallEntry != null) {
            mAuction.notifyDisplayWinner(mWaterfallEntry);
        } else {
            DGAdLog.e("");
        }
    }

    @Override
    public void notifyLoss() {

    }

    @Override
    public void startAuction(Context context,DGAdBidder[] bidders, Listener listener) {
        setAdListener(listener);
        mbidders = bidders;
        // Chartboost is started only if it is not yet running and a Chartboost bidder is in the
        // list, using that bidder's credentials.
        DGFacebook.init(context);
        if (!DGChartboostUtils.getInstance().isChartboostInited()) {
            DGAdBidder bidder = getBidder(DGAdPlatform.Chartboost);
            if (bidder != null) {
                DGChartboost.init(context, bidder.getInfo());
            }
        }
        Auction.Builder builder = new Auction.Builder();
        // Bidders that cannot be built are skipped, so the auction may run with fewer bidders than
        // were passed in, or with none.
        for (DGAdBidder adBidder:bidders) {
            Bidder bidder = createBidder(context,adBidder);
            if (bidder != null) {
                builder.addBidder(bidder);
            }
        }

        Waterfall waterfall = new WaterfallImpl();

        mAuction = builder.build();
        mAuction.startAuction(waterfall, new AuctionListener() {
            @Override
            public void onAuctionCompleted(Waterfall waterfall) {
                DGAdLog.d("onAuctionCompleted");
                if (getAdListener() != null) {
                    // Only the first entry of the completed waterfall is considered.
                    Iterator<? extends WaterfallEntry> iterator = waterfall.entries().iterator();
                    if (iterator.hasNext()) {
                        WaterfallEntry waterfallEntry = iterator.next();
                        // Stored before the bid check, so notifyWin can report this entry even
                        // when its bid is null.
                        mWaterfallEntry = waterfallEntry;
                        String name = waterfallEntry.getEntryName();
                        Bid bid = waterfallEntry.getBid();
                        if (bid != null) {
                            // Entry names from the bidding kit are matched to mediation platforms;
                            // the converted bid is stored on that DGAdBidder and passed to the
                            // listener.
                            if ("FACEBOOK_BIDDER".equals(name)) { //Facebook
                                DGAdBidder facebook = getBidder(DGAdPlatform.Facebook);
                                if (facebook != null) {
                                    facebook.setBid(DGFacebook.toBid(bid));
                                    getAdListener().onAuctionCompleted(mbidders, facebook.getBid());
                                    return;
                                } else {
                                    DGAdLog.e("%s not found!", name);
                                }


                            } else if ("CHARTBOOST_BIDDER".equals(name)) { //Chartboost
                                DGAdBidder chartboost = getBidder(DGAdPlatform.Chartboost);
                                if (chartboost != null) {
                                    chartboost.setBid(DGFacebook.toBid(bid));
                                    getAdListener().onAuctionCompleted(mbidders, chartboost.getBid());
                                    return;
                                } else {
                                    DGAdLog.e("%s not found!", name);
                                }
                            } else {
                                DGAdLog.e("%s not support", name);
                            }
                        }
                    }

                    // Reached when the waterfall is empty, the bid is null, or the name or
                    // platform bidder is unknown; the listener then gets a null bid.
                    getAdListener().onAuctionCompleted(mbidders, null);
                } else {
                    DGAdLog.e("onAuctionCompleted: getAdListener is null!");
                }
            }
        });
    }
}
