// Stand-in for the Aliyun number-auth SDK's listener for activity results that reach the auth
// page, set by the one-click login on PhoneNumberAuthHelper (it resumes a third-party login after
// the second privacy confirmation).
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
