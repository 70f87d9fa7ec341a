// Stand-in for the Aliyun number-auth SDK's auth screen. ActivityRestartManager only checks whether
// an activity is one of these (to treat it like the SDK's login screen); the stand-in
// PhoneNumberAuthHelper builds its auth page without an activity, so nothing starts it.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
