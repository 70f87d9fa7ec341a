/*
 * Stand-in for the WeChat login module: the adapter aar that WeiXinLoginHandler loads by this class
 * name and that asks the WeChat app (played by LoginAppStandIn.App) to authorise the player.
 * Test and example class path only.
 */
package com.calvira.sdk.login;

import android.content.Context;

import java.util.Map;

public class WeiXinLoginImp extends LoginAppStandIn {

    /** The WeChat app on this device; the module is set up with app_id and app_secret. */
    public static final App app = new App();

    public WeiXinLoginImp(Context context, Map<String, String> params) {
        super(app, params);
    }
}
