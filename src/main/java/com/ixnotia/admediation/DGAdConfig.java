/*
 * Maps platform ids to DGAdPlatform values and tells which info key holds each platform's
 * placement id. Bidders and custom events use both to read their SDK ids from the info map.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.bid.DGChartboost;
import com.ixnotia.admediation.type.DGAdPlatform;

public class DGAdConfig {
    public static final String SDK_PLACEMENT_KEY = "platform_ad_unit_id";

    /**
     * The part of the id before the first "_", matched to a platform name ignoring case, so
     * "mopub_abc" gives Mopub. Any other id gives Unknown.
     */
    public static DGAdPlatform getAdPlatform(String platformId) {
        // An id with no "_" is used whole, so "facebook" and "facebook_2" both give Facebook.
        String name = platformId.split("_")[0];
        for (DGAdPlatform platform : DGAdPlatform.values()) {
            if (platform.name().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return DGAdPlatform.Unknown;
    }

    /**
     * The info key that holds the platform's SDK placement id, or null for Unknown.
     */
    public static String getSdkPlacmentKey(DGAdPlatform platform) {
        if (DGAdPlatform.Chartboost == platform) {
            return DGChartboost.LOCATION_KEY;
        } else if (DGAdPlatform.Unknown == platform) {
            return null;
        }
        // Every platform other than Chartboost and Unknown reads its placement from
        // platform_ad_unit_id.
        return SDK_PLACEMENT_KEY;
    }
}
