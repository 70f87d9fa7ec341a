// Stand-in for the TopOn ads SDK's reward video ad. The ad adapter makes one per placement id,
// sets its listener and local extras, enters a scenario, loads it, asks whether it is ready and
// shows it. Here load() fetches from the stand-in network (ATSDK's inventory) and answers on the
// main looper with loaded or failed; show() on a loaded ad plays it: play start, reward, play end,
// closed, in that order, after which the ad is used up; a show before a load has finished gets
// the play-failed callback. EXTRAS keeps the local extras each ad was given, in order.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATRewardVideoAd {
    public static final List<Map<String, Object>> EXTRAS = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private String scenario;
    private boolean loading;
    private boolean ready;

    /**
     * The context is dropped in this stub, while the SDK's reward ad is built with it.
     */
    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra = extra == null ? new HashMap<>() : new HashMap<>(extra);
        EXTRAS.add(localExtra);
    }

    public void entryAdScenario(String scenarioId) {
        scenario = scenarioId;
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            AdError error = ATSDK.checkPlacement(placementId);
            if (error != null) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(error);
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId, ATSDK.PLACEMENTS.getOrDefault(placementId, 0d), scenario);
        if (!ready) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayFailed(new AdError("4003", "ad not ready: load it first"), info);
                }
            });
            return;
        }
        ready = false;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onRewardedVideoAdPlayStart(info);
            // The reward comes straight after play start with no viewing time, while the SDK
            // rewards once the video has been watched; play-clicked never fires here.
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
