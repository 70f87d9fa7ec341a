// Stand-in for the Kuaishou TurboAgent (ad attribution) SDK. The SDK initializes it with a
// TurboConfig, registers an OAID listener, and reports activation, registration, order submits,
// payments, role creation/upgrade and page resume/pause to it. Here every call is only recorded,
// in order, in EVENTS (e.g. "onPay(6.0)"; an activity as its class name) for a test to read;
// nothing is sent anywhere.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    /** The calls received, one line each: method name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
    }

    public static void init(TurboConfig config) {
        record("init", config);
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        record("registerOAIDListener");
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onOrderSubmit(float amount) {
        record("onOrderSubmit", amount);
    }

    public static void onPay(float amount) {
        record("onPay", amount);
    }

    public static void onGameCreateRole(String roleName) {
        record("onGameCreateRole", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole", level);
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume", activity == null ? null : activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause", activity == null ? null : activity.getClass().getName());
    }
}
