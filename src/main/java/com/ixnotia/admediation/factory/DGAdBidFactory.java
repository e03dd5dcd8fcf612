/*
 * Turns a platform into a fresh bid custom event by reflection. getClassName picks the class name,
 * and buildCustomEvent loads that class, checks that it extends DGAdBidCustomEvent and calls its
 * no-argument constructor. Every call returns a new instance, and every failure ends in null
 * rather than an exception.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdBidCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;

public class DGAdBidFactory
{
    /**
     * Only Facebook maps to a bid class. Any other platform reaches the state check with a null
     * name.
     */
    public static String getClassName(DGAdPlatform platform)
    {
        String name = null;
        if(DGAdPlatform.Facebook == platform)
        {
            name = "com.ixnotia.admediation.bid.FacebookBid";
        }

        // The message is formatted even when the check passes; for Mopub the logged text ends
        // "from Mopub is null".
        DGAdAssert.checkState(name != null,
                String.format("DGAdBidFactory:getClassName from %s is null", platform));

        return name;
    }

    /**
     * Returns null after logging when loading, casting or instantiating the class fails. Callers
     * must handle a null event.
     */
    public static DGAdBidCustomEvent buildCustomEvent(DGAdPlatform platform)
    {
        String className = DGAdBidFactory.getClassName(platform);
        if (className != null)
        {
            try
            {
                // asSubclass throws ClassCastException when the named class does not extend
                // DGAdBidCustomEvent, and the catch below turns that into null.
                Class<? extends DGAdBidCustomEvent> clazz =
                        Class.forName(className).asSubclass(DGAdBidCustomEvent.class);

                Constructor<? extends DGAdBidCustomEvent> constructor = clazz.getDeclaredConstructor();
                // This lets a private or package-private no-argument constructor be used as well.
                constructor.setAccessible(true);

                return constructor.newInstance();
            }
            catch (Exception e)
            {
                // This covers a missing class, a missing constructor, a wrong type and a
                // constructor that throws.
                DGAdLog.e("buildCustomEvent:%s", e);
            }
        }

        return null;
    }
}
