/*
 * Mutable statistics record with a fixed key. The constructor sets every numeric field to -1 and
 * every other field except key to null.
 */
package com.calvira.sdk;

import org.json.JSONObject;

public class StatRecord {
    public int type;
    // 统计的Key
    public final String key;
    public double ratio;
    public long timestamp;
    public String payload;
    public int status;
    public int count;
    public int attempt;
    public JSONObject extras;
    public String message;

    public StatRecord(String statKey) {
        key = statKey;
        ratio = -1;
        timestamp = -1;
        payload = null;
        status = -1;
        count = -1;
        attempt = -1;
        extras = null;
        message = null;
    }
}
