// Stand-in for the SolarEngine (ReYun "热力") statistics SDK. The SDK pre-initializes it with the
// app key during authorization, initializes it with app key and config, sets super properties for
// the game, and tracks registrations, logins, orders and purchases. Here every call is only
// recorded, in order, in EVENTS for a test to read; nothing is sent anywhere. initialize answers
// its callback on the main looper: 0 (success) when it got an app key, else a failure code.
package com.reyun.solar.engine;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SolarEngineManager {
    /** The calls received, one line each: method name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
    }

    public void preInit(Application application, String appKey) {
        record("preInit", appKey);
    }

    public void initialize(Application application, String appKey, SolarEngineConfig config,
                           OnInitializationCallback callback) {
        record("initialize", appKey, config);
        final int resultCode = TextUtils.isEmpty(appKey) ? 1 : 0;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitializationCompleted(resultCode));
        }
    }

    public void setSuperProperties(Context context, String key, String value) {
        record("setSuperProperties", key, value);
    }

    public void trackAppRegister(SERegisterEventModel model) {
        record("trackAppRegister", model);
    }

    public void trackAppLogin(SELoginEventModel model) {
        record("trackAppLogin", model);
    }

    public void trackOrder(SEOrderEventModel model) {
        record("trackOrder", model);
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        record("trackPurchase", model);
    }
}
