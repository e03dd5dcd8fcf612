package com.ixnotia.admediation.event;

/**
 * Base of the banner classes that DGAdBannerFactory loads by name from the platform plug-ins.
 */
public abstract class DGAdBannerCustomEvent
{
}
