/*
 * Stateless wrapper that shows a new ExitGameDialog on an activity's fragment manager, so init and
 * show can be called in any order.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;

import com.calvira.sdk.dialog.afterlogin.ExitGameDialog;

/**
 * Shows the SDK's exit dialog (ExitGameDialog) from places other than XJGame.exit, such as the
 * pay page's back button.
 */
public class ExitDialogHelper {

    /**
     * Called once authorization has finished. The dialog reads its layout and theme when it is
     * shown, so nothing needs preparing here.
     */
    public void init(Context context) {
    }

    /**
     * Shows the dialog on the given activity unless it is going away.
     */
    public void show(Activity activity) {
        // A null or finishing activity is skipped, which keeps a dialog from being attached to a
        // window that is being torn down.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ExitGameDialog().show(activity.getFragmentManager());
    }
}
