// Stand-in for the Baidu (百度) ad-conversion action SDK. The third-party initializer configures it
// (clipboard and MIIT switches, log printing, app id and secret key, OAID, activation interval,
// privacy status); ReportHelper logs actions to it (register, login, activation, role creation and
// upgrade, orders and purchases with a JSON payload). Here every call is only recorded, in order,
// in EVENTS (e.g. "logAction(PURCHASE, {...})") for a test to read; nothing is sent anywhere.
package com.baidu.mobads.action;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduAction {
    /** The calls received, one line each: method name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
    }

    public static void enableClip(boolean enable) {
        record("enableClip", enable);
    }

    public static void disenableMiit(boolean disable) {
        record("disenableMiit", disable);
    }

    public static void setPrintLog(boolean print) {
        record("setPrintLog", print);
    }

    public static void init(Context context, long appId, String secretKey) {
        // Keeps only the app id in this stub; the context and secret key are dropped, while the
        // SDK sets itself up with them.
        record("init", appId);
    }

    public static void setOaid(String oaid) {
        record("setOaid", oaid);
    }

    public static void setActivateInterval(Application application, int interval) {
        // The application is dropped in this stub.
        record("setActivateInterval", interval);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus", status);
    }

    public static void logAction(String action) {
        record("logAction", action);
    }

    public static void logAction(String action, JSONObject params) {
        record("logAction", action, params);
    }
}
