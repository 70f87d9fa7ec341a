/*
 * Stand-in for the Xiaohongshu share module: the adapter aar that ShareManager loads by this class
 * name and that hands a share to the Xiaohongshu app (played by ShareAppStandIn). Test and example
 * class path only.
 */
package com.calvira.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.share.ICalviRaShare;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;

public class CalviRaShareXHSImp implements ICalviRaShare {

    /** The Xiaohongshu app on this device. */
    public static final ShareAppStandIn app = new ShareAppStandIn("未安装小红书");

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
        // This stand-in answers on the main looper, not through activity results.
    }
}
