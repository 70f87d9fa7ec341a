/*
 * Stand-in for the WeChat login module: the adapter aar that WeiXinLoginHandler loads by this class
 * name (through initAdapter, constructor (Context, Map)) and that asks the WeChat app to authorise
 * the player. Test and example class path only.
 * There is no WeChat app here; its part is played by the public static state below: a test sets the
 * authorisation code the app hands back (single use), or an error, and reads what the module was set
 * up with. With neither set, the player cancels in the app. The app's answer arrives later on the
 * main looper, as WeChat's own callback does.
 */
package com.calvira.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;

import java.util.Map;

public class WeiXinLoginImp implements IThirdLogin {

    /** The code the app hands back when the player authorises; used by one sign-in, then cleared. */
    public static volatile String authCode;
    /** When set, the app reports this error instead of an authorisation. */
    public static volatile String errorMessage;
    /** The parameters the module was set up with (app_id, app_secret). */
    public static volatile Map<String, String> params;

    private XJThirdPartLoginCallback callback;

    public WeiXinLoginImp(Context context, Map<String, String> params) {
        WeiXinLoginImp.params = params;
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
        final String error = errorMessage;
        final String code = authCode;
        authCode = null;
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
        // WeChat answers through its own callback, not through activity results.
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
