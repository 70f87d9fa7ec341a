// Stand-in for the TopOn ads SDK's interstitial ad. The ad adapter makes one per placement id (with
// the activity), loads it (before it sets the listener, so answers must come later), asks whether
// it is ready and shows it. Here load() fetches from the stand-in network (ATSDK's inventory) and
// answers on the main looper with loaded or load-failed; show() on a loaded ad plays it: show,
// video start, video end, close, in that order, after which the ad is used up; a show before a
// load has finished gets the video-error callback.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean loading;
    private boolean ready;

    /**
     * The context is dropped in this stub, while the SDK's interstitial is built with it.
     */
    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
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
                    listener.onInterstitialAdLoadFail(error);
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onInterstitialAdVideoError(new AdError("4003", "ad not ready: load it first"));
                }
            });
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, ATSDK.PLACEMENTS.getOrDefault(placementId, 0d), null);
        // Plays the whole ad at once in one post and never raises the clicked callback, unlike the
        // SDK, where these follow the player's viewing and taps.
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
