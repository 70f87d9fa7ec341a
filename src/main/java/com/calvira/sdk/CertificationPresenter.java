/*
 * Real-name presenter with two entry points that differ only in which AccountApi call they send.
 * Both trim and check the name and ID number, fill a CertificationRequest with the logged-in
 * user's numbers, and run the call through helper. On success the cached user is marked certified
 * and saved to both UserSessionManager and UserInfoManager before the view is told.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.BaseView;
import com.calvira.sdk.http.request.update.CertificationRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;

import retrofit2.Call;

/**
 * 实名认证：提交姓名和身份证号，结果通过 CertificationView.onCodeResult 返回
 */
public class CertificationPresenter extends BasePresenter<CertificationPresenter.CertificationView> {

    public interface CertificationView extends BaseView {
        void onCodeResult(boolean success);
    }

    /**
     * 实名认证（登录后的实名认证页面）
     */
    public void certify(Activity activity, String realName, String idCard) {
        CertificationRequest request = buildRequest(realName, idCard);
        if (request != null) {
            send(activity, AccountApi.certify(request));
        }
    }

    /**
     * 实名认证（用户中心）
     */
    public void submitCertification(Activity activity, String realName, String idCard) {
        CertificationRequest request = buildRequest(realName, idCard);
        if (request != null) {
            send(activity, AccountApi.submitCertification(request));
        }
    }

    /**
     * 验证已认证用户的实名信息
     */
    public void verifyCertification(Activity activity, String realName, String idCard) {
        // Sends the same request and gets the same callbacks as submitCertification.
        submitCertification(activity, realName, idCard);
    }

    /**
     * 输入为空时提示并返回 null
     */
    private CertificationRequest buildRequest(String realName, String idCard) {
        // trim runs before the emptiness check, so a null name or ID throws NullPointerException,
        // while a blank one shows a toast and stops.
        if (TextUtils.isEmpty(realName.trim())) {
            view.showToast("请输入真实姓名");
            return null;
        }
        if (TextUtils.isEmpty(idCard.trim())) {
            view.showToast("请输入身份证号");
            return null;
        }
        CertificationRequest request = new CertificationRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no logged-in user, the request carries only the name and the ID.
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
            // loginNames gets the same login name as loginName.
            request.setLoginNames(userInfo.getLoginName());
        }
        request.setRealName(realName.trim());
        request.setIdCode(idCard.trim());
        return request;
    }

    private void send(final Activity activity, Call<DataResponse<Object>> call) {
        helper.execute(call, new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                // 认证成功后更新缓存的用户信息
                UserInfo userInfo = UserInfoManager.getUserInfo();
                // The cached object is changed in place and then stored in both places, so later
                // reads see it certified. With no cached user, only the view is told.
                if (userInfo != null) {
                    userInfo.setIsCertification("1");
                    UserSessionManager.getInstance().addLoginUser(activity, userInfo);
                    UserInfoManager.setUserInfo(userInfo);
                }
                view.showToast("实名认证成功");
                view.onCodeResult(true);
            }

            @Override
            public void onError(XJNetworkException e) {
                // The exception message becomes the toast, and then false is reported.
                view.showToast(e.getMessage());
                view.onCodeResult(false);
            }
        });
    }
}
