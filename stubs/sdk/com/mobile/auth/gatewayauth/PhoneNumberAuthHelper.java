// Stand-in for the Aliyun number-auth SDK's helper, the heart of the one-click (carrier number)
// login. The one-click login gets it with a TokenResultListener, gives it the SDK secret, a click
// listener, an activity-result listener, its custom views, its custom page layout and the page
// look, asks it for a login token (with a timeout) and closes its page.
// There is no carrier here: which number can be authenticated is the static field `carrierToken`, the
// token the carrier would issue for this device's number (null: no carrier answers). getLoginToken
// answers the listener on the main looper, as JSON TokenRet answers:
// - with a token: the auth page is built (the registered layout inflated and handed to its
//   delegate, the registered views added) and "600001" (page shown) is reported, then "600000"
//   with the token;
// - without: nothing answers within the timeout, so after it "600015" (timeout) is reported as a
//   failure.
// An answer goes to the listener set at that moment (none after setAuthListener(null)).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    /** The token the carrier issues for this device's number; null when no carrier answers. */
    public static volatile String carrierToken;

    private static PhoneNumberAuthHelper instance;

    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener clickListener;
    private ActivityResultListener activityResultListener;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private boolean closePageOnBack;
    private View authPage;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    /**
     * The secret is only stored and nothing here checks it, so any secret, even an empty one,
     * still lets getLoginToken answer with carrierToken; the real SDK verifies the secret before
     * it issues a token.
     */
    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /**
     * The click listener is only stored and nothing here calls it; the real SDK calls it when its
     * auth page's own controls are clicked.
     */
    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void closeAuthPageReturnBack(boolean close) {
        closePageOnBack = close;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removePrivacyAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removePrivacyRegisterXmlConfig() {
        xmlConfig = null;
    }

    /**
     * The page look is only stored, and showAuthPage ignores it; the real SDK draws its auth page
     * from this config.
     */
    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void getLoginToken(Context context, int timeoutMs) {
        final String token = carrierToken;
        Handler handler = new Handler(Looper.getMainLooper());
        if (token == null) {
            handler.postDelayed(() -> answer(false, "600015", "接口超时", null), timeoutMs);
            return;
        }
        handler.post(() -> {
            showAuthPage(context);
            answer(true, "600001", "唤起授权页成功", null);
            answer(true, "600000", "获取token成功", token);
        });
    }

    public void quitLoginPage() {
        if (authPage != null && authPage.getParent() instanceof ViewGroup) {
            ((ViewGroup) authPage.getParent()).removeView(authPage);
        }
        authPage = null;
    }

    private void showAuthPage(Context context) {
        if (xmlConfig == null) {
            return;
        }
        authPage = LayoutInflater.from(context).inflate(xmlConfig.layoutId, null);
        if (authPage instanceof ViewGroup) {
            for (AuthRegisterViewConfig config : viewConfigs.values()) {
                if (config.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) config.view.getParent()).removeView(config.view);
                }
                ((ViewGroup) authPage).addView(config.view);
            }
        }
        xmlConfig.delegate.setRootView(authPage);
        xmlConfig.delegate.onViewCreated(authPage);
    }

    private void answer(boolean success, String code, String msg, String token) {
        TokenResultListener listener = tokenListener;
        if (listener == null) {
            return;
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        ret.addProperty("msg", msg);
        if (token != null) {
            ret.addProperty("token", token);
        }
        if (success) {
            listener.onTokenSuccess(ret.toString());
        } else {
            listener.onTokenFailed(ret.toString());
        }
    }
}
