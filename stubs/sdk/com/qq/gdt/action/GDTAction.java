// Stand-in for the Tencent GuangDianTong (广点通) user-action SDK. The third-party initializer
// initializes it with the action-set id and secret key and starts it; ReportHelper logs actions
// to it (activation, app start, completed orders with a JSON payload). Here every call is only
// recorded, in order, in EVENTS (e.g. "logAction(COMPLETE_ORDER, {...})") for a test to read;
// nothing is sent anywhere.
package com.qq.gdt.action;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    /** The calls received, one line each: method name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
    }

    public static void init(Application application, String actionSetId, String secretKey) {
        record("init", actionSetId);
    }

    public static void start() {
        record("start");
    }

    public static void logAction(String action) {
        record("logAction", action);
    }

    public static void logAction(String action, JSONObject params) {
        record("logAction", action, params);
    }
}
