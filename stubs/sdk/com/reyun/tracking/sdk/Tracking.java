// Stand-in for the ReYun Tracking (attribution/statistics) SDK. The SDK pre-initializes it with
// the app key during authorization, initializes it with app key and channel, and reports
// registrations, logins, orders and payments to it. Here every call is only recorded, in order,
// in EVENTS (e.g. "setOrder(ORDER1, CNY, 6.0)") for a test to read; nothing is sent anywhere.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracking {
    /** The calls received, one line each: method name and arguments. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        EVENTS.add(line.append(')').toString());
    }

    public static void preInit(Context context, String appKey) {
        record("preInit", appKey);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        record("initWithKeyAndChannelId", parameters.appKey, parameters.channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        record("setOrder", orderId, currency, amount);
    }

    public static void setPayment(String orderId, String paymentType, String currency, float amount) {
        record("setPayment", orderId, paymentType, currency, amount);
    }
}
