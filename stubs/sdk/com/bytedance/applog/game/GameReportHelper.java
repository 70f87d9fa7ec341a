// Stand-in for the ByteDance AppLog SDK's game-event helper. ReportHelper reports registration and
// login (method, success), level-ups, role creation and purchases to it. Here every call is only
// recorded, in order, in EVENTS for a test to read; nothing is sent anywhere.
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    /** The calls received, one line each: method name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
    }

    public static void onEventRegister(String method, boolean success) {
        record("onEventRegister", method, success);
    }

    public static void onEventLogin(String method, boolean success) {
        record("onEventLogin", method, success);
    }

    public static void onEventUpdateLevel(int level) {
        record("onEventUpdateLevel", level);
    }

    public static void onEventCreateGameRole(String roleId) {
        record("onEventCreateGameRole", roleId);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean success, int amount) {
        record("onEventPurchase", contentType, contentName, contentId, contentNum, paymentChannel, currency,
                success, amount);
    }
}
