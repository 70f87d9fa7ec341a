/*
 * Stores the two names given at construction; on getOAID it logs them and answers the listener
 * straight away.
 */
package com.calvira.sdk.tracking.sdk;

import android.content.Context;

import com.calvira.sdk.LogManager;

/**
 * Obtains the device's OAID through the MSA OAID service, which needs the game's certificate asset
 * (assetFileName) and the service's native library (oaidLibraryName). This build contains no OAID
 * service, so every lookup reports failure with an empty OAID; the SDK then uses an OAID passed in
 * by the game or reported by another SDK.
 */
public class GetOAIDHelperNew {

    private final String assetFileName;
    private final String oaidLibraryName;

    public GetOAIDHelperNew(String assetFileName, String oaidLibraryName) {
        this.assetFileName = assetFileName;
        this.oaidLibraryName = oaidLibraryName;
    }

    /**
     * The listener runs on the calling thread before getOAID returns, so a caller sees the result
     * synchronously.
     */
    public void getOAID(Context context, OnGetOAIResultListener listener) {
        LogManager.getLogger().log("OAID: no OAID service in this build (certificate " + assetFileName
                + ", library " + oaidLibraryName + ")");
        // Always empty and false, so XJTracking keeps whatever oaid it already had.
        listener.onGetODIDResult("", false);
    }
}
