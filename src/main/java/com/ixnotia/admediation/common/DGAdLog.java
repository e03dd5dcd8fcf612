/*
 * Sends debug, warning and error lines to android.util.Log, formatting each line first.
 */
package com.ixnotia.admediation.common;

import android.util.Log;

/**
 * Logs under one tag. The message is a format string only when arguments are given.
 */
public class DGAdLog {
    private static final String TAG = "DGAd";

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        // A lone message containing "%" is logged as it is, while ("x:%s", 5) gives "x:5".
        return args.length == 0 ? format : String.format(format, args);
    }
}
