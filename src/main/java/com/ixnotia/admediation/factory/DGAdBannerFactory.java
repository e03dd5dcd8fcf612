/*
 * Maps an ad platform to the class name of its banner adapter and builds that adapter reflectively
 * through its no-argument constructor. buildCustomEvent goes through getClassName, logs any load,
 * cast or construction failure and returns null. isImplemented reports whether a named class loads
 * as a banner event, and memoizes each answer in a static map.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdBannerCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdBannerFactory
{
    /**
     * Memo of isImplemented results keyed by class name; nothing removes entries, so a name judged
     * missing stays missing for the life of the process.
     */
    private static HashMap<String, Boolean> sClassQuery = new HashMap<String, Boolean>();

    /**
     * Only Facebook, Adsense, Mopub, Unity, Mmedia and Tencent have banner class names; any other
     * platform, such as IronSource or Unknown, leaves name null.
     */
    public static String getClassName(DGAdPlatform platform)
    {
        String name = null;
        if(DGAdPlatform.Facebook == platform)
        {
            name = "com.ixnotia.admediation.FacebookBanner";
        }
        else if(DGAdPlatform.Adsense == platform)
        {
            name = "com.ixnotia.admediation.GooglePlayServicesBanner";
        }
        else if(DGAdPlatform.Mopub == platform)
        {
            name = "com.ixnotia.admediation.MopubBanner";
        }
        else if(DGAdPlatform.Unity == platform)
        {
            name = "com.ixnotia.admediation.UnityBanner";
        }
        else if(DGAdPlatform.Mmedia == platform)
        {
            name = "com.ixnotia.admediation.MillennialBanner";
        }
        else if(DGAdPlatform.Tencent == platform)
        {
            name = "com.ixnotia.admediation.TencentBanner";
        }

        // Fails for unmapped platforms; if it returns without throwing, null goes back and
        // buildCustomEvent skips construction.
        DGAdAssert.checkState(name != null,
                String.format("DGAdBannerFactory:getClassName from %s is null", platform));

        return name;
    }

    /**
     * Returns null both for an unmapped platform and when loading, casting or constructing the
     * adapter throws.
     */
    public static DGAdBannerCustomEvent buildCustomEvent(DGAdPlatform platform)
    {
        String className = DGAdBannerFactory.getClassName(platform);
        if (className != null)
        {
            try
            {
                Class<? extends DGAdBannerCustomEvent> clazz =
                        Class.forName(className).asSubclass(DGAdBannerCustomEvent.class);

                Constructor<? extends DGAdBannerCustomEvent> constructor = clazz.getDeclaredConstructor();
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

    public static boolean isImplemented(String className)
    {
        // A cached false is returned just like a cached true, so repeated queries for one name
        // skip Class.forName.
        if (sClassQuery.containsKey(className))
        {
            return sClassQuery.get(className);
        }

        boolean classFound = false;

        try
        {
            if (Class.forName(className).asSubclass(DGAdBannerCustomEvent.class) != null)
            {
                classFound = true;
            }
        }
        catch (ClassNotFoundException e)
        {
        }

        // Both outcomes are cached, including false from a ClassNotFoundException.
        sClassQuery.put(className, classFound);

        return classFound;
    }
}
