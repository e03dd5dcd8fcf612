/*
 * Holds resource identifiers as fixed integer constants grouped like an Android R class, and a
 * Class reference to UnityPlayerNativeActivity.
 */
package com.ixnotia.android;

import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

public final class Res {
    public static final class string {
        /**
         * These are compile-time literals rather than lookups, so they stay correct only while the
         * app's built resource table assigns these same IDs; a resource rebuild that renumbers
         * them would leave these constants pointing at other or missing resources.
         */
        public static final int   tip_waiting                       = 2131558612;
        public static final int   dlg_iab_notice                    = 2131558534;
        public static final int   dlg_iab_ok                        = 2131558535;
        public static final int   dlg_iab_not_support               = 2131558533;

        public static final int   app_name                          = 2131558481;
        public static final int   default_notification_channel_id   = 2131558527;
        public static final int   default_notification_channel_name = 2131558528;
        public static final int   ic_color_notification_small       = 2131558551;
    }

    public static final class drawable {
        public static final int   ic_notification_small              = 2131165380;

        public static final int   app_icon                           = 2131492864;
    }

    public static final class layout {
        public static final int   notification                       = 2131427407;
    }

    public static final class id {
        public static final int   notification_contentView          = 2131230995;
    }

    /**
     * The only member that is not a resource ID; it keeps the activity class as a Class object.
     */
    public static final Class<?> launchActivityCls = UnityPlayerNativeActivity.class;

}
