// Stand-in for the TapTap update SDK's callback, passed to TapUpdate.updateGame by the TapTap
// update dialog; onCancel tells that the player did not take the update.
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
