/*
 * Stand-in for a login app on the device (WeChat, Douyin, TapTap) and the part of its login module
 * that asks it to authorise the player: the base of the module stand-ins WeiXinLoginImp,
 * DouyinLoginImp and TapTapLoginImp, which the login handlers load by class name (through
 * initAdapter, constructor (Context, Map)). Test and example class path only.
 * There is no such app here; its part is played by each module's App, which a test sets: the
 * authorisation code the app hands back (single use), or an error; it also keeps what the module was
 * set up with. With neither set, the player cancels in the app. The app's answer arrives later on
 * the main looper, as the apps' own callbacks do.
 */
package com.calvira.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;

import java.util.Map;

public abstract class LoginAppStandIn implements IThirdLogin {

    /** One login app: what its player does there, and what its module was set up with. */
    public static class App {
        /** The code the app hands back when the player authorises; used by one sign-in, then cleared. */
        public volatile String authCode;
        /** When set, the app reports this error instead of an authorisation. */
        public volatile String errorMessage;
        /** The parameters the module was set up with. */
        public volatile Map<String, String> params;
    }

    private final App app;
    private XJThirdPartLoginCallback callback;

    protected LoginAppStandIn(App app, Map<String, String> params) {
        this.app = app;
        app.params = params;
    }

    @Override
    public void init(XJThirdPartLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isEnableStart() {
        return true;
    }

    @Override
    public boolean signIn(Activity activity) {
        if (callback == null) {
            return false;
        }
        final XJThirdPartLoginCallback cb = callback;
        final String error = app.errorMessage;
        final String code = app.authCode;
        app.authCode = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    cb.onFailure(new XJBaseException(error));
                } else if (code != null) {
                    XJUserInfo userInfo = new XJUserInfo();
                    userInfo.code = code;
                    cb.onSuccess(userInfo);
                } else {
                    cb.onCancel();
                }
            }
        });
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The apps answer through their own callbacks, not through activity results.
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void registerOrBinding() {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void unbind() {
    }
}
