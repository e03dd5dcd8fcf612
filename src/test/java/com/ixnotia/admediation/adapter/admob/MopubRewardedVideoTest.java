/*
 * Drives the MopubRewardedVideo mediation adapter from load through show, with recording proxies
 * standing in for the mediation callbacks. MoPubRewardedVideos.stockAd makes an ad available for a
 * unit id. Every callback the adapter reaches is appended to heard as its method name plus
 * arguments, so each test asserts the exact order of calls. Loads read JSON under the "parameter"
 * server key, whose platform_ad_unit_id field selects the stocked ad. The last two tests cover the
 * custom event's error mapping for its own ad unit, and DGAdRewardedVideoAdapter posting listener
 * calls to the main looper.
 */
package com.ixnotia.admediation.adapter.admob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.ixnotia.admediation.adapter.DGAdRewardedVideoAdapter;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MopubRewardedVideoTest {
    /**
     * A single log shared by every proxy. Tests compare it whole or by index, so the order of
     * appends is what they check.
     */
    private final List<String> heard = new ArrayList<>();
    private final MopubRewardedVideo adapter = new MopubRewardedVideo();
    private Activity activity;

    @Before
    public void start() {
        // Launches the app's activity so that the adapter has a real Activity to initialize and
        // show on.
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    /** Records each call made on the given interface as its method name and arguments. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Each call is logged as its name plus its arguments as a list, or the name alone when
        // there are none. onSuccess returns another recorder as the MediationRewardedAdCallback,
        // so the adapter's later show events land in the same log. Every other method returns
        // null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    return method.getName().equals("onSuccess") ? recorder(MediationRewardedAdCallback.class) : null;
                });
    }

    private void load(String parameter) {
        Bundle serverParameters = new Bundle();
        // The ad unit JSON goes under the "parameter" key, and each load gets a fresh recorder as
        // its load callback.
        serverParameters.putString("parameter", parameter);
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(serverParameters),
                recorder(MediationAdLoadCallback.class));
    }

    @Test
    public void stockedAdLoadsAndPlaysThroughTheWholeChain() {
        // initialize reports completion through its callback at once, which puts "initialized"
        // first in the log.
        adapter.initialize(activity, () -> heard.add("initialized"), new ArrayList<>());
        assertEquals("7.2.3", adapter.getVersionInfo().toString());
        assertEquals("5.8.0", adapter.getSDKVersionInfo().toString());

        // With "abc" stocked, the load succeeds and showAd plays through. The log therefore holds
        // the full success chain: onSuccess carrying the adapter itself, then open, start,
        // complete, the default reward and close.
        MoPubRewardedVideos.stockAd("abc");
        load("{\"platform_ad_unit_id\":\"abc\"}");
        adapter.showAd(activity);
        assertEquals(Arrays.asList("initialized", "onSuccess[" + adapter + "]", "onAdOpened", "onVideoStart",
                "onVideoComplete", "onUserEarnedReward[" + RewardItem.DEFAULT_REWARD + "]", "onAdClosed"), heard);

        // After the ad has closed, a second show and stray started or completed events reach no
        // callback, so the log stays empty.
        heard.clear();
        adapter.showAd(activity);
        adapter.onRewardedVideoStarted(null);
        adapter.onRewardedVideoCompleted(null);
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void invalidParameterFailsAtOnce() {
        // Four bad configurations are tried: no parameter, an empty string, malformed JSON, and
        // JSON without platform_ad_unit_id. Each fails at once with the same message, and nothing
        // else is logged.
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(new Bundle()),
                recorder(MediationAdLoadCallback.class));
        load("");
        load("{not json");
        load("{\"other\":\"abc\"}");
        assertEquals(Collections.nCopies(4, "onFailure[invalid adConfiguration]"), heard);
    }

    @Test
    public void loadFailuresMapToMessages() {
        // An unstocked unit fails with No Fill.
        load("{\"platform_ad_unit_id\":\"empty\"}");
        assertEquals(Arrays.asList("onFailure[No Fill.]"), heard);
        // Each pass logs onSuccess for the stocked unit and then the mapped failure. With No Fill
        // at index 0, the failures land at indices 2, 4 and 6: NETWORK_TIMEOUT maps to Network
        // error, SERVER_ERROR to Invalid Request and INTERNAL_ERROR to Internal Error.
        for (DGAdErrorCode code : Arrays.asList(DGAdErrorCode.NETWORK_TIMEOUT, DGAdErrorCode.SERVER_ERROR, DGAdErrorCode.INTERNAL_ERROR)) {
            MoPubRewardedVideos.stockAd("mapped");
            load("{\"platform_ad_unit_id\":\"mapped\"}");
            adapter.onRewardedVideoLoadFailure(null, code);
        }
        assertEquals("onFailure[Network error.]", heard.get(2));
        assertEquals("onFailure[Invalid Request.]", heard.get(4));
        assertEquals("onFailure[Internal Error.]", heard.get(6));

        // Once the last load has failed, showing and closing reach no callback.
        heard.clear();
        adapter.showAd(activity);
        adapter.onRewardedVideoClosed(null);
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void playbackErrorAndClickReachTheShowCallback() {
        MoPubRewardedVideos.stockAd("played");
        load("{\"platform_ad_unit_id\":\"played\"}");
        // A click and a playback error go to the show callback obtained from onSuccess, and the
        // error message carries the code's name. The started event that follows logs nothing.
        adapter.onRewardedVideoClicked(null);
        adapter.onRewardedVideoPlaybackError(null, DGAdErrorCode.NO_FILL);
        adapter.onRewardedVideoStarted(null);
        assertEquals(Arrays.asList("onSuccess[" + adapter + "]", "reportAdClicked",
                "onAdFailedToShow[Failed to playback MoPub rewarded video: NO_FILL]"), heard);
    }

    @Test
    public void customEventMapsItsOwnAdUnitsEvents() {
        // The custom event is the class of the same simple name in com.ixnotia.admediation, so its
        // full name is written out. Its load reports NO_FILL because "own" was never stocked.
        Map<String, Object> info = new HashMap<>();
        info.put("platform_ad_unit_id", "own");
        DGAdRewardedVideoCustomEvent.Listener listener = recorder(DGAdRewardedVideoCustomEvent.Listener.class);
        com.ixnotia.admediation.MopubRewardedVideo event = new com.ixnotia.admediation.MopubRewardedVideo();
        event.loadRewardedVideo(activity, listener, info);
        // For its own unit, the two load errors pass through under the same names, while
        // VIDEO_NOT_AVAILABLE during playback becomes INTERNAL_ERROR.
        event.onRewardedVideoLoadFailure("own", MoPubErrorCode.NETWORK_TIMEOUT);
        event.onRewardedVideoLoadFailure("own", MoPubErrorCode.SERVER_ERROR);
        event.onRewardedVideoPlaybackError("own", MoPubErrorCode.VIDEO_NOT_AVAILABLE);
        // An event for another unit is ignored. After onInvalidate, an event for its own unit is
        // ignored too, so the log ends at the playback error.
        event.onRewardedVideoStarted("other");
        event.onInvalidate();
        event.onRewardedVideoStarted("own");
        assertEquals(Arrays.asList("onRewardedVideoLoadFailure[NO_FILL]", "onRewardedVideoLoadFailure[NETWORK_TIMEOUT]",
                "onRewardedVideoLoadFailure[SERVER_ERROR]", "onRewardedVideoPlaybackError[INTERNAL_ERROR]"), heard);
    }

    @Test
    public void rewardedVideoAdapterRelaysOnTheUiThread() throws Exception {
        DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener listener = (DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener)
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener.class},
                        (proxy, method, args) -> {
                            // Every listener call is checked to run on the main looper.
                            assertSame(Looper.getMainLooper(), Looper.myLooper());
                            heard.add(method.getName());
                            return null;
                        });
        DGAdRewardedVideoAdapter rewarded = new DGAdRewardedVideoAdapter(
                "facebook_1", new HashMap<>(), DGAdType.RewardedVideo, listener);
        // A facebook_1 adapter with empty info reports a load failure before loadAd returns,
        // because the test itself runs on the main thread.
        rewarded.loadAd();
        assertEquals(Arrays.asList("onRewardedVideoLoadFailure"), heard);

        // Events raised on a worker thread are posted rather than run. Nothing new is logged until
        // the main looper is idled, and then both events arrive in order.
        Thread worker = new Thread(() -> {
            rewarded.onRewardedVideoClicked();
            rewarded.onRewardedVideoExpired();
        });
        worker.start();
        worker.join();
        assertEquals(1, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onRewardedVideoLoadFailure", "onRewardedVideoClicked", "onRewardedVideoExpired"), heard);
    }
}
