/*
 * Stand-in for the WeChat share module: the adapter aar that ShareManager loads by this class name
 * and that hands a share to the WeChat app. Test and example class path only.
 * There is no WeChat app here; its part is played by the public static state below: a test sets
 * whether the app is installed and what the user does in it, and reads what the app was given.
 * The app's answer arrives later on the main looper, as WeChat's own callback does.
 */
package com.calvira.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.share.ICalviRaShare;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;

import java.util.ArrayList;
import java.util.List;

public class CalviRaShareWXImp implements ICalviRaShare {

    /** What the user does in the app with a share. */
    public enum UserAction { SHARE, CANCEL }

    /** Whether the WeChat app is on the device. */
    public static volatile boolean appInstalled = true;
    /** What the user does with the next shares. */
    public static volatile UserAction userAction = UserAction.SHARE;
    /** The config entry ShareManager set this module up with. */
    public static volatile CalviRaShareConfigInfo configInfo;
    /** Every share the app was given, in order. */
    public static final List<XJShareInfo> received = new ArrayList<>();

    @Override
    public void init(Context context, CalviRaShareConfigInfo configInfo) {
        CalviRaShareWXImp.configInfo = configInfo;
    }

    @Override
    public void startShare(Activity activity, XJShareInfo shareInfo, XJOnShareListener listener) {
        if (!appInstalled) {
            listener.onShareError(new XJBaseException("未安装微信"));
            return;
        }
        received.add(shareInfo);
        final UserAction action = userAction;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (action == UserAction.SHARE) {
                    listener.onShareSuc();
                } else {
                    listener.onShareCancel();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WeChat answers through its own callback, not through activity results.
    }
}
