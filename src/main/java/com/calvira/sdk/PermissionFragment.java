/*
 * Runs one permission request per trigger from a headless fragment. The stored Trigger fires as
 * soon as the fragment is attached, and request sends the permissions under a fixed code.
 * onRequestPermissionsResult folds every grant result into one boolean for the JoinCallback.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * Headless fragment that asks for runtime permissions on behalf of PermissionHelper. The request
 * needs the fragment attached, so the trigger fires on attach, or at once when it is set on an
 * attached fragment. The result goes to the JoinCallback.
 */
public class PermissionFragment extends Fragment {

    /**
     * Results carrying any other code are ignored, so requests made elsewhere in the host activity
     * never reach the JoinCallback.
     */
    private static final int REQUEST_CODE = 777;

    private Trigger trigger;

    private JoinCallback joinCallback;

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
        if (isAdded()) {
            fireTrigger();
        }
    }

    public void setJoinCallback(JoinCallback joinCallback) {
        this.joinCallback = joinCallback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fireTrigger();
    }

    private void fireTrigger() {
        // Each trigger asks once.
        Trigger current = trigger;
        // Clearing the field before firing means a later attach cannot fire the same trigger a
        // second time.
        trigger = null;
        if (current != null) {
            current.fire();
        }
    }

    public void request(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result means the request was interrupted, which counts as not granted.
        boolean granted = grantResults.length > 0;
        // A single denied entry makes the whole request denied; for example, results [GRANTED,
        // DENIED] give false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // With no callback set, the result is dropped.
        if (joinCallback != null) {
            joinCallback.onResult(granted);
        }
    }
}
