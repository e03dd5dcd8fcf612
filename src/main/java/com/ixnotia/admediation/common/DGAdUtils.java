/*
 * Shared static helpers for the ad mediation: a weakly held current context and content view, a
 * main-thread handler and a lazily built full-screen ad container. They also cover manifest
 * meta-data lookups, JSON-to-collection conversion, version comparison, network checks and GDPR
 * state. Most helpers read the context given to setContext, so it must be set before they are
 * used, and several cast it to Activity. GDPR consent is kept in private shared preferences, and
 * when none is stored the country code decides.
 */
package com.ixnotia.admediation.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法类
 *
 */

public class DGAdUtils {

    /**
     * Name of the preferences file, and the key under which GDPR consent (-1, 0 or 1) is stored.
     */
    private static String kPreferences = "DGAd_Preferences";
    private static String kGDPR = "DGAd_GDPR";
    /**
     * Cached country code; empty means not yet known, and both getCountryCode and setCountryCode
     * fill it only while it is empty.
     */
    private static String sCountryCode = "";

    /**
     * Upper-case codes that fallUnderGDPR checks when no consent is stored.
     */
    private static String[] EUROPE_COUNTRIES = {
            "AD", "AL", "AT", "BA", "BE", "BG", "BY", "CH", "CY", "CZ", "DE",
            "DK", "EE", "ES", "FI", "FO", "FR", "GB", "GG", "GI", "GR", "HR", "HU",
            "IE", "IM", "IS", "IT", "JE", "LI", "LT", "LU", "LV", "MC", "MD",
            "MK", "MT", "NL", "NO", "PL", "PT", "RO", "RU", "SE", "SI", "SJ",
            "SK", "SM", "TR", "UA", "UK", "VA", "YU"};

    /**
     * Weak references let the activity and its view be collected, after which the getters return
     * null.
     */
    private static WeakReference<Context> mCtx = null;
    private static Handler mHandler = null;
    private static WeakReference<View> mContentView = null;
    /**
     * Built once by getAdParentLayout; after the first layout pass its measured size is stored in
     * mAdParentSize and replaces the display size.
     */
    private static RelativeLayout mAdParentLayout = null;
    private static Point mAdParentSize = null;



    /**
     * Created lazily on the main looper unless setHandler supplied one first.
     */
    public static Handler getHandler() {
        if (DGAdUtils.mHandler == null) {
            DGAdUtils.mHandler = new Handler(Looper.getMainLooper());
        }

        return DGAdUtils.mHandler;
    }

    public static Context getContext() {
        if (mCtx != null)
            return mCtx.get();

        return null;
    }

    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no context is set or the context has been collected.
     */
    public static SharedPreferences getSharedPreferences(int mode) {
        Context ctx = getContext();
        if (ctx == null)
            return null;
        return ctx.getSharedPreferences(kPreferences, mode);
    }


    /**
     * Casts the stored context, so it must be an Activity and setContext must already have run.
     */
    public static Activity getActivity() {
        return (Activity) mCtx.get();
    }

    /**
     * An explicitly set content view wins; otherwise the activity's android.R.id.content view is
     * looked up.
     */
    public static View getContentView() {
        if (DGAdUtils.mContentView != null) {
            return DGAdUtils.mContentView.get();
        }

        Activity activity = getActivity();

        if (activity != null)
            return activity.findViewById(android.R.id.content);

        return null;
    }

    /**
     * Until the ad layout has been measured, falls back to the display size: the real size
     * including system bars from API 17, and the usable size before that.
     */
    public static Point getAdParentSize() {
        Point size = DGAdUtils.mAdParentSize;
        if (size == null) {
            size = new Point();

            WindowManager wm = getActivity().getWindowManager();
            Display display = wm.getDefaultDisplay();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
        }

        return size;
    }

    /**
     * Builds the layout once, adds it filling the content view and records its measured size on
     * the first global layout pass; later calls return the same instance.
     */
    public static RelativeLayout getAdParentLayout() {
        if (DGAdUtils.mAdParentLayout == null) {
            DGAdUtils.mAdParentLayout = new RelativeLayout(
                    DGAdUtils.getContext());
            DGAdUtils.mAdParentLayout
                    .setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) DGAdUtils.getContentView())
                    .addView(DGAdUtils.mAdParentLayout);
            DGAdUtils.mAdParentLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {

                            // The listener removes itself, so the size is captured only once.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                DGAdUtils.mAdParentLayout
                                        .getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            } else {
                                DGAdUtils.mAdParentLayout
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }

                            final int newW = DGAdUtils.mAdParentLayout
                                    .getMeasuredWidth();
                            final int newH = DGAdUtils.mAdParentLayout
                                    .getMeasuredHeight();

                            DGAdUtils.mAdParentSize = new Point(newW, newH);
                        }
                    });
        }

        return DGAdUtils.mAdParentLayout;
    }

    /**
     * Accepted only while no handler exists and only if it runs on the main looper; any other
     * handler is ignored.
     */
    public static void setHandler(Handler handler) {
        if (DGAdUtils.mHandler == null
                && Looper.getMainLooper().equals(handler.getLooper())) {
            DGAdUtils.mHandler = handler;
        }
    }

    public static void setContext(Context ctx) {
        DGAdUtils.mCtx = new WeakReference<Context>(ctx);
    }

    public static void setContentView(View contentView) {
        DGAdUtils.mContentView = new WeakReference<View>(contentView);
    }

    public static boolean isInMainThread() {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    /**
     * Runs inline on the main thread, and otherwise posts to the main handler.
     */
    public static void runOnUIThread(Runnable run) {
        if (isInMainThread()) {
            run.run();
        } else
            getHandler().post(run);
    }

    /**
     * Always posts, even when called from the main thread.
     */
    public static void runOnUIThread(Runnable run, long delayMillis) {
        getHandler().postDelayed(run, delayMillis);
    }

    /**
     * Only the shared handler is searched, and nothing happens before one exists.
     */
    public static void cancelRunnable(Runnable run) {
        if (DGAdUtils.mHandler != null) {
            if (run != null)
                DGAdUtils.mHandler.removeCallbacks(run);
        }
    }


    /**
     * Falls back to the default locale's country; an empty locale country leaves the cache empty,
     * so it is read again next time.
     */
    public static String getCountryCode() {
        if (sCountryCode.isEmpty())
            sCountryCode = Locale.getDefault().getCountry();
        return sCountryCode;
    }

    public static void setCountryCode(String country) {
        if (!TextUtils.isEmpty(country) && sCountryCode.isEmpty())
            sCountryCode = country;
    }

    public static String getPackageName() {
        String packageName = null;

        if (mCtx != null) {
            packageName = mCtx.get().getPackageName();
        }

        return packageName;
    }


    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return String.format("%s %s", manufacturer, model);
    }

    /**
     * Recursively turns JSON into plain Java: objects become maps, arrays become lists,
     * JSONObject.NULL becomes null and other values pass through. For example, {"a":[1,null]}
     * gives a map whose key a holds a list of 1 and null.
     */
    public static Object jsonToObject(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return jsonToMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray jsonArray = (JSONArray) json;
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonToObject(jsonArray.get(i)));
            }

            return list;
        } else {
            return json;
        }
    }

    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = json.keys();

        // A key whose value cannot be read is logged and left out of the map.
        while (keysItr.hasNext()) {
            String key = keysItr.next();

            try {
                Object value = jsonToObject(json.get(key));
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Returns false instead of throwing when the view already has a parent.
     */
    public static boolean addView(ViewGroup container, View view) {
        boolean ret = false;

        if (container != null && view != null) {
            try {
                container.addView(view);
                ret = true;
            } catch (IllegalStateException e) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; any other parent is just logged.
     */
    public static void removeView(View view) {
        if (view != null && view.getParent() != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            } else {
                DGAdLog.e("removeView: parent is not instanceof ViewGroup!");
            }
        }
    }

    public static void debugNotify(Context context, String title,
                                   String content, int iconRes) {
    }

    /**
     * Formats with Locale.US only when arguments are given, so a message with a literal % and no
     * arguments is shown as it is; any failure is ignored.
     */
    public static void toast(String msg, Object... args) {
        try {
            if (args.length == 0) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(),
                        String.format(Locale.US, msg, args), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs the stored context to be an Activity; the single button just closes the dialog.
     */
    public static void alert(String title, String content, String okTitle) {
        new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(content)
                .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Nullable
    public static View getTopmostView(@Nullable Context context, @Nullable View adView) {
        final View activityRootView = getRootViewFromActivity(context);
        final View adViewRootView = getRootViewFromView(adView);

        if (activityRootView != null) {
            // Prefer the activity's root view when available
            return activityRootView;
        } else if (adViewRootView != null) {
            // Otherwise return the ad view's top-most parent
            return adViewRootView;
        } else {
            // Return null if neither view references a top-level view
            return null;
        }
    }

    @Nullable
    private static View getRootViewFromActivity(@Nullable Context context) {
        if (!(context instanceof Activity))
            return null;

        final Activity activity = (Activity) context;
        final View decorView = activity.getWindow().getDecorView();
        return decorView.findViewById(android.R.id.content);
    }

    @Nullable
    private static View getRootViewFromView(@Nullable View view) {
        if (view == null)
            return null;

        if (!ViewCompat.isAttachedToWindow(view)) {
            // A detached View returns itself from getRootView()
            DGAdLog.d("Attempting to call View#getRootView() on an unattached View.");
        }

        final View rootView = view.getRootView();

        if (rootView == null)
            return null;

        final View contentView = rootView.findViewById(android.R.id.content);

        if (contentView != null) {
            // Successfully fetched the top-level content view in the root view
            return contentView;
        } else {
            // Return the root view if no content view was found
            return rootView;
        }
    }

    /**
     * Keeps the low 24 bits as RGB and drops any alpha byte, and Color.rgb makes the result
     * opaque; e.g. 0x80336699 gives red 51, green 102 and blue 153 at full alpha.
     */
    public static int colorFromHexRGB(int value) {
        int red = (value & 0x00FF0000) >> 16;
        int green = (value & 0x0000FF00) >> 8;
        int blue = (value & 0x000000FF);

        return Color.rgb(red, green, blue);
    }

    /**
     * Reads the app's manifest meta-data; returns null when there is no meta-data bundle, no such
     * key, or the package lookup fails.
     */
    public static Object getMetaDataObject(Context context, String metaName) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData == null)
                return null;

            return ai.metaData.get(metaName);

        } catch (PackageManager.NameNotFoundException ex) {
            DGAdLog.w("%s not found in AndroidManifest.xml!", metaName);
        }

        return null;
    }

    public static boolean getMetaDataBoolean(Context context, String metaName) {
        return getMetaDataBoolean(context, metaName, false);
    }

    /**
     * Only a Boolean value counts; any other type keeps the default but is still logged.
     */
    public static boolean getMetaDataBoolean(Context context, String metaName, boolean defaultValue) {
        boolean ret = defaultValue;

        Object value = getMetaDataObject(context, metaName);

        if (value != null) {
            if (value instanceof Boolean) {
                ret = (boolean)value;
            }

            DGAdLog.d("getMetaData:key=%s,value=%s", metaName, ret);
        }

        return ret;
    }

    /**
     * Any non-null value is returned through toString, so numbers come back as text.
     */
    public static String getMetaData(Context context, String name) {
        String ret = null;

        Object value = getMetaDataObject(context, name);

        if (value != null) {

            ret = value.toString();

            DGAdLog.d("getMetaData:key=%s,value=%s", name, ret);
        }

        return ret;
    }

    /**
     * Accepts Integer and Long values, widening an Integer; any other type gives the default.
     */
    public static long getMetaDataLong(Context context, String metaName, long defaultValue) {
        long ret = defaultValue;

        Object value = getMetaDataObject(context, metaName);

        if (value != null && ( value instanceof Long || value instanceof Integer ) ) {
            if (value instanceof Integer) {
                ret = (int)value;
            } else {
                ret = (long)value;
            }

            DGAdLog.d("getMetaData:key=%s,value=%s", metaName, ret);
        }

        return ret;
    }

    /**
     * Returns "1.0.0" when the version lookup fails for any reason.
     */
    public static String getAppVersion() {
        String version = "1.0.0";

        Context context = DGAdUtils.getActivity();

        synchronized (context) {
            try {

                String packageName = context.getPackageName();

                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);

                version = pi.versionName;

            } catch (Exception e) {

            }
        }

        return version;
    }

    /**
     * Compares dot-separated numeric versions segment by segment, with missing segments counted as
     * 0 and null as lowest; "1.10" vs "1.9" returns 1, and "1.2" vs "1.2.0" returns 0. A
     * non-numeric segment makes Integer.parseInt throw NumberFormatException.
     */
    public static int compareAppVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            if (version1 == null && version2 == null)
                return 0;
            else if (version1 == null)
                return -1;
            else
                return 1;
        }

        String[] v1 = version1.split(Pattern.quote("."));
        String[] v2 =  version2.split(Pattern.quote("."));

        int maxLen = Math.max(v1.length, v2.length);

        for (int k = 0; k < maxLen; k++) {
            int n1 = (k < v1.length ? Integer.parseInt(v1[k]) : 0);
            int n2 = (k < v2.length ? Integer.parseInt(v2[k]) : 0);

            if (n1 < n2) {
                return -1;
            } else if (n1 > n2) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Reads the stored context, so setContext must have run.
     */
    public static boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation;
    }

    public static boolean bitMaskContainsFlag(final int bitMask, final int flag) {
        return (bitMask & flag) != 0;
    }

    // 获取当前活动网络信息
    public static NetworkInfo getNetworkInfo(Context context) {

        // The given context is stored only when none is set, so a null argument depends on an
        // earlier setContext.
        if (getContext() == null)
            setContext(context);

        if (getContext() == null)
            return null;

        NetworkInfo info;
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A SecurityException, as when the network-state permission is missing, is logged and
        // gives null.
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }

        return info;
    }

    // 是否有网
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getNetworkInfo(null);
        return info != null && info.isConnected();
    }

    // 网络类型ConnectivityManager.TYPE_WIFI等
    public static int getNetworkType() {
        NetworkInfo info = getNetworkInfo(null);
        // -1 means there is no active network or no context.
        return (info != null) ? info.getType(): -1;
    }

    /**
     * Reads a boolean manifest flag; false when the flag is absent or no context is set.
     */
    public static boolean isAdmobAdaptiveBannerOn() {
        if ( getContext() == null )
            return false;
        return getMetaDataBoolean(getContext(), "com.diguo.ecpm.banner.admob.adaptive.on");
    }

    /**
     * A stored consent decides first: 0 means GDPR applies and 1 means it does not. Only with no
     * stored answer (-1) is the country checked; e.g. "de" becomes "DE" and matches.
     */
    public static boolean fallUnderGDPR() {
        int consent = getGDPRConsent();

        if (-1 != consent) {
            return 0 == consent;
        }

        String country = getCountryCode();
        country = country.toUpperCase();

        for (int i = 0; i < EUROPE_COUNTRIES.length; i++) {
            if (country.equals(EUROPE_COUNTRIES[i]))
                return true;
        }

        return false;
    }

    /**
     * -1 when no preferences are available or nothing has been stored.
     */
    public static int getGDPRConsent() {

        SharedPreferences sp = getSharedPreferences();

        if (sp != null && sp.contains(kGDPR)) {
            return sp.getInt(kGDPR, -1);
        }

        return -1;
    }

    public static void setGDPRConsent(int val) {

        // Only -1, 0 and 1 are stored; a stored -1 is an explicit unknown that fallUnderGDPR
        // treats like no answer.
        if (val < -1 || val > 1) {
            DGAdLog.e("setGDPRConsent:%d", val);
            return ;
        }

        SharedPreferences sp = getSharedPreferences();

        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();

            editor.putInt(kGDPR, val);

            // apply writes to disk asynchronously, but the new value can be read from the
            // preferences at once.
            editor.apply();
        } else {
            DGAdLog.e("getSharedPreferences: null!");
        }
    }
}
