/*
 * Opens LegacyWebViewActivity on the given url, passed as the "url" extra; FLAG_ACTIVITY_NEW_TASK
 * lets a non-Activity context such as the Application start it.
 */
package com.calvira.sdk.manager;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.activity.LegacyWebViewActivity;

public class WebActivityLauncher {

    public static void startWebActivity(Context context, String url) {
        Intent intent = new Intent(context, LegacyWebViewActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
