/*
 * Guest login. On first use it makes up a random account name and numeric password and calls
 * LoginHelper.registerAndLogin. Once UserSessionManager holds a visitor user, that stored user is
 * logged in again instead. Results go to the inherited actionCallback, and tryLogin itself always
 * returns false. isEnableStart offers this path only when visitorLoginStatus in the license config
 * is "100".
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.AbstractLoginFunction;
import com.calvira.sdk.function.login.LoginHelper;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;

import java.security.SecureRandom;
import java.util.Date;

/**
 * 游客登录逻辑处理
 */
public class VisitorLoginHandler extends AbstractLoginFunction{
    private LoginHelper loginHelper = new LoginHelper();
    public VisitorLoginHandler(LoginType type){
        super(type);
    }
    @Override
    public boolean tryLogin(Activity activity, UserInfo user) {
        this.activity = activity;
        UserInfo visitorUser = UserSessionManager.getInstance().getVisitorUser();
        if (visitorUser ==null){
            RegisterRequest request = buildVisitorRequest();
            loginHelper.registerAndLogin(requestHelper,activity,request,actionCallback);
        }else {
            // The stored user is given the NORMAL type id and visitor value "100" before login,
            // the same values set on the registration request.
            visitorUser.setTypeId(LoginType.NORMAL.getLoginType() + "");
            visitorUser.setVisitor("100");
            loginHelper.login(activity,visitorUser,actionCallback);
        }
        return false;
    }

    @Override
    public void startLogin(Activity activity, UserInfo userInfo) {

    }

    @Override
    public void initialize(Context context, Config config) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean isEnableStart() {
        Config config = SdkConfig.licenseConfig;
        if (config==null){
            return false;
        }
        return "100".equals(config.visitorLoginStatus);
    }

    // 构建游客账号
    private RegisterRequest buildVisitorRequest(){
        String now = DateUtil.getFormatDateTime(new Date(),"yyyyMMddHHmmss");
        String loginName = "" + DataTransformUtil.getRandomCharacter()+DataTransformUtil.getRandomCharacter()+
                DataTransformUtil.getRandomCharacter();
        // The name is three getRandomCharacter values, uppercased, followed by the yyyyMMddHHmmss
        // stamp from index 7 on. That tail is the last day digit plus hour, minute and second, so
        // day 05 at 142530 gives "5142530".
        loginName = loginName.toUpperCase() + now.substring(7);
        // 使用安全随机数生成13位数字密码
        SecureRandom random = new SecureRandom();
        StringBuilder pwd = new StringBuilder();
        for (int n = 0; n < 13; n++) {
            // Each digit is drawn uniformly from 0 to 9, giving a 13-digit password that may start
            // with 0.
            pwd.append(random.nextInt(10));
        }
        String loginPwd = pwd.toString();
        RegisterRequest request = new RegisterRequest();
        request.setMessage("visitor login");
        request.setTypeId(LoginType.NORMAL.getLoginType());
        request.setBindMobileNo("");
        request.setLoginPwd(loginPwd);
        request.setYwPwd(loginPwd);
        request.setVisitor("100");
        request.setLoginName(loginName);
        request.setTypeId(LoginType.NORMAL.getLoginType());
        return request;
    }
}
