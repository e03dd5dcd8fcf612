package com.ixnotia.admediation.event;

/**
 * Base of the interstitial classes that DGAdInterstitialFactory loads by name from the platform
 * plug-ins.
 */
public abstract class DGAdInterstitialCustomEvent
{
}
