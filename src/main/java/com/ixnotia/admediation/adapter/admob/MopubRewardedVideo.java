/*
 * Serves rewarded video to AdMob mediation through DGAdRewardedVideoAdapter. loadRewardedAd reads
 * a placement id from the JSON in the "parameter" server parameter, builds the internal adapter
 * with a "mopub_" prefixed platform id and starts the load. The load result and playback events
 * from the internal adapter become calls on AdMob's load callback and on the rewarded-ad callback
 * that onSuccess returns. clean drops both callbacks and detaches and invalidates the internal
 * adapter. It runs before each new load and after a load failure, a playback error and a close, so
 * one instance holds at most one ad at a time.
 */
package com.ixnotia.admediation.adapter.admob;

import android.content.Context;
import android.text.TextUtils;

import com.ixnotia.admediation.adapter.DGAdRewardedVideoAdapter;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MopubRewardedVideo extends Adapter
        implements MediationRewardedAd, DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener {
    /**
     * The same key is used to read the JSON parameters and to store the placement id in the info
     * map given to the internal adapter.
     */
    private static final String PLACEMENT_ID = "platform_ad_unit_id";

    private DGAdRewardedVideoAdapter mAdapter = null;
    private MediationRewardedAdCallback mRewardedAdCallback;
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mAdLoadCallback;

    @Override
    public void initialize(Context context, InitializationCompleteCallback callback,
            List<MediationConfiguration> configurations) {
        // Reports success at once without using the context or the configurations.
        callback.onInitializationSucceeded();
    }

    @Override
    public VersionInfo getVersionInfo() {
        // Parsed from the fixed string "7.2.3" into VersionInfo(7, 2, 3); the 1.0.0 fallback is
        // reached only when the string has fewer than three dot-separated parts.
        String versionString = "7.2.3";
        String[] splits = versionString.split("\\.");

        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(5, 8, 0);
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration adConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                    callback) {
        // A missing, empty or malformed parameter, or an empty platform_ad_unit_id, ends in
        // onFailure before any state changes. For example, {"platform_ad_unit_id":"abc"} gives
        // placement "abc" and platform id "mopub_abc".
        JSONObject parameters =
                getJsonObject(adConfiguration.getServerParameters().getString("parameter"));
        String placementId =
                parameters != null ? parameters.optString(PLACEMENT_ID, "") : "";
        if (TextUtils.isEmpty(placementId)) {
            callback.onFailure("invalid adConfiguration");
            return;
        }
        // Clearing before the new callback is stored detaches any earlier adapter, so its late
        // events no longer reach this instance.
        clean();

        mAdLoadCallback = callback;

        Map<String, Object> info = new HashMap<>();
        info.put(PLACEMENT_ID, placementId);

        String platformId = String.format("%s_%s", "mopub", placementId);
        mAdapter = new DGAdRewardedVideoAdapter(platformId, info, DGAdType.RewardedVideo, this);

        mAdapter.loadAd();
    }

    @Override
    public void showAd(Context context) {
        DGAdLog.d("[admob] MopubRewardedVideo showAd");
        if (mAdapter != null) {
            mAdapter.show();
        } else {
            DGAdLog.e("[admob] MopubRewardedVideo showAd null!");
            if (mRewardedAdCallback != null) {
                mRewardedAdCallback.onAdFailedToShow("Failed to playback MoPub rewarded video");
            }
        }
    }

    @Override
    public void onRewardedVideoLoadSuccess(DGAdRewardedVideoAdapter adapter) {
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoLoadSuccess");
        if (mAdLoadCallback != null) {
            // onSuccess returns the callback that all later show-time events go to; until it is
            // set, those events are dropped.
            mRewardedAdCallback = mAdLoadCallback.onSuccess(this);
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(DGAdRewardedVideoAdapter adapter, DGAdErrorCode error) {
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoLoadFailure");
        if (mAdLoadCallback != null) {
            // Only NO_FILL, NETWORK_TIMEOUT and SERVER_ERROR get their own messages; every other
            // code becomes "Internal Error.".
            switch (error) {
                case NO_FILL:
                    mAdLoadCallback.onFailure("No Fill.");
                    break;
                case NETWORK_TIMEOUT:
                    mAdLoadCallback.onFailure("Network error.");
                    break;
                case SERVER_ERROR:
                    mAdLoadCallback.onFailure("Invalid Request.");
                    break;
                default:
                    mAdLoadCallback.onFailure("Internal Error.");
                    break;
            }
        }
        // Runs even when no load callback was held, so a failed load always leaves the instance
        // empty.
        clean();
    }

    @Override
    public void onRewardedVideoStarted(DGAdRewardedVideoAdapter adapter) {
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoStarted");
        if (mRewardedAdCallback != null) {
            // Playback start is reported to AdMob as both the ad opening and the video starting.
            mRewardedAdCallback.onAdOpened();
            mRewardedAdCallback.onVideoStart();
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(
            DGAdRewardedVideoAdapter adapter, DGAdErrorCode error) {
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoPlaybackError");
        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.onAdFailedToShow(
                    "Failed to playback MoPub rewarded video: " + error.toString());
        }
        // After a playback error the adapter is dropped, so a later showAd on this instance finds
        // nothing to show.
        clean();
    }

    @Override
    public void onRewardedVideoClicked(DGAdRewardedVideoAdapter adapter) {
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoClicked");
        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onRewardedVideoClosed(DGAdRewardedVideoAdapter adapter) {
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoClosed");

        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.onAdClosed();
        }
        clean();
    }

    @Override
    public void onRewardedVideoCompleted(DGAdRewardedVideoAdapter adapter) {
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoCompleted");
        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.onVideoComplete();
            // The reward is granted on completion with AdMob's default reward item; no amount or
            // type is taken from the internal adapter.
            mRewardedAdCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        }
    }

    @Override
    public void onRewardedVideoExpired(DGAdRewardedVideoAdapter adapter) {
        // Expiry is only logged: no callback fires and no cleanup runs, so the internal adapter is
        // kept.
        DGAdLog.d("[admob] MopubRewardedVideo onRewardedVideoExpired");
    }

    private void clean() {
        DGAdLog.d("[admob] MopubRewardedVideo clean");
        mAdLoadCallback = null;
        mRewardedAdCallback = null;

        if (mAdapter != null) {
            mAdapter.setListener(null);
            mAdapter.invalidate();
            mAdapter = null;
        }
    }

    private JSONObject getJsonObject(String info) {
        // Returns null for null, empty or unparsable input instead of throwing, so callers only
        // need a null check.
        if (info == null || info.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(info);
        } catch (JSONException ex) {
            return null;
        }
    }
}
