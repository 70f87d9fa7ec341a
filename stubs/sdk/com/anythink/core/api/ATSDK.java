// Stand-in for the TopOn ads SDK's entry point. The ad adapter asks it for its version name, then
// initializes it with the app id and app key from the server config and starts it. Here it also
// keeps the network's ad inventory: the placement ids it can serve, each with its eCPM, filled by
// the host or a test; a load for an id not in it fails as the real network would.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    /** Placement id -> eCPM (CNY per thousand impressions) of the ads the stand-in network serves. */
    public static final Map<String, Double> PLACEMENTS = Collections.synchronizedMap(new HashMap<>());

    private static volatile Context appContext;
    private static volatile String appId;
    private static volatile String appKey;

    public static String getSDKVersionName() {
        // A fixed name in this stub; the SDK returns the version it was built as.
        return "stand-in 1.0";
    }

    public static void init(Context context, String id, String key) {
        appContext = context == null ? null : context.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static void start() {
        // Nothing more to start here: init already made the inventory servable.
    }

    /**
     * Used by the stand-in's ad classes: null when the placement can be served, else the error a
     * load of it gets (SDK not initialized, or a placement id the network does not know).
     */
    public static AdError checkPlacement(String placementId) {
        if (appContext == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return new AdError("4001", "SDK not initialized: call ATSDK.init with an app id and app key first");
        }
        if (!PLACEMENTS.containsKey(placementId)) {
            return new AdError("4002", "unknown placement id: " + placementId);
        }
        return null;
    }
}
