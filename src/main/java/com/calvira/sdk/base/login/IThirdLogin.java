/*
 * Contract for a third-party login adapter: init stores the result callback and signIn starts the
 * flow. The host forwards activity results and lifecycle events so the adapter can finish that
 * flow.
 */
package com.calvira.sdk.base.login;

import android.app.Activity;
import android.content.Intent;

/**
 * 三方登录适配器。ThirdPartyLoginFunction 通过它发起登录，结果经 init 传入的回调返回。
 */
public interface IThirdLogin {
    void init(XJThirdPartLoginCallback callback);

    boolean isEnableStart();

    /**
     * @return true 表示登录已发起，结果稍后经回调返回
     */
    boolean signIn(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onStop();

    void onDestroy();

    void registerOrBinding();

    void signOut();

    void unbind();
}
