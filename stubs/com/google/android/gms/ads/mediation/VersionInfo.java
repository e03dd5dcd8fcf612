/* Stand-in for the Google Mobile Ads mediation API (an ad service, not rebuilt); the host's side is played by the example and the tests. */
package com.google.android.gms.ads.mediation;

public class VersionInfo {
    private final int mMajor;
    private final int mMinor;
    private final int mMicro;

    public VersionInfo(int major, int minor, int micro) {
        mMajor = major;
        mMinor = minor;
        mMicro = micro;
    }

    @Override
    public String toString() {
        return mMajor + "." + mMinor + "." + mMicro;
    }
}
