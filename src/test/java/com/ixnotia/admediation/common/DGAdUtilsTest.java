/*
 * Exercises the static DGAdUtils helpers against a started activity. Covered are GDPR consent and
 * country fallback, JSON-to-Map conversion, app version comparison, manifest metadata lookups with
 * defaults, network state, posting to the UI thread, the shared ad parent layout, and the toast,
 * alert and color helpers. Most helpers take no context, so they rely on the activity launched in
 * start. Work posted to the main looper runs only when a test idles it by hand.
 */
package com.ixnotia.admediation.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DGAdUtilsTest {
    private UnityPlayerNativeActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    @Test
    public void gdprConsentAndCountryFallback() {
        // -1 means no consent is recorded. With consent 0 the user falls under GDPR and with 1
        // does not, while setting 2 is ignored and leaves the earlier 0.
        assertEquals(-1, DGAdUtils.getGDPRConsent());
        DGAdUtils.setGDPRConsent(0);
        assertEquals(0, DGAdUtils.getGDPRConsent());
        assertTrue(DGAdUtils.fallUnderGDPR());
        DGAdUtils.setGDPRConsent(2);
        assertEquals(0, DGAdUtils.getGDPRConsent());
        DGAdUtils.setGDPRConsent(1);
        assertFalse(DGAdUtils.fallUnderGDPR());

        // Resetting consent to -1 makes fallUnderGDPR depend on the country code. Only the first
        // country code set sticks, and "gb" counts as under GDPR.
        DGAdUtils.setGDPRConsent(-1);
        DGAdUtils.setCountryCode("gb");
        DGAdUtils.setCountryCode("us");
        assertEquals("gb", DGAdUtils.getCountryCode());
        assertTrue(DGAdUtils.fallUnderGDPR());
    }

    @Test
    public void jsonToMapOnNestedObjectsArraysAndNull() throws Exception {
        // The expected map shows the conversion rules: nested objects become Maps, arrays become
        // Lists, and JSON null becomes Java null, both as a map value and as a list element.
        Map<String, Object> inner = new HashMap<>();
        inner.put("c", true);
        Map<String, Object> a = new HashMap<>();
        a.put("b", Arrays.asList(1, "x", null, inner));
        Map<String, Object> expected = new HashMap<>();
        expected.put("a", a);
        expected.put("n", null);

        assertEquals(expected, DGAdUtils.jsonToMap(
                new JSONObject("{\"a\":{\"b\":[1,\"x\",null,{\"c\":true}]},\"n\":null}")));
        // jsonToObject turns JSONObject.NULL into null and passes plain values through unchanged.
        assertNull(DGAdUtils.jsonToObject(JSONObject.NULL));
        assertEquals(5, DGAdUtils.jsonToObject(5));
    }

    @Test
    public void appVersionAndItsComparison() {
        assertEquals("1.2", DGAdUtils.getAppVersion());
        // Versions compare part by part as numbers, with missing parts read as 0, so "1.2" equals
        // "1.2.0". "1.10" beats "1.9" because 10 > 9, not by string order. null sorts below any
        // version and equals null, and every result is -1, 0 or 1.
        assertEquals(0, DGAdUtils.compareAppVersion("1.2", "1.2.0"));
        assertEquals(1, DGAdUtils.compareAppVersion("1.10", "1.9"));
        assertEquals(-1, DGAdUtils.compareAppVersion("1.9", "1.10"));
        assertEquals(0, DGAdUtils.compareAppVersion(null, null));
        assertEquals(-1, DGAdUtils.compareAppVersion(null, "1"));
        assertEquals(1, DGAdUtils.compareAppVersion("1", null));
    }

    @Test
    public void manifestMetaDataWithDefaults() throws Exception {
        // The adaptive banner stays off until its manifest flag is set below.
        assertFalse(DGAdUtils.isAdmobAdaptiveBannerOn());
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString("text", "value");
        metaData.putInt("int", 7);
        metaData.putLong("long", 9L);
        metaData.putBoolean("com.diguo.ecpm.banner.admob.adaptive.on", true);

        assertEquals("value", DGAdUtils.getMetaData(activity, "text"));
        // getMetaData returns a non-string value in its string form, and null when the key is
        // absent.
        assertEquals("7", DGAdUtils.getMetaData(activity, "int"));
        assertNull(DGAdUtils.getMetaData(activity, "missing"));
        assertTrue(DGAdUtils.isAdmobAdaptiveBannerOn());
        // getMetaDataBoolean gives false for a non-boolean value and the default for a missing
        // key. getMetaDataLong accepts ints as well as longs and returns the default for a string
        // value.
        assertFalse(DGAdUtils.getMetaDataBoolean(activity, "text"));
        assertTrue(DGAdUtils.getMetaDataBoolean(activity, "missing", true));
        assertEquals(7, DGAdUtils.getMetaDataLong(activity, "int", 0));
        assertEquals(9, DGAdUtils.getMetaDataLong(activity, "long", 0));
        assertEquals(5, DGAdUtils.getMetaDataLong(activity, "text", 5));
    }

    @Test
    public void networkState() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // With an active connected Wi-Fi network, the network counts as available and
        // getNetworkType returns TYPE_WIFI. With no active network, it is unavailable and the type
        // is -1.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertTrue(DGAdUtils.isNetworkAvailable());
        assertEquals(ConnectivityManager.TYPE_WIFI, DGAdUtils.getNetworkType());

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(DGAdUtils.isNetworkAvailable());
        assertEquals(-1, DGAdUtils.getNetworkType());
    }

    @Test
    public void runOnUIThreadOnAndOffTheMainThreadDelayedAndCancelled() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        // Called on the main thread, the runnable runs at once.
        DGAdUtils.runOnUIThread(() -> ran.add("main"));
        assertEquals(Arrays.asList("main"), ran);

        // Called from another thread, the runnable is posted. Nothing runs until the main looper
        // idles, and then it runs on the main thread.
        Thread worker = new Thread(() -> DGAdUtils.runOnUIThread(
                () -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "posted" : "wrong thread")));
        worker.start();
        worker.join();
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("main", "posted"), ran);

        Runnable cancelled = () -> ran.add("cancelled");
        // Delayed runnables wait out their delay, and cancelRunnable removes the matching one.
        // Idling without advancing time therefore runs nothing new, and after one second only
        // "delayed" runs.
        DGAdUtils.runOnUIThread(() -> ran.add("delayed"), 1000);
        DGAdUtils.runOnUIThread(cancelled, 1000);
        DGAdUtils.cancelRunnable(cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("main", "posted", "delayed"), ran);
    }

    @Test
    public void adParentLayoutAndViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad parent layout is created once, added as the only child of the content view, and
        // returned again on later calls.
        RelativeLayout layout = DGAdUtils.getAdParentLayout();
        assertSame(layout, DGAdUtils.getAdParentLayout());
        assertEquals(1, content.getChildCount());
        assertSame(content, layout.getParent());

        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(display);
        // Before layout, the reported size is the display's real size. Once measured, it is the
        // layout's own size, whose height is smaller than the display's.
        assertEquals(display, DGAdUtils.getAdParentSize());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Point(layout.getMeasuredWidth(), layout.getMeasuredHeight()), DGAdUtils.getAdParentSize());
        assertTrue(layout.getMeasuredHeight() < display.y);

        View view = new View(activity);
        // addView returns false for a null parent or when the view already has a parent, and true
        // once the view is added.
        assertFalse(DGAdUtils.addView(null, view));
        assertTrue(DGAdUtils.addView(layout, view));
        assertFalse(DGAdUtils.addView(new FrameLayout(activity), view));
        // For an attached view, getTopmostView returns the content view above it. For a detached
        // view it returns the view itself, and with only the activity it returns the content view.
        assertSame(content, DGAdUtils.getTopmostView(null, view));
        DGAdUtils.removeView(view);
        assertNull(view.getParent());
        // Removing a view that no longer has a parent is accepted without error.
        DGAdUtils.removeView(view);

        assertSame(content, DGAdUtils.getTopmostView(activity, null));
        assertSame(view, DGAdUtils.getTopmostView(null, view));
        assertNull(DGAdUtils.getTopmostView(null, null));
    }

    @Test
    public void toastAlertAndColor() {
        // toast formats its text with the arguments. With none, the text is shown as is, so a lone
        // % does not break it.
        DGAdUtils.toast("won %d coins", 3);
        assertEquals("won 3 coins", ShadowToast.getTextOfLatestToast());
        DGAdUtils.toast("100%");
        assertEquals("100%", ShadowToast.getTextOfLatestToast());

        DGAdUtils.alert("Title", "Content", "OK");
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Content", shadowOf(alert).getMessage().toString());
        // The positive button dismisses the dialog once the main looper idles.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());

        // The alpha byte is forced to FF and the RGB bits are kept, so 0x80FF8000 becomes
        // 0xFFFF8000.
        assertEquals(0xFFFF8000, DGAdUtils.colorFromHexRGB(0x80FF8000));
    }
}
