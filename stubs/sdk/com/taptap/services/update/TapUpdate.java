// Stand-in for the TapTap update SDK. The TapTap update dialog (shown when the server's config asks
// for a TapTap update) hands the update of the game to it. There is no TapTap client or store
// here to take the player to, so no update can be made: it answers, on the main looper, that the
// update was not taken (onCancel), and the update requirement stays in force.
package com.taptap.services.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapUpdate {
    public static void updateGame(Activity activity, TapUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }
}
