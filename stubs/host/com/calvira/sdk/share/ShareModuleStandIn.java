/*
 * Common part of the share module stand-ins (CalviRaShareWXImp, CalviRaShareWBImp, CalviRaShareXHSImp):
 * each module hands its config and shares to its app on the device (played by ShareAppStandIn).
 * Test and example class path only.
 */
package com.calvira.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.share.ICalviRaShare;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;

public abstract class ShareModuleStandIn implements ICalviRaShare {

    private final ShareAppStandIn app;

    protected ShareModuleStandIn(ShareAppStandIn app) {
        this.app = app;
    }

    @Override
    public void init(Context context, CalviRaShareConfigInfo configInfo) {
        app.configInfo = configInfo;
    }

    @Override
    public void startShare(Activity activity, XJShareInfo shareInfo, XJOnShareListener listener) {
        app.share(shareInfo, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The apps answer on the main looper, not through activity results.
    }
}
