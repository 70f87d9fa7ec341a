/*
 * Drives a phone-binding screen through network steps whose outcomes go back to a VerifyView:
 * sending an SMS code, checking a code for the current user, and checking a new number's code
 * before binding that number. Each public method first validates its input locally. On bad input
 * it shows a toast and returns before any request is sent. Otherwise it passes a request to the
 * inherited helper, with a callback that answers the view. verifyNewPhone only calls bindPhone
 * after its code check succeeds, and bindPhone's success updates the cached UserInfo and the login
 * session before reporting success.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.BaseView;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.update.BindPhoneRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;

public class BindPhonePresenter extends BasePresenter<BindPhonePresenter.VerifyView> {

    @Override
    public void detachView() {

    }


    /**
     * Results are plain booleans, and the server's error text reaches the user separately through
     * showToast; a call rejected by local validation triggers neither method.
     */
    public interface VerifyView extends BaseView {
        void onVerifyResult(boolean isSuccessful);

        void onSendCodeResult(boolean isSuccessful);
    }


    /**
     * 验证当前用户
     */
    public void verifyCurrentCode(Context context, String phoneNo, String verifyCode) {
        // A null or empty string means the code passed the format check; any other text is shown
        // as-is and no request is sent.
        String error = CheckUtil.checkCodeVaild(verifyCode);
        if (!TextUtils.isEmpty(error)) {
            view.showToast(error);
            return;
        }

        ValidVerifyCodeRequest validVerifyCodeRequest = new ValidVerifyCodeRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        validVerifyCodeRequest.setUserNo(userInfo.getUserNo());
        validVerifyCodeRequest.setCodeType("1");
        validVerifyCodeRequest.setCode(verifyCode);
        // Uses ValidCodeType.NEW with a code type and no phone, while verifyNewPhone uses NORMAL
        // with the phone set; success only reports true and changes no cached state.
        helper.execute(AccountApi.validVerifyCode(ValidCodeType.NEW, validVerifyCodeRequest),
                new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
                    @Override
                    public void onSuccess(DataResponse<ValidVerifyCode> response) {
                        view.onVerifyResult(true);
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        view.onVerifyResult(false);
                        view.showToast(e.getMessage());
                    }

                });
    }

    /**
     * check新手机号和验证码
     */
    public void verifyNewPhone(Context context, String phoneNo, String verifyCode) {
        // A number passes only when it starts with 1 and has exactly 11 characters: 13800000000
        // passes, while 23800000000 and +8613800000000 (14 characters) are rejected.
        if (!phoneNo.startsWith("1") || phoneNo.length() != 11) {
            view.showToast("请输入正确的手机号");
            return;
        }
        String error = CheckUtil.checkCodeVaild(verifyCode);
        if (!TextUtils.isEmpty(error)) {
            view.showToast(error);
            return;
        }

        ValidVerifyCodeRequest validVerifyCodeRequest = new ValidVerifyCodeRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        validVerifyCodeRequest.setUserNo(userInfo.getUserNo());
        validVerifyCodeRequest.setPhone(phoneNo);

        validVerifyCodeRequest.setCode(verifyCode);
        // 验证通过后进行绑定
        helper.execute(AccountApi.validVerifyCode(ValidCodeType.NORMAL, validVerifyCodeRequest),
                new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
                    @Override
                    public void onSuccess(DataResponse<ValidVerifyCode> response) {
                        // The view hears nothing at this point; onVerifyResult comes from
                        // bindPhone, so a call that reaches the network produces exactly one
                        // result, whichever of the two requests fails.
                        bindPhone(context, phoneNo);
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        view.onVerifyResult(false);
                        view.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 绑定新手机号
     */
    private void bindPhone(final Context context, final String phoneNo) {
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        BindPhoneRequest request = new BindPhoneRequest();
        request.setUserNo(userInfo.getUserNo());
        request.setPhone(phoneNo);
        request.setUnbind("1");
        helper.execute(AccountApi.bindPhone(request), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {

                // The number is always stored as the newly bound mobile, but replaces the input
                // mobile only when CheckUtil accepts it, a check separate from the
                // prefix-and-length test in verifyNewPhone.
                userInfo.setNewBindMobileNo(phoneNo);
                if (CheckUtil.isPhoneNumberValid(phoneNo)) {
                    userInfo.setInputMobileNo(phoneNo);
                }
                // The session entry and the global cache are both updated before the view is told
                // of success.
                UserSessionManager.getInstance().addLoginUser(context, userInfo);
                UserInfoManager.setUserInfo(userInfo);
                view.onVerifyResult(true);
            }

            @Override
            public void onError(XJNetworkException e) {
                view.onVerifyResult(false);
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * 发送验证码
     */

    public void sendVerifyCode(Context context, String phoneNo, int type) {
        // Only null or empty input is rejected; the number's format is not checked here.
        if (TextUtils.isEmpty(phoneNo)) {
            view.showToast("绑定手机不能为空");
            return;
        }

        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setSmsCodeStatus("100");
        request.setPhone(phoneNo);
        // A number containing an asterisk, such as 138****0000, is sent as an empty phone instead
        // of the masked text.
        if (phoneNo.contains("*")) {
            request.setPhone("");
        }

        request.setAreaCode("86");
        request.setTypeId(type);
        helper.execute(AccountApi.sendVerifyCode(ValidCodeType.NORMAL, request),
                new RequestManager.DataCallback<DataResponse<VerifyCode>>() {
                    @Override
                    public void onSuccess(DataResponse<VerifyCode> response) {
                        view.onSendCodeResult(true);
                        view.showToast("获取验证码成功！");
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        view.showToast(e.getMessage());
                        view.onSendCodeResult(false);
                    }
                });
    }


}
