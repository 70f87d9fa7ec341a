/*
 * Singleton that maps each LoginType to its LoginStrategy handler, built once in the constructor.
 * It implements LoginStrategy itself by passing initialize, setCallback, setLoading,
 * onActivityResult and onDestroy on to every handler. signIn, startLoginByType and isTypeEnabled
 * each go to the one handler for a type. signIn can debounce taps through a single timestamp
 * shared by all types. Handlers live in a HashMap, so the order they are called in is not fixed.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.CachedLogin;
import com.calvira.sdk.BtBoxLogin;
import com.calvira.sdk.DouyinLoginHandler;
import com.calvira.sdk.EmailLoginHandler;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.NormalUserLoginHandler;
import com.calvira.sdk.OneClickLogin;
import com.calvira.sdk.PhoneLoginHandler;
import com.calvira.sdk.TapTapLoginHandler;
import com.calvira.sdk.TestAccountLoginHandler;
import com.calvira.sdk.VisitorLoginHandler;
import com.calvira.sdk.WeiXinLoginHandler;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;

import java.util.HashMap;
import java.util.Map;

public class LoginManager implements LoginStrategy {
    private static LoginManager instance = new LoginManager();

    private String tag = "b";
    /**
     * One handler per type; types without an entry make signIn and isTypeEnabled return false.
     */
    private Map<LoginType, LoginStrategy> handlers = new HashMap<>();

    private LoginManager() {
        registerHandlers();
    }

    private void registerHandlers() {
        handlers.put(LoginType.TAPTAP, new TapTapLoginHandler(LoginType.TAPTAP));
        handlers.put(LoginType.WEIXIN, new WeiXinLoginHandler(LoginType.WEIXIN));
        handlers.put(LoginType.NORMAL, new NormalUserLoginHandler(LoginType.NORMAL));
        handlers.put(LoginType.PHONE, new PhoneLoginHandler(LoginType.PHONE));
        handlers.put(LoginType.EMAIL, new EmailLoginHandler(LoginType.EMAIL));
        handlers.put(LoginType.AUTO, new CachedLogin(LoginType.AUTO));
        handlers.put(LoginType.BtBox, new BtBoxLogin(LoginType.BtBox));
        handlers.put(LoginType.VISITOR, new VisitorLoginHandler(LoginType.VISITOR));
        handlers.put(LoginType.DOUYIN, new DouyinLoginHandler(LoginType.DOUYIN));
        handlers.put(LoginType.ALI, new OneClickLogin(LoginType.ALI));
        handlers.put(LoginType.TEST_ACCOUNT, new TestAccountLoginHandler(LoginType.TEST_ACCOUNT));
    }

    public static LoginManager getInstance() {
        return instance;
    }

    @Override
    public void initialize(Context context, Config config){
        for (LoginStrategy strategy : handlers.values()) {
            strategy.initialize(context, config);
        }
    }


    @Override
    public boolean tryLogin(Activity activity, UserInfo userInfo){
        return false;
    }

    @Override
    public void startLogin(Activity activity, UserInfo userInfo){
    }

    @Override
    public void setCallback(ActionCallBack callBack) {
        for (LoginStrategy strategy : handlers.values()) {
            strategy.setCallback(callBack);
        }
    }

    @Override
    public boolean isEnableStart() {
        return false;
    }
    @Override
    public void setLoading(boolean isLoading) {
        for (LoginStrategy strategy : handlers.values()) {
            strategy.setLoading(isLoading);
        }
    }


    private long lastClickTime = 0;

    /**
     * Example: a tap 800 ms after an accepted one is refused and leaves lastClickTime unchanged,
     * so a tap 1001 ms after the accepted one passes. A gap of exactly 1000 ms is refused.
     */
    private boolean checkClickDebounce() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return true;
        } else {
            LogManager.getLogger().i(tag, "点击太快了");
            return false;
        }
    }


    /**
     * The session type and loggedOut flag are updated before the debounce check, so they change
     * even when the tap is refused.
     */
    public boolean signInWithType(LoginType type, Activity activity, UserInfo userInfo) {
        LoginSession.getInstance().loggedOut = false;
        LoginSession.getInstance().loginType = type;
        return signIn(type, activity, userInfo, true);
    }


    /**
     * Returns false when debounced or when the type has no handler; otherwise it returns the
     * handler's tryLogin result.
     */
    public boolean signIn(LoginType loginType, Activity activity, UserInfo userInfo, boolean checkClick) {
        LogManager.getLogger(false).logFormat(tag, "signIn(LoginType [{0}], Activity [{1}], UserInfo [{2}])", loginType, activity, userInfo);
        if (checkClick && !checkClickDebounce()) return false;
        LogManager.getLogger(false).logFormat(tag, "signIn() :type [{0}]", loginType);
        if (handlers.containsKey(loginType)) {
          return  handlers.get(loginType).tryLogin(activity, userInfo);
        }
        return false;
    }

    public void startLoginByType(LoginType type, Activity activity, UserInfo userInfo) {
        if (handlers.containsKey(type)) {
            handlers.get(type).startLogin(activity, userInfo);
        }
    }


    public boolean isTypeEnabled(LoginType type) {
        if (handlers.containsKey(type)) {
            return handlers.get(type).isEnableStart();
        }
        return false;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LoginStrategy strategy : handlers.values()) {
            strategy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        // Callbacks are cleared on every handler before any handler is destroyed.
        setCallback(null);
        for (LoginStrategy strategy : handlers.values()) {
            strategy.onDestroy();
        }
    }
}
