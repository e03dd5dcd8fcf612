/*
 * Checks the app shell around UnityPlayerNativeActivity. Launching it registers it as the
 * DGAdUtils context, and it is the package's launcher. SpreadPrivacyPolicy shows its title and
 * bundled page and hides the system bars however it is closed. Every id in Res names a real,
 * non-empty resource. Each test starts a fresh activity, and assertBarsHidden clears the flags
 * after checking so that later checks start clean.
 */
package com.ixnotia.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigcake.android.colorblock.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Both flags must be set after the dialog closes. Other visibility flags are masked off and
     * ignored.
     */
    private static final int HIDDEN_BARS =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private UnityPlayerNativeActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    @Test
    public void launcherActivityStartsAndIsHeldAsContext() {
        assertSame(activity, DGAdUtils.getContext());
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The launch intent for the package must resolve to Res.launchActivityCls.
        assertEquals(Res.launchActivityCls.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void privacyPolicyShowsTitleAndPageAndCloseHidesSystemBars() {
        SpreadPrivacyPolicy.showPrivacyPolicy(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.pp_title_textview);
        assertEquals(activity.getString(R.string.privacy_policy), title.getText().toString());
        WebView page = dialog.findViewById(R.id.ppWebView);
        // The page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());

        // The WebView client claims every link and loads it in the same view, so the clicked URL
        // becomes the last one loaded.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/"));
        assertEquals("https://example.com/", shadowOf(page).getLastLoadedUrl());

        // The close button dismisses the dialog and sets both hide flags on the decor view.
        dialog.findViewById(R.id.pp_close_button).performClick();
        assertFalse(dialog.isShowing());
        assertBarsHidden();
    }

    @Test
    public void backAndHidePPHideSystemBars() {
        // A back press and hidePP are the other two ways to close, and each also hides the bars.
        SpreadPrivacyPolicy back = new SpreadPrivacyPolicy(activity);
        back.showPP();
        back.onBackPressed();
        assertFalse(back.isShowing());
        assertBarsHidden();

        SpreadPrivacyPolicy hidden = new SpreadPrivacyPolicy(activity);
        hidden.showPP();
        hidden.hidePP();
        assertFalse(hidden.isShowing());
        assertBarsHidden();
    }

    private void assertBarsHidden() {
        View decor = activity.getWindow().getDecorView();
        assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility() & HIDDEN_BARS);
        // Clearing the flags stops a later check from passing on flags left by an earlier close.
        decor.setSystemUiVisibility(0);
    }

    @Test
    public void resIdsResolveInTheBuiltApp() throws Exception {
        Resources resources = activity.getResources();
        // Every int field in each nested class of Res must be an id whose entry name equals the
        // field name, so a stale or misnamed id fails here.
        for (Class<?> type : Res.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)));
            }
        }
        // String resources must also be non-empty.
        for (Field field : Res.string.class.getDeclaredFields()) {
            assertFalse(resources.getString(field.getInt(null)).isEmpty());
        }
        assertNotNull(activity.getDrawable(Res.drawable.ic_notification_small));
        assertNotNull(activity.getDrawable(Res.drawable.app_icon));
        // The notification layout must inflate and contain notification_contentView.
        View notification = LayoutInflater.from(activity).inflate(Res.layout.notification, null);
        assertNotNull(notification.findViewById(Res.id.notification_contentView));
    }
}
