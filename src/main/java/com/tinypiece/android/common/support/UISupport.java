/*
 * Keeps a lazily created instance that applies immersive full-screen flags to the activity
 * DGAdUtils currently holds. It has no state beyond that instance.
 */
package com.tinypiece.android.common.support;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixnotia.admediation.common.DGAdUtils;

public class UISupport {
    private static UISupport sInstance = null;

    public static UISupport getInstance() {
        if (sInstance == null) {
            sInstance = new UISupport();
        }
        return sInstance;
    }

    /**
     * Hides the status and navigation bars (immersive) of the activity that DGAdUtils holds. Does
     * nothing while it holds no activity.
     */
    public void hideSystemUI() {
        Context context = DGAdUtils.getContext();
        // instanceof is false for null, and a context that is not an activity is skipped as well.
        // The call changes a view, so it belongs on the UI thread. The LAYOUT flags keep content
        // laid out behind the bars so it does not jump when they hide, and IMMERSIVE_STICKY lets
        // bars that were swiped in hide again on their own.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
