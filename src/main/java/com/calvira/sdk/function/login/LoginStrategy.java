/*
 * Contract that each login handler implements and that LoginManager also implements to pass calls
 * on to all of them: setup with config, result callback, trying or starting a login, activity
 * results, whether it can start, loading state, and cleanup.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;

public interface LoginStrategy {
     void initialize(Context context, Config config);
     void setCallback(ActionCallBack callBack);
     boolean tryLogin(Activity activity, UserInfo userInfo);
     void startLogin(Activity activity, UserInfo userInfo);
     void onActivityResult(int requestCode, int resultCode, Intent data);
     void onDestroy();
     boolean isEnableStart();
     void setLoading(boolean loading);

}
