/*
 * Analytics backend that turns account and order events into JSON strings and hands them, with an
 * event name, to the auth callback held by CallBackManager. Each active track method builds the
 * shared properties first, adds its own fields, and returns silently when no auth callback is
 * registered. isEnabled returns false, so the inherited lifecycle callbacks exit immediately. The
 * init hooks, trackActivation and trackRoleSubmit have empty bodies.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.manager.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker extends AnalyticsCallbacks {

    /**
     * 公共事件属性
     */
    private JSONObject buildCommonProperties() throws JSONException {
        // A fresh object per event, so properties added by one tracking call never leak into
        // another.
        JSONObject commonProperties = new JSONObject();
        // Android's org.json drops a key whose value is null, so a missing oaid or imei simply
        // leaves that key out.
        commonProperties.put("oaid", SdkConfig.oaid);
        commonProperties.put("imei", SdkConfig.imei);
        // The idfa key carries the Android ID value.
        commonProperties.put("idfa", SdkConfig.androidId);
        UserInfo info = UserInfoManager.getUserInfo();
        // userNo is added only when UserInfoManager returns a user.
        if(info != null){
            commonProperties.put("userNo", info.getUserNo());
        }
        return commonProperties;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void initActivity(Activity activity) {

    }

    @Override
    public void trackLogin(Context context, String loginType, UserInfo userInfo) {
        // Checked before any JSON work, so with no registered callback the event is dropped
        // without cost.
        if (CallBackManager.getInstance().getAuthCallBack() == null) {
            return;
        }
        String content = "";
        try {
            JSONObject commonProperties = buildCommonProperties();
            commonProperties.put("type", loginType);
            content = commonProperties.toString();
        } catch (JSONException e) {
            // JSON failures are rethrown unchecked, so a bad property propagates to the caller
            // instead of sending a partial event.
            throw new RuntimeException(e);
        }
        // The string carries the common keys plus type, for example oaid, imei, idfa, userNo and
        // type, under the event name ta_login.
        CallBackManager.getInstance().getAuthCallBack().onTrackEvents("ta_login", content);

    }

    @Override
    public void trackLogout() {
        if (CallBackManager.getInstance().getAuthCallBack() == null) {
            return;
        }
        String content = "";
        try {
            JSONObject commonProperties = buildCommonProperties();
            content = commonProperties.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        CallBackManager.getInstance().getAuthCallBack().onTrackEvents("ta_logout", content);
    }

    @Override
    public void trackRegister(Context context, String loginType, UserInfo userInfo) {
        if (CallBackManager.getInstance().getAuthCallBack() == null) {
            return;
        }
        String content = "";
        try {
            JSONObject commonProperties = buildCommonProperties();
            // The login type goes under register_type here, not under type as in trackLogin.
            commonProperties.put("register_type", loginType);
            content = commonProperties.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        CallBackManager.getInstance().getAuthCallBack().onTrackEvents("ta_register", content);
    }

    @Override
    public void trackPayment(Context context, BuildOrderRequest request) {
        if (CallBackManager.getInstance().getAuthCallBack() == null) {
            return;
        }
        String content = "";
        try {
            JSONObject commonProperties = buildCommonProperties();
            // Currency is fixed to CNY, and payment_num is always 1 regardless of the order.
            commonProperties.put("currency_type", "CNY");
            commonProperties.put("payment_type", request.getPayType());
            commonProperties.put("order_id", request.getCompanyOrderNo());
            commonProperties.put("payment_num", 1);
            // Amount is copied as returned by the request, with no unit conversion here.
            commonProperties.put("pay_amount", request.getAmount());
            commonProperties.put("payment_name", request.getProductName());
            content = commonProperties.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        CallBackManager.getInstance().getAuthCallBack().onTrackEvents("ta_payment", content);
    }

    @Override
    public void trackActivation(Context context, ActivationNumRequest request) {

    }
    /**
     * Same properties as trackPayment minus payment_num, sent as init_order instead of ta_payment.
     */
    @Override
    public void trackOrderInit(Context context, BuildOrderRequest request) {
        if (CallBackManager.getInstance().getAuthCallBack() == null) {
            return;
        }
        String content = "";
        try {
            JSONObject commonProperties = buildCommonProperties();
            commonProperties.put("currency_type", "CNY");
            commonProperties.put("payment_type", request.getPayType());
            commonProperties.put("order_id", request.getCompanyOrderNo());
            commonProperties.put("pay_amount", request.getAmount());
            commonProperties.put("payment_name", request.getProductName());
            content = commonProperties.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        CallBackManager.getInstance().getAuthCallBack().onTrackEvents("init_order", content);
    }

    @Override
    public void trackRoleSubmit(Context context, UserGameRoleRequest request) {

    }

}
