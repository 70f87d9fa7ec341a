/*
 * Handles the global-id request: a success stores the id in the static GameSdkCore.globalId and in
 * the ks_global_id preference, and a failure is ignored.
 */
package com.calvira.sdk;

public class GlobalIdCallback implements GlobalRequestListener {
    public final GameSdkCore owner;

    public GlobalIdCallback(GameSdkCore owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int code, String message) {
    }

    @Override
    public void onSuccess(GlobalResponse response) {
        KsLogger.errorRelease("TurboSDK", "request global success");
        // A null response or null data leaves any previously stored id unchanged.
        if (response != null) {
            GlobalResponse.GlobalData data = response.data;
            if (data != null) {
                String globalId = data.globalId;
                GameSdkCore.globalId = globalId;
                PreferenceStore.getInstance(owner.context).putString("ks_global_id", globalId);
            }
        }
    }
}
