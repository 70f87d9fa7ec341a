/*
 * Checks and prepares an order, then opens the payment page in XJPayActivity. startPay first
 * checks that the request's login name matches the SDK session and rejects visitor accounts. It
 * then fills in the server name and user fields, validates the order, and launches the activity
 * with the configured pay URL. The callback given to startPay is kept on the singleton, so the
 * activity can later report success, cancel or failure through getCallback. startPlatformCoinPay
 * opens the same activity with an empty order and the license config's platform-coin URL.
 */
package com.calvira.sdk.function.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.calvira.sdk.ReportHelper;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.OrderService;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.ExitGameErrorDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.OrderValidator;

public class PayManager {

    /**
     * Replaced by every startPay call, so only the latest caller's callback gets results; it is
     * null until startPay first runs.
     */
    private PayCallBack callback;

    /**
     * 单例
     */
    private static PayManager instance = new PayManager();

    /**
     * 单例
     *
     * @return PayManager
     */
    public static PayManager getInstance() {
        return instance;
    }

    private PayManager() {
    }

    public PayCallBack getCallback() {
        return callback;
    }

    public void startPay(Activity context, BuildOrderRequest request, PayCallBack callback) {
        // Stored before any check, so the activity launched at the end reads the same callback
        // through getCallback.
        this.callback = callback;

        // On a login-name mismatch the exit dialog is shown and the failure goes to the callback
        // held by CallBackManager, not the one passed in. The mismatch is tracked and nothing is
        // launched.
        if (!UserInfoManager.isLoginNameMatch(request.getLoginName())) {
            ExitGameErrorDialog.show(context);
            if (CallBackManager.getInstance().getPayCallBack() != null) {
                LogManager.getLogger().e("当前用户和SDK用户不一致，请重新登录");
                CallBackManager.getInstance().getPayCallBack().onFailed(new XJPayException(10001, "当前用户和SDK用户不一致，请重新登录"));
            }
            OrderService.ServiceHolder.getInstance().trackPayResult("result", request, "当前用户和SDK用户不一致，请重新登录");
            return;
        }

        // A session whose visitor value is "100" fails with code 10001 before any pre-order report
        // or validation.
        if (UserInfoManager.getUserInfo() != null &&
                "100".equals(UserInfoManager.getUserInfo().getVisitor())) {
            LogManager.getLogger().e(" 您当前是游客 ...");
            callback.onFailed(new XJPayException(10001, "您当前是游客"));
            return;
        }

        // An empty or null company server name falls back to the request's server name.
        if (TextUtils.isEmpty(request.getCompanyServerName())) {
            request.setCompanyServerName(request.getServerName());
        }

        // 上报充值请求初始化
        ReportHelper.reportPreOrder(request);

        // User number and login name are overwritten from the current session before validation,
        // which assumes getUserInfo is non-null here.
        request.setUserNo(UserInfoManager.getUserInfo().getUserNo());
        request.setLoginName(UserInfoManager.getUserInfo().getLoginName());

        // 校验
        String errMsg = OrderValidator.validate(request);

        // Any non-empty validator message stops the launch: the user sees a toast, the callback
        // gets code 10001 with the message appended, and the result is tracked.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showToast(errMsg, context);
            LogManager.getLogger().e("订单参数不合法");

            callback.onFailed(new XJPayException(10001, "订单参数不合法：" + errMsg));

            OrderService.ServiceHolder.getInstance().trackPayResult("result", request, "订单参数不合法：" + errMsg);
            return;
        }

        LogManager.getLogger().log(" 跳转至支付页面 ...");
        // The request travels as an intent extra, so the activity works on its own deserialized
        // copy.
        context.startActivity(XJPayActivity.createIntent(context, request, SdkConfig.payUrl));
    }

    public void startPlatformCoinPay(Activity context) {
        Config config = SdkConfig.licenseConfig;
        // A missing license config only logs and returns; no callback is involved on this path.
        if (config == null) {
            LogManager.getLogger().d("唤起平台币支付页面失败，配置为空");
            return;
        }
        LogManager.getLogger().log(" 跳转至平台币支付页面 ...");
        // Starts with a fresh, empty BuildOrderRequest; the activity fills in session and device
        // fields in initOrderRequest.
        context.startActivity(XJPayActivity.createIntent(context, new BuildOrderRequest(), config.platformCoinPayUrl));
    }
}
