// Stand-in for the TapTap update SDK's download provider. SdkConfig reads its static `context`
// during authorization (the screen orientation from its resources), so it must hold the
// application context once the app has one: the class is first touched during authorization,
// after the application was created, and takes the process's application then.
package com.taptap.services.update.download;

import android.app.ActivityThread;
import android.content.Context;

public class OkDownloadProvider {
    public static Context context = ActivityThread.currentApplication();
}
