// Stand-in for the ByteDance ad-conversion SDK, which the third-party initializer binds to the
// AppLog instance when Toutiao statistics are on. Here the binding is only recorded in EVENTS for
// a test to read; nothing is sent anywhere.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BDConvert {
    /** The calls received, one line each. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        // Records only whether an AppLog was given; the context is dropped in this stub.
        EVENTS.add("init(" + (appLog != null) + ")");
    }
}
