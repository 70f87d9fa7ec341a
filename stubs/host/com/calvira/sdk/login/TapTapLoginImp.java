/*
 * Stand-in for the TapTap login module: the adapter aar that TapTapLoginHandler loads by this class
 * name and that asks the TapTap app (played by LoginAppStandIn.App) to authorise the player.
 * Test and example class path only.
 */
package com.calvira.sdk.login;

import android.content.Context;

import java.util.Map;

public class TapTapLoginImp extends LoginAppStandIn {

    /** The TapTap app on this device; the module is set up with client_id and client_token. */
    public static final App app = new App();

    public TapTapLoginImp(Context context, Map<String, String> params) {
        super(app, params);
    }
}
