package com.calvira.sdk.tracking.sdk;

/**
 * Result of GetOAIDHelperNew.getOAID.
 */
public interface OnGetOAIResultListener {
    /**
     * @param oaid      the device's OAID, "" when none was obtained
     * @param isSuccess whether an OAID was obtained
     */
    void onGetODIDResult(String oaid, boolean isSuccess);
}
