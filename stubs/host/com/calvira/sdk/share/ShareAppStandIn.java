/*
 * Stand-in for a share target app (WeChat, Weibo, Xiaohongshu) on the device, which the share module
 * stand-ins CalviRaShareWXImp, CalviRaShareWBImp and CalviRaShareXHSImp hand shares to. Test and
 * example class path only.
 * A test sets whether the app is installed and what the user does in it, and reads what the app
 * was given. The app's answer arrives later on the main looper, as the apps' own callbacks do.
 */
package com.calvira.sdk.share;

import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareAppStandIn {

    /** What the user does in the app with a share. */
    public enum UserAction { SHARE, CANCEL }

    /** Whether the app is on the device. */
    public volatile boolean appInstalled = true;
    /** What the user does with the next shares. */
    public volatile UserAction userAction = UserAction.SHARE;
    /** The config entry ShareManager set the module up with. */
    public volatile CalviRaShareConfigInfo configInfo;
    /** Every share the app was given, in order. */
    public final List<XJShareInfo> received = new ArrayList<>();

    private final String notInstalledMessage;

    ShareAppStandIn(String notInstalledMessage) {
        this.notInstalledMessage = notInstalledMessage;
    }

    void share(XJShareInfo shareInfo, final XJOnShareListener listener) {
        if (!appInstalled) {
            listener.onShareError(new XJBaseException(notInstalledMessage));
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
}
