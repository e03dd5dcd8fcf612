/*
 * Checks the ad-mediation factories together. Each factory maps a DGAdPlatform to an adapter class
 * name, or to null when that platform has none for its ad type, and builds an instance only when
 * that class actually loads. isImplemented answers from a static map named sClassQuery, which the
 * third test reaches by reflection. The last test checks that DGAdPlatform values work as bit
 * masks, which needs every platform to own a distinct bit.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.bid.FacebookAuction;
import com.ixnotia.admediation.bid.FacebookBid;
import com.ixnotia.admediation.factory.DGAdAuctionFactory;
import com.ixnotia.admediation.factory.DGAdBannerFactory;
import com.ixnotia.admediation.factory.DGAdBidFactory;
import com.ixnotia.admediation.factory.DGAdInterstitialFactory;
import com.ixnotia.admediation.factory.DGAdRewardedVideoFactory;
import com.ixnotia.admediation.type.DGAdPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {
    /**
     * Kept as a constant because the rewarded-video factory both maps Mopub to this name and finds
     * it loadable, while the banner factory's isImplemented throws ClassCastException on the same
     * name.
     */
    private static final String MOPUB_VIDEO = "com.ixnotia.admediation.MopubRewardedVideo";

    @Test
    public void classNamesPerPlatform() {
        // A null name means the factory has no adapter for that platform and ad type. Vungle has
        // none for banners, and plain IronSource has none for interstitials, though IronSource2
        // does.
        assertEquals("com.ixnotia.admediation.FacebookBanner", DGAdBannerFactory.getClassName(DGAdPlatform.Facebook));
        assertNull(DGAdBannerFactory.getClassName(DGAdPlatform.Vungle));
        assertEquals("com.ixnotia.admediation.IronSourceInterstitial2", DGAdInterstitialFactory.getClassName(DGAdPlatform.IronSource2));
        assertNull(DGAdInterstitialFactory.getClassName(DGAdPlatform.IronSource));
        assertEquals(MOPUB_VIDEO, DGAdRewardedVideoFactory.getClassName(DGAdPlatform.Mopub));
        assertNull(DGAdRewardedVideoFactory.getClassName(DGAdPlatform.Tencent));
        // The expected bid name is taken from the class itself, so a rename of FacebookBid keeps
        // this check in step.
        assertEquals(FacebookBid.class.getName(), DGAdBidFactory.getClassName(DGAdPlatform.Facebook));
        assertNull(DGAdBidFactory.getClassName(DGAdPlatform.Unknown));
    }

    @Test
    public void buildCustomEventWhereTheNamedClassLoads() {
        // buildCustomEvent returns an instance only when a name is mapped and that class loads.
        // The auction factory takes no platform and yields a FacebookAuction.
        assertEquals(MOPUB_VIDEO, DGAdRewardedVideoFactory.buildCustomEvent(DGAdPlatform.Mopub).getClass().getName());
        assertEquals(FacebookBid.class, DGAdBidFactory.buildCustomEvent(DGAdPlatform.Facebook).getClass());
        assertEquals(FacebookAuction.class, DGAdAuctionFactory.buildCustomEvent().getClass());

        // Null comes back for unmapped platforms and also where a name is mapped but not
        // implemented. The Facebook banner is an example: it is mapped above, yet isImplemented
        // below reports it false.
        assertNull(DGAdRewardedVideoFactory.buildCustomEvent(DGAdPlatform.Unity));
        assertNull(DGAdRewardedVideoFactory.buildCustomEvent(DGAdPlatform.Unknown));
        assertNull(DGAdBannerFactory.buildCustomEvent(DGAdPlatform.Facebook));
        assertNull(DGAdInterstitialFactory.buildCustomEvent(DGAdPlatform.Mopub));
        assertNull(DGAdBidFactory.buildCustomEvent(DGAdPlatform.Chartboost));
    }

    @Test
    public void isImplementedAnswersFromItsCache() throws Exception {
        // isImplemented returns true only for a loadable class name. Passing a rewarded-video
        // class name to the banner factory throws rather than returning false.
        assertTrue(DGAdRewardedVideoFactory.isImplemented(MOPUB_VIDEO));
        assertFalse(DGAdBannerFactory.isImplemented("com.ixnotia.admediation.FacebookBanner"));
        assertFalse(DGAdInterstitialFactory.isImplemented("com.ixnotia.admediation.MopubInterstitial"));
        assertThrows(ClassCastException.class, () -> DGAdBannerFactory.isImplemented(MOPUB_VIDEO));

        // Each of the three factories keeps its own static sClassQuery map. Planting an entry for
        // a class that does not exist and still getting true proves that isImplemented reads the
        // cache before trying to load anything. The planted entry stays in the map for later tests
        // in the same process.
        for (Class<?> factory : new Class<?>[] {
                DGAdBannerFactory.class, DGAdInterstitialFactory.class, DGAdRewardedVideoFactory.class}) {
            Field field = factory.getDeclaredField("sClassQuery");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Boolean> cache = (Map<String, Boolean>) field.get(null);
            cache.put("cached.Name", true);
            assertTrue((Boolean) factory.getMethod("isImplemented", String.class).invoke(null, "cached.Name"));
        }
    }

    @Test
    public void platformMasks() {
        // Adsense and Facebook OR to 3, so IronSource's bit lies outside that mask. Unknown never
        // matches, not even against -1, where every bit is set.
        long mask = DGAdPlatform.Adsense.getValue() | DGAdPlatform.Facebook.getValue();
        assertEquals(3, mask);
        assertTrue(DGAdPlatform.Adsense.isPlatformHit(mask));
        assertTrue(DGAdPlatform.Facebook.isPlatformHit(mask));
        assertFalse(DGAdPlatform.IronSource.isPlatformHit(mask));
        assertFalse(DGAdPlatform.Unknown.isPlatformHit(-1));

        // Each platform must own a bit that no earlier platform uses. A duplicate value would make
        // the AND non-zero.
        long all = 0;
        for (DGAdPlatform platform : DGAdPlatform.values()) {
            assertEquals(0, all & platform.getValue());
            all |= platform.getValue();
        }
    }
}
