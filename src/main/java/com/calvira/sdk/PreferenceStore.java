/*
 * Process-wide wrapper over one private SharedPreferences file, created lazily by the first
 * getInstance call. Every put goes through a single shared editor and commits at once. Every get
 * falls back to the caller's default, or to an empty string for the one-argument getString.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PreferenceStore instance;



    /**
     * 上下文
     */
    private Context context;
    /**
     * 配置属性
     */
    protected SharedPreferences preferences;

    /**
     * 配置属性编辑器
     */
    protected SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("XJ_Channel_YC", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    // Only the first caller's context is used, reduced to the application context
                    // so that no Activity is held; contexts passed later are ignored.
                    instance = new PreferenceStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
