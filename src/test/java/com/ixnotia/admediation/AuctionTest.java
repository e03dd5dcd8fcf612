/*
 * Checks the auction and single-bid paths under Robolectric against BiddingKit offers. Each test
 * first creates the launcher activity so the ad code has a context, then clears earlier offers.
 * Offers are keyed by a Facebook placement id or a Chartboost app id, and the tests assert which
 * bidder wins, what bid it carries and what the listeners hear. runAuction and loadBid both record
 * into heard, but only runAuction clears it.
 */
package com.ixnotia.admediation;

import android.os.Looper;

import com.facebook.biddingkit.BiddingKit;
import com.facebook.biddingkit.gen.Bid;
import com.ixnotia.admediation.adapter.DGAdAuctionAdapter;
import com.ixnotia.admediation.adapter.DGAdBidAdapter;
import com.ixnotia.admediation.bid.WaterfallEntryImpl;
import com.ixnotia.admediation.bid.WaterfallImpl;
import com.ixnotia.admediation.type.DGAdType;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuctionTest {
    /**
     * Records listener events in the order they arrive. runAuction empties it after each check,
     * while loadBid rounds let it grow, which is why later assertions index into it.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() {
        // setup() runs onCreate, which hands the activity to DGAdUtils before any ad code needs a
        // context.
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        // Clearing here means each test sees only the offers it makes itself.
        BiddingKit.clearOffers();
    }

    /**
     * Facebook needs both an app id and a placement id. The placement sits under
     * platform_ad_unit_id, the key DGAdConfig gives Facebook, and it is also the key that Facebook
     * offers use.
     */
    private static Map<String, Object> facebookInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("platform_app_id", "fb_app");
        info.put("platform_ad_unit_id", "fb_placement");
        return info;
    }

    /**
     * The Chartboost info carries an app id and a signature but no placement key, so Chartboost
     * offers are made against cb_app.
     */
    private static Map<String, Object> chartboostInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("platform_app_id", "cb_app");
        info.put("platform_app_sign", "cb_sign");
        return info;
    }

    private DGAdAuctionAdapter runAuction(DGAdBidder... bidders) {
        DGAdAuctionAdapter auction = new DGAdAuctionAdapter(bidders);
        // Asserts that the listener receives this adapter and the very array passed in as its hit
        // bidders.
        auction.setListener((adapter, hitBidders) -> {
            assertSame(auction, adapter);
            assertSame(bidders, hitBidders);
            heard.add("completed");
        });
        auction.startAuction();
        // Checked straight after startAuction, so completion must be reported synchronously and
        // exactly once.
        assertEquals(Arrays.asList("completed"), heard);
        heard.clear();
        return auction;
    }

    @Test
    public void higherOfferWinsTheAuction() {
        // 150 for Facebook beats 120 for Chartboost, so the first round's winner is the Facebook
        // bidder, and the auction's bid is the same object stored on that bidder.
        BiddingKit.offer("fb_placement", 150, "USD");
        BiddingKit.offer("cb_app", 120, "USD");
        DGAdBidder facebook = new DGAdBidder("facebook_1", facebookInfo(), DGAdType.Interstitial);
        DGAdBidder chartboost = new DGAdBidder("chartboost_1", chartboostInfo(), DGAdType.Interstitial);
        DGAdAuctionAdapter auction = runAuction(facebook, chartboost);
        assertSame(facebook, auction.getWinner());
        assertSame(facebook.getBid(), auction.getBid());
        assertEquals("FACEBOOK_BIDDER", auction.getBid().getBidderName());
        assertEquals(150, auction.getBid().getPrice(), 0);
        assertEquals("USD", auction.getBid().getCurrency());

        // Offering again for cb_app lifts Chartboost to 200, above Facebook's 150, so Chartboost
        // wins the RewardedVideo round with a bid of 200.
        BiddingKit.offer("cb_app", 200, "EUR");
        facebook = new DGAdBidder("facebook_1", facebookInfo(), DGAdType.RewardedVideo);
        chartboost = new DGAdBidder("chartboost_1", chartboostInfo(), DGAdType.RewardedVideo);
        auction = runAuction(facebook, chartboost);
        assertSame(chartboost, auction.getWinner());
        assertEquals("CHARTBOOST_BIDDER", auction.getBid().getBidderName());
        assertEquals(200, auction.getBid().getPrice(), 0);
    }

    @Test
    public void noBidWithoutOffersOrBuildableBidders() {
        // With no offers at all, a valid Facebook bidder still completes the auction, but with no
        // winner and no bid.
        DGAdAuctionAdapter auction = runAuction(
                new DGAdBidder("facebook_1", facebookInfo(), DGAdType.Interstitial));
        assertNull(auction.getBid());
        assertNull(auction.getWinner());

        BiddingKit.offer("fb_placement", 150, "USD");
        BiddingKit.offer("cb_app", 120, "USD");
        Map<String, Object> noPlacement = facebookInfo();
        noPlacement.remove("platform_ad_unit_id");
        // Offers are live, yet no bidder can bid, each for its own reason: no placement id, empty
        // Chartboost info, the Banner type for both platforms, and a mopub id. Completion still
        // arrives, with no bid and no winner.
        auction = runAuction(
                new DGAdBidder("facebook_1", noPlacement, DGAdType.Interstitial),
                new DGAdBidder("chartboost_1", new HashMap<>(), DGAdType.Interstitial),
                new DGAdBidder("facebook_2", facebookInfo(), DGAdType.Banner),
                new DGAdBidder("chartboost_2", chartboostInfo(), DGAdType.Banner),
                new DGAdBidder("mopub_1", facebookInfo(), DGAdType.Interstitial));
        assertNull(auction.getBid());
        assertNull(auction.getWinner());

        // A null info map also ends in completion without a bid, and no exception escapes
        // startAuction.
        auction = runAuction(new DGAdBidder("facebook_1", null, DGAdType.Interstitial));
        assertNull(auction.getBid());
    }

    @Test
    public void winReachesTheDisplayedWinnerOnce() {
        BiddingKit.offer("fb_placement", 150, "USD");
        DGAdAuctionAdapter auction = runAuction(
                new DGAdBidder("facebook_1", facebookInfo(), DGAdType.Interstitial));
        // Two wins and a loss after one auction leave exactly one displayed winner,
        // FACEBOOK_BIDDER.
        auction.notifyWin();
        auction.notifyWin();
        auction.notifyLoss();
        assertEquals(Arrays.asList("FACEBOOK_BIDDER"), BiddingKit.getDisplayWinners());
    }

    private DGAdBidAdapter loadBid(String platformId) {
        // Every load uses the Facebook info; only the platform id changes between rounds.
        DGAdBidAdapter adapter = new DGAdBidAdapter(platformId, facebookInfo(), DGAdType.Interstitial);
        adapter.setListener(new DGAdBidAdapter.Listener() {
            @Override
            public void handleBidResponse(DGAdBidAdapter bidAdapter, DGAdBid bid) {
                // Bid responses must arrive on the main looper and name this adapter.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                assertSame(adapter, bidAdapter);
                heard.add("bid " + bid.getBidderName() + " " + bid.getPrice());
            }

            @Override
            public void handleBidResponseFailure(DGAdBidAdapter bidAdapter, String error) {
                heard.add("failure " + error);
            }
        });
        adapter.loadBid();
        // Idling the main looper runs the posted callbacks, so heard is filled before loadBid
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void oneBidThroughTheBidAdapter() {
        DGAdBidAdapter adapter = loadBid("facebook_1");
        // Without an offer the Facebook bid fails with "NO_FILL", the string FacebookBid sends
        // when its auction has no winner, and the adapter keeps no bid.
        assertEquals(Arrays.asList("failure NO_FILL"), heard);
        assertNull(adapter.getBid());
        adapter.notifyLoss();

        // DGAdBidFactory has no bid class for mopub_1, so the adapter reports INTERNAL_ERROR.
        // heard still holds the first entry, hence index 1.
        adapter = loadBid("mopub_1");
        assertEquals("failure INTERNAL_ERROR", heard.get(1));

        // With 175 offered, the third round gets a bid that prints as 175.0 because the price is a
        // double.
        BiddingKit.offer("fb_placement", 175, "USD");
        adapter = loadBid("facebook_1");
        assertEquals("bid FACEBOOK_BIDDER 175.0", heard.get(2));
        assertEquals(175, adapter.getBid().getPrice(), 0);
        // notifyWin reaches the bidding kit as a displayed win for FACEBOOK_BIDDER.
        adapter.notifyWin();
        assertEquals(Arrays.asList("FACEBOOK_BIDDER"), BiddingKit.getDisplayWinners());
    }

    @Test
    public void waterfallEntriesComeOutHighestFirst() {
        WaterfallImpl waterfall = new WaterfallImpl();
        // Bids are inserted low, high, middle, and entries come back 300, 200, 100 because
        // WaterfallImpl re-sorts on every insert.
        waterfall.insert(new Bid("low", 100, "USD"));
        waterfall.insert(new Bid("high", 300, "USD"));
        waterfall.insert(new Bid("middle", 200, "USD"));
        List<String> names = new ArrayList<>();
        for (WaterfallEntryImpl entry : waterfall.entries()) {
            names.add(entry.getEntryName());
        }
        assertEquals(Arrays.asList("high", "middle", "low"), names);
    }
}
