/*
 * Lists ad platforms, each with its own single-bit value (Unknown is zero), so a set of platforms
 * packs into one long mask tested by isPlatformHit.
 */
package com.ixnotia.admediation.type;

public enum DGAdPlatform
{
    Unknown(0),
    Adsense(1),
    Facebook(1 << 1),
    IronSource(1 << 2),
    Tapjoy(1 << 3),
    Mopub(1 << 4),
    Unity(1 << 5),
    Vungle(1 << 6),
    Chartboost(1 << 7),
    Mmedia(1 << 8),
    Adcolony(1 << 9),
    MobVista(1 << 10),
    Tencent(1 << 11),
    Inmobi(1 << 12),
    IronSource2(1 << 13),
    AppLovin(1 << 14),
    Toutiao(1 << 15),
    TopOn(1 << 16),
    Mintegral(1 << 17),
    ;

    private final long mValue;

    private DGAdPlatform(long value)
    {
        mValue = value;
    }

    public long getValue()
    {
        return mValue;
    }

    public boolean isPlatformHit(long mask)
    {
        // Example: mask 3 hits Adsense (1) and Facebook (2); Unknown never hits because its value
        // is zero.
        return (mask & this.getValue()) != 0;
    }
}
