/*
 * Stand-in for the Facebook bidding kit (an ad service, not rebuilt), together with the bidding
 * service its bidders ask. A bidder bids only what the example or a test has offered for its
 * placement (Facebook) or app id (Chartboost), and only once the kit is initialized.
 */
package com.facebook.biddingkit;

import android.content.Context;

import com.facebook.biddingkit.gen.Bid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingKit {
    private static boolean sInitialized = false;
    private static final Map<String, Bid> sOffers = new HashMap<>();
    private static final List<String> sDisplayWinners = new ArrayList<>();

    public static void init(Context context) {
        // Only sets a flag here; the real kit uses the context to set itself up.
        sInitialized = true;
    }

    /** Registers what the service bids for a placement or app id, in CPM cents. */
    public static void offer(String key, double priceCents, String currency) {
        sOffers.put(key, new Bid(null, priceCents, currency));
    }

    public static void clearOffers() {
        sOffers.clear();
        sDisplayWinners.clear();
    }

    /** The bid of the named bidder for the key, or null without an offer. */
    public static Bid requestBid(String bidderName, String key) {
        Bid offer = sOffers.get(key);
        if (!sInitialized || offer == null) {
            return null;
        }
        return new Bid(bidderName, offer.getPrice(), offer.getCurrency());
    }

    public static void notifyDisplayWinner(String bidderName) {
        sDisplayWinners.add(bidderName);
    }

    /** The names of the bidders told that they won, in order. */
    public static List<String> getDisplayWinners() {
        return sDisplayWinners;
    }
}
