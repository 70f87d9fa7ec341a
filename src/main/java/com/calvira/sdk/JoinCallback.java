package com.calvira.sdk;

/**
 * Result of a runtime permission request made through PermissionHelper.
 */
public interface JoinCallback {
    /**
     * @param success true when every requested permission was granted
     */
    void onResult(boolean success);
}
