/*
 * Builds the auction custom event by loading one fixed class name reflectively and calling its
 * no-argument constructor, so the concrete auction class only has to be present at run time. Any
 * failure is logged and gives null.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdAuctionCustomEvent;

import java.lang.reflect.Constructor;

public class DGAdAuctionFactory
{
    public static DGAdAuctionCustomEvent buildCustomEvent()
    {
        String className = getClassName();
        if (className != null)
        {
            try
            {
                Class<? extends DGAdAuctionCustomEvent> clazz =
                        Class.forName(className).asSubclass(DGAdAuctionCustomEvent.class);

                Constructor<? extends DGAdAuctionCustomEvent> constructor = clazz.getDeclaredConstructor();
                // setAccessible lets a constructor that is not public still be invoked.
                constructor.setAccessible(true);

                return constructor.newInstance();
            }
            catch (Exception e)
            {
                DGAdLog.e("buildCustomEvent:%s", e);
            }
        }

        return null;
    }

    public static String getClassName()
    {
        // The single fixed class name used by buildCustomEvent.
        return "com.ixnotia.admediation.bid.FacebookAuction";
    }
}
