/*
 * Resolves the rewarded-video adapter class name for a platform and creates the adapter through
 * its no-argument constructor by reflection, returning null after logging if anything fails.
 * getClassName feeds buildCustomEvent, and both share the same platform-to-name table.
 * isImplemented checks a class name against DGAdRewardedVideoCustomEvent and records each result
 * in a static map so later checks are lookups.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdRewardedVideoFactory
{
    /**
     * Cache of isImplemented answers, keyed by the exact class name string passed in.
     */
    private static HashMap<String, Boolean> sClassQuery = new HashMap<String, Boolean>();

    /**
     * Ten platforms are mapped; Tencent and Mmedia, which have banner or interstitial classes,
     * have none here, so they leave name null like Unknown does.
     */
    public static String getClassName(DGAdPlatform platform)
    {
        String name = null;
        if(DGAdPlatform.Facebook == platform)
        {
            name = "com.ixnotia.admediation.FacebookRewardedVideo";
        }
        else if(DGAdPlatform.Adsense == platform)
        {
            name = "com.ixnotia.admediation.GooglePlayServicesRewardedVideo";
        }
        else if(DGAdPlatform.Unity == platform)
        {
            name = "com.ixnotia.admediation.UnityRewardedVideo";
        }
        else if(DGAdPlatform.Mopub == platform)
        {
            name = "com.ixnotia.admediation.MopubRewardedVideo";
        }
        else if(DGAdPlatform.IronSource2 == platform)
        {
            name = "com.ixnotia.admediation.IronSourceRewardedVideo2";
        }
        else if(DGAdPlatform.AppLovin == platform)
        {
            name = "com.ixnotia.admediation.AppLovinRewardedVideo";
        }
        else if(DGAdPlatform.Adcolony == platform)
        {
            name = "com.ixnotia.admediation.AdColonyRewardedVideo";
        }
        else if (DGAdPlatform.MobVista == platform)
        {
            name = "com.ixnotia.admediation.MobvistaRewardedVideo";
        }
        else if (DGAdPlatform.Toutiao == platform)
        {
            name = "com.ixnotia.admediation.DGToutiaoRewardedVideo";
        }
        else if (DGAdPlatform.Mintegral == platform)
        {
            name = "com.ixnotia.admediation.MintegralRewardedVideo";
        }

        // Reached with null for any platform missing from the chain above.
        DGAdAssert.checkState(name != null,
                String.format("DGAdRewardedVideoFactory:getClassName from %s is null", platform));

        return name;
    }

    /**
     * Null comes back for an unmapped platform or any reflective failure, so callers must check
     * before use.
     */
    public static DGAdRewardedVideoCustomEvent buildCustomEvent(DGAdPlatform platform)
    {
        String className = DGAdRewardedVideoFactory.getClassName(platform);
        if (className != null)
        {
            try
            {
                Class<? extends DGAdRewardedVideoCustomEvent> clazz =
                        Class.forName(className).asSubclass(DGAdRewardedVideoCustomEvent.class);

                Constructor<? extends DGAdRewardedVideoCustomEvent> constructor =
                        clazz.getDeclaredConstructor();
                // Lets construction go ahead even if the adapter's no-argument constructor is not
                // public.
                constructor.setAccessible(true);

                return constructor.newInstance();
            }
            catch (Exception e)
            {
                // The exception is only logged; the caller sees just the null return.
                DGAdLog.e("buildCustomEvent:%s", e);
            }
        }

        return null;
    }

    public static boolean isImplemented(String className)
    {
        // Cached answers, true or false, are returned without touching the class loader.
        if (sClassQuery.containsKey(className))
        {
            return sClassQuery.get(className);
        }

        boolean classFound = false;

        try
        {
            if (Class.forName(className).asSubclass(DGAdRewardedVideoCustomEvent.class) != null)
            {
                classFound = true;
            }
        }
        catch (ClassNotFoundException e)
        {
        }

        // Stores the result even when the class was not found.
        sClassQuery.put(className, classFound);

        return classFound;
    }
}
