/*
 * Checks three things in DGChartboost: its key validation, its one-time start of the Chartboost
 * SDK, and how createChartbootBidder builds a ChartboostBidder from the bidder's info and the
 * app's manifest metadata. start keeps the package's live metaData bundle, so tests can add
 * manifest entries after the activity is running. The started state lives in the DGChartboostUtils
 * singleton, so cases that start the SDK clear that singleton by reflection first.
 */
package com.ixnotia.admediation.bid;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.facebook.biddingkit.chartboost.ChartboostBidder;
import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.ixnotia.admediation.DGAdBidder;
import com.ixnotia.admediation.DGChartboostUtils;
import com.ixnotia.admediation.type.DGAdType;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DGChartboostTest {
    private Activity activity;
    private Bundle metaData;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        // This is the bundle the code under test reads, so entries put here act as manifest
        // entries.
        metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Builds bidder info with the given app id, a fixed signature and, only when non-null, a
     * location. A null appId still puts the key, with a null value.
     */
    private static Map<String, Object> info(String appId, String location) {
        Map<String, Object> info = new HashMap<>();
        info.put(DGChartboost.APP_ID_KEY, appId);
        info.put(DGChartboost.APP_SIGNATURE_KEY, "sign");
        if (location != null) {
            info.put(DGChartboost.LOCATION_KEY, location);
        }
        return info;
    }

    /** The SDK starts once per process; a new DGChartboostUtils lets each case start it again. */
    private static void forgetStart() throws Exception {
        Field instance = DGChartboostUtils.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void isValidNeedsBothKeys() {
        // isValid checks that both keys are present, not what they hold. A null app id passes, but
        // removing the signature key fails.
        assertTrue(DGChartboost.isValid(DGAdType.Banner, info(null, null)));
        Map<String, Object> noSignature = info("app", null);
        noSignature.remove(DGChartboost.APP_SIGNATURE_KEY);
        assertFalse(DGChartboost.isValid(DGAdType.Interstitial, noSignature));
    }

    @Test
    public void initStartsOnceWithTheKeysOrTheManifest() throws Exception {
        forgetStart();
        // Once the SDK has started, the second init is ignored, so the app id stays "first".
        DGChartboost.init(activity, info("first", null));
        DGChartboost.init(activity, info("second", null));
        assertEquals("first", Chartboost.getAppId());

        forgetStart();
        // With no keys in info, init falls back to the ChartBoost_AppID manifest entry.
        metaData.putString("ChartBoost_AppID", "manifest");
        DGChartboost.init(activity, new HashMap<>());
        assertTrue(DGChartboostUtils.getInstance().isChartboostInited());
        assertEquals("manifest", Chartboost.getAppId());
    }

    @Test
    public void createChartbootBidder() {
        DGAdBidder interstitial = new DGAdBidder("chartboost_1", info("app", null), DGAdType.Interstitial);
        // null comes back when there is no activity, when the info has no app keys, or for the
        // Banner ad type.
        assertNull(DGChartboost.createChartbootBidder(null, interstitial));
        assertNull(DGChartboost.createChartbootBidder(activity,
                new DGAdBidder("chartboost_1", new HashMap<>(), DGAdType.Interstitial)));
        assertNull(DGChartboost.createChartbootBidder(activity,
                new DGAdBidder("chartboost_1", info("app", null), DGAdType.Banner)));

        // Publisher id, publisher name and store categories come from manifest metadata.
        // Categories are split on commas without trimming, so " b" keeps its leading space.
        metaData.putString("ChartBoost_PublisherID", "publisher");
        metaData.putString("ChartBoost_PublisherName", "Publisher Name");
        metaData.putString("ChartBoost_Store_Categories", "a, b");
        ChartboostBidder bidder = (ChartboostBidder) DGChartboost.createChartbootBidder(activity, interstitial);
        assertEquals(ChartboostAdFormat.INTERSTITIAL, bidder.getAdFormat());
        // Without a location key, the bidder falls back to LOCATION_DEFAULT.
        assertEquals(DGChartboost.LOCATION_DEFAULT, bidder.getLocation());
        assertEquals("publisher", bidder.getPublisherId());
        assertEquals("Publisher Name", bidder.getPublisherName());
        assertEquals("https://play.google.com/store/apps/details?id=com.bigcake.android.colorblock",
                bidder.getStoreUrl());
        assertArrayEquals(new String[] {"a", " b"}, bidder.getCategories());

        bidder = (ChartboostBidder) DGChartboost.createChartbootBidder(activity,
                new DGAdBidder("chartboost_1", info("app", "Level End"), DGAdType.RewardedVideo));
        assertEquals(ChartboostAdFormat.REWARDED_VIDEO, bidder.getAdFormat());
        assertEquals("Level End", bidder.getLocation());
    }
}
