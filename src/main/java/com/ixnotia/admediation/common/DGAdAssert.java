/*
 * Offers three soft guards: a null reference, a boolean state with a message, and whether
 * DGAdUtils reports the current thread as the UI thread. Each one only writes an error through
 * DGAdLog.
 */
package com.ixnotia.admediation.common;

/**
 * A failed check is logged and the caller goes on.
 */
public class DGAdAssert {
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            DGAdLog.e("checkNotNull: null reference");
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            DGAdLog.e("checkState: %s", message);
        }
    }

    public static void checkUiThread() {
        if (!DGAdUtils.isInMainThread()) {
            DGAdLog.e("checkUiThread: not called on the UI thread");
        }
    }
}
