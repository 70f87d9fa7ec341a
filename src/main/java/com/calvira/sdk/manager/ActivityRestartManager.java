/*
 * Remembers which kind of SDK page was last destroyed and reacts when another activity resumes.
 * recordActivityType sets activityType to 1 for the certification page or 2 for either login page,
 * and leaves it unchanged for any other activity. restoreXJActivity then reopens certification
 * through ViewUtil when a logged-in user resumes some other activity, and in every case resets the
 * type to 0.
 */
package com.calvira.sdk.manager;

import android.app.Activity;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.function.certification.XJCertificationActivity;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.util.common.ViewUtil;

/**
 * activity重新启动的管理
 */
public class ActivityRestartManager {
    private static ActivityRestartManager instance = new ActivityRestartManager();
    /**
     * 0 means nothing pending; 1 and 2 are set only by recordActivityType.
     */
    private int activityType = 0;

    public static ActivityRestartManager getInstance() {
        return instance;
    }

    private String logTag = "g";

    /**
     * 记录当前页面类型
     */
    public void recordActivityType(Activity activity){
        if(activity instanceof XJCertificationActivity){
            activityType = 1;
        }  else if(activity instanceof LoginHomeActivity || activity instanceof LoginAuthActivity){
            activityType = 2;
        }
        LogManager.getLogger().log(logTag, "curXJActivityType = " + activityType);
    }

    /**
     * 重新启动SDK页面
     */
    public void restoreXJActivity(Activity curActivity){
        LogManager.getLogger().print(logTag, "curXJActivityType = " + activityType);
        if (activityType == 1 && !(curActivity instanceof XJCertificationActivity)) {
            // Example: the certification page was destroyed (type 1) and a game activity resumes
            // with a user logged in and an overseaIpStatus other than "100", so certification is
            // opened again on that activity.
            if (UserInfoManager.isLoggedIn() && !"100".equals(SdkConfig.licenseConfig.overseaIpStatus)) {
                // 已登录 再次启动实名认证
                LogManager.getLogger().log("restartXJActivity", "启动XJCertificationActivity");
                ViewUtil.certification(curActivity);
            }
        } else if (activityType == 2
                && !(curActivity instanceof LoginAuthActivity)
                && !(curActivity instanceof LoginHomeActivity)) {
            // 没有登录情况下 只记录日志
            if(!UserInfoManager.isLoggedIn()){
                LogManager.getLogger().log("restartXJActivity", "启动LoginHomeActivity");
            }
        }
        activityType = 0;
    }
}
