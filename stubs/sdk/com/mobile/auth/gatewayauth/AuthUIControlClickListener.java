// Stand-in for the Aliyun number-auth SDK's listener for clicks on the auth page's own controls
// (back, switch, login button, checkbox, protocol links; codes 7000xx) with a JSON payload, set by
// the one-click login on PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
