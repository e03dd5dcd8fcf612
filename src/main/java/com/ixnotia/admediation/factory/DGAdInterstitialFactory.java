/*
 * Picks the interstitial adapter class name for an ad platform and instantiates it by reflection,
 * so each adapter only has to exist at run time. buildCustomEvent calls getClassName, then
 * Class.forName, asSubclass and the no-argument constructor; any exception along that path is
 * logged and turns into null. isImplemented separately checks whether a given class name loads as
 * an interstitial event and keeps the answer in a static cache.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdInterstitialFactory
{
    /**
     * Per-class-name cache for isImplemented; it is shared by all callers and only grows.
     */
    private static HashMap<String, Boolean> sClassQuery = new HashMap<String, Boolean>();

    /**
     * Eleven platforms are mapped here, a wider set than banners; Vungle, Chartboost, MobVista,
     * Inmobi, TopOn, Tapjoy, IronSource and Unknown fall through with name still null.
     */
    public static String getClassName(DGAdPlatform platform)
    {
        String name = null;
        if(DGAdPlatform.Facebook == platform)
        {
            name = "com.ixnotia.admediation.FacebookInterstitial";
        }
        else if(DGAdPlatform.Adsense == platform)
        {
            name = "com.ixnotia.admediation.GooglePlayServicesInterstitial";
        }
        else if(DGAdPlatform.IronSource2 == platform)
        {
            name = "com.ixnotia.admediation.IronSourceInterstitial2";
        }
        else if(DGAdPlatform.AppLovin == platform)
        {
            name = "com.ixnotia.admediation.AppLovinleInterstitial";
        }
        else if(DGAdPlatform.Unity == platform)
        {
            name = "com.ixnotia.admediation.UnityInterstitial";
        }
        else if(DGAdPlatform.Mopub == platform)
        {
            name = "com.ixnotia.admediation.MopubInterstitial";
        }
        else if(DGAdPlatform.Mmedia == platform)
        {
            name = "com.ixnotia.admediation.MillennialInterstitial";
        }
        else if(DGAdPlatform.Adcolony == platform)
        {
            name = "com.ixnotia.admediation.AdColonyInterstitial";
        }
        else if(DGAdPlatform.Tencent == platform)
        {
            name = "com.ixnotia.admediation.TencentInterstitial";
        }
        else if (DGAdPlatform.Toutiao == platform)
        {
            name = "com.ixnotia.admediation.DGToutiaoInterstial";
        }
        else if(DGAdPlatform.Mintegral == platform)
        {
            name = "com.ixnotia.admediation.MintegralInterstial";
        }

        // Guards the null result for unmapped platforms before it is returned.
        DGAdAssert.checkState(name != null,
                String.format("DGAdInterstitialFactory:getClassName from %s is null", platform));

        return name;
    }

    /**
     * Example: Unity maps to UnityInterstitial and, if that class loads and has a no-argument
     * constructor, a new instance is returned; an unmapped platform returns null without any
     * reflection.
     */
    public static DGAdInterstitialCustomEvent buildCustomEvent(DGAdPlatform platform)
    {
        String className = DGAdInterstitialFactory.getClassName(platform);
        if (className != null)
        {
            try
            {
                Class<? extends DGAdInterstitialCustomEvent> clazz =
                        Class.forName(className).asSubclass(DGAdInterstitialCustomEvent.class);

                Constructor<? extends DGAdInterstitialCustomEvent> constructor = clazz.getDeclaredConstructor();
                // Needed when the adapter declares its no-argument constructor without public
                // access.
                constructor.setAccessible(true);

                return constructor.newInstance();
            }
            catch (Exception e)
            {
                // Covers ClassNotFoundException, ClassCastException from asSubclass,
                // NoSuchMethodException and constructor failures alike.
                DGAdLog.e("buildCustomEvent:%s", e);
            }
        }

        return null;
    }

    public static boolean isImplemented(String className)
    {
        // Answers from the cache first, so the class loader is asked at most once for each name in
        // ordinary single-threaded use.
        if (sClassQuery.containsKey(className))
        {
            return sClassQuery.get(className);
        }

        boolean classFound = false;

        try
        {
            if (Class.forName(className).asSubclass(DGAdInterstitialCustomEvent.class) != null)
            {
                classFound = true;
            }
        }
        catch (ClassNotFoundException e)
        {
        }

        // Caches false as well, so a name whose class is absent is not looked up again.
        sClassQuery.put(className, classFound);

        return classFound;
    }
}
