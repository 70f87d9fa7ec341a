/*
 * Keeps its configuration in static fields that initWithKeyAndChannelId sets and send reads; every
 * public event method ends in send. Each event method builds only its own data object, and send
 * wraps it with the app key, channel ID, introduction, OAID, current account and a timestamp. The
 * account set by any of the three account methods carries into every later event until it is
 * replaced.
 */
package com.calvira.sdk.tracking.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.calvira.sdk.HttpPoster;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.exception.BaseXJException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's own event tracker (X-Tracking, "心迹云"). After initWithKeyAndChannelId with a
 * base URL, each event is posted as one JSON object to that URL, one at a time on a background
 * thread. Before that, events are dropped. Send failures are dropped too.
 */
public class XJTracking {

    /**
     * One daemon thread runs the posts in the order send queued them, and it never keeps the
     * process alive.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "XJ-tracking");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static boolean debugMode;
    private static String baseUrl;
    /**
     * Holds the channel argument of initWithKeyAndChannelId, which is sent as introduction.
     */
    private static String introduction;
    private static CalviRaInitParam initParam;
    /**
     * Starts empty, so events sent before any account is set report an empty accountId.
     */
    private static String accountId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Application application, String url, final CalviRaInitParam param,
                                               String channel, boolean enable) {
        baseUrl = url;
        initParam = param;
        introduction = channel;
        // Only looked up when the game passed no OAID; the callback writes into param, which
        // initParam also points to, so a found OAID appears in later events.
        if (TextUtils.isEmpty(param.oaid)) {
            new GetOAIDHelperNew(param.assetFileName, param.oaidLibraryString).getOAID(application, new OnGetOAIResultListener() {
                @Override
                public void onGetODIDResult(String oaid, boolean isSuccess) {
                    if (isSuccess) {
                        param.oaid = oaid;
                    }
                }
            });
        }
    }

    /**
     * The account later events are reported for.
     */
    public static void setAccountID(String id) {
        accountId = id;
    }

    public static void setRegisterWithAccountID(String id) {
        // The account is set first, so the register event itself carries the new ID.
        setAccountID(id);
        send("register", null, false);
    }

    public static void setLoginSuccessBusiness(String id) {
        setAccountID(id);
        send("login", null, false);
    }

    public static void setOrder(String orderNo, String currency, float amount) {
        JSONObject data = new JSONObject();
        try {
            data.put("orderNo", orderNo);
            data.put("currency", currency);
            // The float amount is put as a double; a NaN or infinite value makes put throw, and
            // the event is dropped unsent.
            data.put("amount", amount);
        } catch (JSONException e) {
            return;
        }
        send("order", data, false);
    }

    public static void setPayment(String orderNo, String paymentType, String currency, float amount) {
        JSONObject data = new JSONObject();
        try {
            data.put("orderNo", orderNo);
            data.put("paymentType", paymentType);
            data.put("currency", currency);
            data.put("amount", amount);
        } catch (JSONException e) {
            return;
        }
        send("payment", data, false);
    }

    /**
     * @param duration time in the game, in milliseconds
     * @param block    true sends on the calling thread and returns when done
     */
    public static void setAppDuration(long duration, boolean block) {
        JSONObject data = new JSONObject();
        try {
            data.put("duration", duration);
        } catch (JSONException e) {
            return;
        }
        send("duration", data, block);
    }

    public static void setEvent(String name) {
        send(name, null, false);
    }

    public static void setEvent(String name, Map<String, Object> data) {
        // A null map sends no data key; otherwise the map is copied into a new JSONObject.
        send(name, data == null ? null : new JSONObject(data), false);
    }

    private static void send(String event, JSONObject data, boolean block) {
        // Checked first, so calls made before init build nothing and send nothing.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        final String body;
        try {
            // Built on the caller's thread, so accountId, oaid and time are the values at call
            // time, not at the moment the queued post runs.
            JSONObject json = new JSONObject();
            json.put("appKey", initParam.appKey);
            json.put("channelId", initParam.channelId);
            json.put("introduction", introduction);
            // A null value removes the key instead of writing null, so an unset oaid leaves the
            // oaid key out.
            json.put("oaid", initParam.oaid);
            json.put("accountId", accountId);
            json.put("event", event);
            json.put("time", System.currentTimeMillis());
            if (data != null) {
                json.put("data", data);
            }
            body = json.toString();
        } catch (JSONException e) {
            return;
        }
        if (debugMode) {
            LogManager.getLogger(false).log("XJTracking " + body);
        }
        // Copied, so a later init with another URL does not redirect posts that are already
        // queued.
        final String url = baseUrl;
        Runnable post = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpPoster.doPost(url, body, false);
                } catch (BaseXJException e) {
                    if (debugMode) {
                        LogManager.getLogger(false).log("XJTracking send failed: " + e.getMessage());
                    }
                }
            }
        };
        if (block) {
            // Skips the queue, so this post may go out before events that are still queued.
            post.run();
        } else {
            sender.execute(post);
        }
    }
}
