/*
 * Stand-in for the Douyin login module: the adapter aar that DouyinLoginHandler loads by this class
 * name and that asks the Douyin app (played by LoginAppStandIn.App) to authorise the player.
 * Test and example class path only.
 */
package com.calvira.sdk.login;

import android.content.Context;

import java.util.Map;

public class DouyinLoginImp extends LoginAppStandIn {

    /** The Douyin app on this device; the module is set up with app_id. */
    public static final App app = new App();

    public DouyinLoginImp(Context context, Map<String, String> params) {
        super(app, params);
    }
}
