/*
 * Base class for SDK screens. On create it registers with ActivityStackManager and keeps the
 * returned key in pageId, removes the title bar, and applies fullscreen and orientation from
 * SdkConfig. On destroy it removes itself from the stack with the same key.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.manager.ActivityStackManager;

public abstract class BaseActivity extends Activity {

    // Activity 页面唯一标识
    public String pageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageId = ActivityStackManager.getInstance().registerActivity(getClass().getName(), this);
        // requestWindowFeature must run before any content is added, so subclasses should call
        // setContentView only after this super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (SdkConfig.isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Any value other than landscape, including an undefined orientation, gives portrait.
        if (SdkConfig.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().finishActivityByKey(pageId);
    }
}
