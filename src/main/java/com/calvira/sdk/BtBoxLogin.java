/*
 * Login strategy that reads an already signed-in account from another app's content provider and
 * logs in with its token. isEnableStart gates it on a license setting. tryLogin queries the
 * per-system URI, builds a UserInfo typed as BtBox from the cursor extras and hands it to
 * LoginHelper, whose outcome reaches the inherited actionCallback asynchronously. The initialize,
 * startLogin and onActivityResult hooks are empty.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.AbstractLoginFunction;
import com.calvira.sdk.function.login.LoginHelper;
import com.calvira.sdk.util.common.StringUtils;

public class BtBoxLogin extends AbstractLoginFunction {
    private LoginHelper loginHelper = new LoginHelper();

    public BtBoxLogin(LoginType loginType) {
        super(loginType);
    }

    @Override
    public void initialize(Context context, Config config) {

    }

    @Override
    public boolean isEnableStart() {
        // Enabled only when the license field equals the exact string "100"; a null field yields
        // false rather than throwing.
        return "100".equals(SdkConfig.licenseConfig.btBoxAutoLoginStatus);
    }

    @Override
    public void startLogin(Activity activity, UserInfo currentUserInfo) {

    }

    @Override
    public boolean tryLogin(Activity activity, UserInfo currentUserInfo) {
        this.activity = activity;
        Cursor cursor = null;
        try {
            // the box app shares the logged-in account through its content provider
            Uri uri = Uri.parse("content://btbox_develop/userinfo_" + SdkConfig.systemId);
            cursor = this.activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // The account arrives in the cursor's extras Bundle, not in its rows, so the
                // cursor is never moved.
                Bundle bundle = cursor.getExtras();
                if (bundle == null) {
                    return false;
                }
                String token = bundle.getString("token");
                String loginName = bundle.getString("loginName");
                String bindMobileNo = bundle.getString("bindMobileNo");
                // The token is printed only when StringUtils.isNull treats it as empty; otherwise
                // it is masked as ***.
                LogManager.getLogger(false).debug("token = " + (StringUtils.isNull(token) ? token : "***") + ",loginName =" + loginName + ",bindMobileNo =" + bindMobileNo);
                if (!StringUtils.isNull(token)) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setToken(token);
                    userInfo.setLoginName(loginName);
                    userInfo.setNewBindMobileNo(bindMobileNo);
                    userInfo.setTypeId(LoginType.BtBox.getLoginType() + "");
                    loginHelper.login(activity, userInfo, this.actionCallback);
                    // True means a login request was started, not that it succeeded.
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
