// Stand-in for the ByteDance AppLog ("头条" statistics) SDK. The third-party initializer turns on
// encryption, hands its instance to BDConvert, initializes it with an InitConfig and the activity
// and sets an OAID observer; ReportHelper sends it custom events (onEventV3) and page
// resume/pause. Here every call is only recorded, in order, in EVENTS (e.g.
// "onEventV3(hf_pay, {...})"; an activity as its class name) for a test to read; nothing is sent.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    /** The calls received, one line each: method name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static final AppLog INSTANCE = new AppLog();

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("setEncryptAndCompress", enable);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        // The context and activity are dropped in this stub.
        record("init", config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        // The observer is neither kept nor called in this stub, so it never gets an OAID, unlike
        // the SDK, which reports the OAID to it.
        record("setOaidObserver");
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3", event, params);
    }

    public static void onResume(Activity activity) {
        record("onResume", activity == null ? null : activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("onPause", activity == null ? null : activity.getClass().getName());
    }
}
