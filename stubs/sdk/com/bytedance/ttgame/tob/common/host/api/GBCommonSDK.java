// Stand-in for the ByteDance game SDK's host entry, used by the Douyin data link and XJGame:
// onCreate with the application, init with the activity (answering an InitCallback), the game
// activity on every XJGame.setContext, the data-link service by its interface, and links opened
// from outside (handleOpenURL). Here init answers on the main looper: success once onCreate has
// been given an application, else failure; the data-link service and handleOpenURL only record
// what they are given, in order, in EVENTS for a test to read, and take it (true) only after a
// successful init. Nothing is sent anywhere.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GBCommonSDK {
    /** The calls and events received, one line each: name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static volatile Application application;
    private static volatile boolean initialized;
    private static volatile Activity gameActivity;

    private static final IDataLinkService DATA_LINK = new IDataLinkService() {
        @Override
        public boolean onGameActive() {
            return record("onGameActive");
        }

        @Override
        public boolean onAccountRegister(String account) {
            return record("onAccountRegister", account);
        }

        @Override
        public boolean onAccountLogin(String account, long loginTimeSeconds) {
            return record("onAccountLogin", account, loginTimeSeconds);
        }

        @Override
        public boolean onPay(String account, String roleId, String orderNo, long amount, String productId,
                             String productName, String extra) {
            return record("onPay", account, roleId, orderNo, amount, productId, productName, extra);
        }
    };

    /** Records the call; answers whether the SDK was initialized to take it. */
    private static boolean record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
        return initialized;
    }

    public static void onCreate(Application app) {
        application = app;
        record("onCreate");
    }

    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        record("init", config);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (application == null) {
                callback.onFailed(-1, "GBCommonSDK.onCreate(Application) was not called before init");
                return;
            }
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        if (serviceClass == IDataLinkService.class) {
            return (T) DATA_LINK;
        }
        return null;
    }

    public static boolean handleOpenURL(String url) {
        return record("handleOpenURL", url) && !TextUtils.isEmpty(url);
    }
}
