/*
 * Host game screen that shows the SDK's handshake order. onCreate points the SDK at serverUrl,
 * sends the pid, gameid and gameName config to XJGame.authorization, and calls XJGame.login only
 * inside onAuthSuccess. Every SDK callback appends a line to the shared static events list, which
 * ExamplePlay prints afterwards. The remaining lifecycle, result, permission, focus and
 * configuration callbacks each call super first and then pass the same arguments on to the
 * matching XJGame method.
 */
package com.calvira.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.constant.ApiConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.util.XJGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The game's screen: forwards its lifecycle to the SDK, authorizes, then logs in. */
public class GameActivity extends Activity {

    /** Where the game's server is; the runner sets it before it starts this screen. */
    public static String serverUrl;
    /** What the game was told by the SDK, in order. */
    public static final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before XJGame.authorization so that its requests use this server; a null serverUrl
        // is copied as null.
        ApiConstants.apiUrl = serverUrl;
        HashMap<String, String> config = new HashMap<>();
        config.put("pid", "1001");
        config.put("gameid", "2001");
        config.put("gameName", "Example Game");
        XJGame.authorization(this, config, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                events.add("onAuthSuccess");
                // Login starts from the auth success callback, so it never runs when authorization
                // fails. GameActivity.this is needed because a plain this would be the callback
                // object.
                XJGame.login(GameActivity.this, new LoginCallBack() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        // The name is read from XJGame rather than from userInfo, so the entry
                        // shows whatever XJGame holds at this moment.
                        events.add("onLoginSuccess " + XJGame.getUserName());
                    }

                    @Override
                    public void onLoginFail() {
                        events.add("onLoginFail");
                    }

                    @Override
                    public void onLoginCancel() {
                        events.add("onLoginCancel");
                    }
                });
            }

            @Override
            public void onAuthFailed(String msg) {
                events.add("onAuthFailed " + msg);
            }

            @Override
            public void onLogout() {
                events.add("onLogout");
            }

            @Override
            public void onTrackEvents(String key, String value) {
                // Only the key is recorded; the value is dropped.
                events.add("onTrackEvents " + key);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        XJGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XJGame.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike onResume and onPause, XJGame.onDestroy is given no activity.
        XJGame.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XJGame.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XJGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XJGame.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XJGame.onConfigurationChanged(this, newConfig);
    }
}
