/*
 * Holds the logged-in user and visitor info in static fields shared across the SDK; a non-null
 * user is what isLoggedIn means by logged in. Besides storing and clearing them, it picks display
 * and account names from the user's fields by priority, builds a reduced copy of a UserInfo with
 * its WxInfo fields packed as JSON in extra, and opens the login screen.
 */
package com.calvira.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VisitorUserInfo;
import com.calvira.sdk.entity.WxInfo;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.util.common.CheckUtil;

public class UserInfoManager {

    private static UserInfo userInfo;
    private static VisitorUserInfo visitorUserInfo;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 判断SDK返回时候的loginName和缓存中的loginName是否一致
     *
     * @return true 一致
     */
    public static boolean isLoginNameMatch(String loginName) {
        // Empty values never count as a mismatch: loginName "" or an empty cached name returns
        // true, and only two non-empty different names return false. When loginName is non-empty a
        // user must already be stored, since getUserInfo() is dereferenced.
        if (TextUtils.isEmpty(loginName)) {
            return true;
        }
        if (TextUtils.isEmpty(getUserInfo().getLoginName())) {
            return true;
        }
        if (loginName.equals(getUserInfo().getLoginName())) {
            return true;
        }
        return false;
    }

    public static VisitorUserInfo getVisitorUserInfo() {
        return visitorUserInfo;
    }

    public static boolean isLoggedIn() {
        // Only userInfo counts; a visitorUserInfo alone does not make this true.
        return userInfo != null;
    }

    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        userInfo = null;
        visitorUserInfo = null;
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(UserInfo userInfo) {
        UserInfoManager.userInfo = userInfo;
    }


    public static String getDisplayName(UserInfo userInfo) {
        // Returns the first value CheckUtil.checkNull does not flag, in order showName, new bound
        // mobile, input mobile, input email, with the login name as the last resort. Example:
        // showName empty and newBindMobileNo set returns the mobile number. userInfo must not be
        // null.
        if (!CheckUtil.checkNull(userInfo.showName)) {
            return userInfo.showName;
        } else if (!CheckUtil.checkNull(userInfo.getNewBindMobileNo())) {
            return userInfo.getNewBindMobileNo();
        } else if (!CheckUtil.checkNull(userInfo.getInputMobileNo())) {
            return userInfo.getInputMobileNo();
        } else if (!CheckUtil.checkNull(userInfo.getInputBindEmail())) {
            return userInfo.getInputBindEmail();
        } else {
            return userInfo.getLoginName();
        }
    }

    public static UserInfo toSimpleUserInfo(UserInfo userInfo) {
        UserInfo simpleUserInfo = new UserInfo();
        // Null input yields an empty UserInfo rather than null; otherwise id, login name, token
        // and register flag are copied across.
        if (userInfo != null) {
            simpleUserInfo.setUserNo(userInfo.getUserNo());
            simpleUserInfo.setLoginName(userInfo.getLoginName());
            simpleUserInfo.setToken(userInfo.getToken());
            // The type id of the source is stored as the login type of the copy.
            simpleUserInfo.setLoginType(userInfo.getTypeId());
            simpleUserInfo.setIsRegister(userInfo.getIsRegister());
            // The WxInfo fields built below are serialized with Gson and carried in extra as a
            // JSON string.
            simpleUserInfo.setExtra(new Gson().toJson(buildWxInfo(userInfo)));
        }
        return simpleUserInfo;
    }

    private static WxInfo buildWxInfo(UserInfo userInfo) {
        WxInfo wxInfo = new WxInfo();
        wxInfo.setSex(userInfo.getSex());
        wxInfo.setCity(userInfo.getCity());
        wxInfo.setCountry(userInfo.getCountry());
        wxInfo.setProvince(userInfo.getProvince());
        wxInfo.setHeadImg(userInfo.getHeadImg());
        wxInfo.setNickName(userInfo.getWxNickName());
        wxInfo.setOpenId(userInfo.getOpenId());
        wxInfo.setSessionKey(userInfo.getSessionKey());
        wxInfo.setUnionId(userInfo.getUnionId());

        return wxInfo;
    }

    public static void startLoginActivity(Context context) {
        // The context must be an Activity; the cast throws ClassCastException otherwise.
        context.startActivity(LoginHomeActivity.createIntent((Activity) context, 0));
    }

    /**
     * 返回账号名称
     */
    public static String getAccountName(UserInfo userInfo) {
        // Same priority as getDisplayName without showName and new bound mobile: input mobile,
        // then input email, then login name.
        if (!CheckUtil.checkNull(userInfo.getInputMobileNo())) {
            return userInfo.getInputMobileNo();
        } else if (!CheckUtil.checkNull(userInfo.getInputBindEmail())) {
            return userInfo.getInputBindEmail();
        } else {
            return userInfo.getLoginName();
        }
    }

}
