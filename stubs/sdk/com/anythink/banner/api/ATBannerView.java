// Stand-in for the TopOn ads SDK's banner view. The ad adapter creates it with an activity, sets
// its placement id and listener, lays it out, puts it into the activity's content, loads it and,
// on destroy, takes it out and destroys it. Here loadAd() fetches from the stand-in network
// (ATSDK's inventory) and answers on the main looper with loaded or failed; a loaded banner that
// is in a layout at that moment is shown (the shown callback follows); close() is the player
// tapping the banner's close button (the closed callback follows). A destroyed banner answers
// nothing.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Answers a load with loaded and, if the view already has a parent, shown, but it never raises the
 * clicked, auto-refresh, deep-link or download-confirm callbacks that the SDK's banner raises on
 * taps, refreshes and download prompts.
 */
public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerExListener listener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = ATSDK.checkPlacement(placementId);
            if (error != null) {
                if (listener != null) {
                    listener.onBannerFailed(error);
                }
                return;
            }
            if (listener != null) {
                listener.onBannerLoaded();
            }
            if (listener != null && getParent() != null) {
                listener.onBannerShow(new ATAdInfo(placementId, ATSDK.PLACEMENTS.getOrDefault(placementId, 0d), null));
            }
        });
    }

    public void close() {
        handler.post(() -> {
            if (listener != null) {
                listener.onBannerClose(new ATAdInfo(placementId, ATSDK.PLACEMENTS.getOrDefault(placementId, 0d), null));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
