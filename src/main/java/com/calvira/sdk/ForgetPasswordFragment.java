/*
 * Password reset page. The user requests a code for a phone number, then submits the code and a
 * new password. The code is checked through validVerifyCode, and only when that call succeeds does
 * updatePassword build an UpdatePwdRequest and pass it to ModifyPasswordFragment.sendUpdate. Every
 * call goes through one RequestManager, and onDestroy calls its cancelAll. smsCodeStatus is set
 * once in initData and sent with every code request.
 */
package com.calvira.sdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BaseFragment;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.widget.TimeTextView;

/**
 * 忘记密码：手机验证码校验通过后设置新密码
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {
    @ViewId("tool_bar")
    private XjToolbarView toolBar;
    @ViewId("et_phone")
    private EditText phoneEdit;
    @ViewId("et_code")
    private EditText codeEdit;
    @ViewId("tv_send_code")
    private TimeTextView sendCodeView;
    @ViewId("et_password")
    private EditText passwordEdit;
    @ViewId("tv_update_password")
    private TextView updateButton;

    /**
     * The page owns this manager and passes it to sendUpdate as well, so the password change runs
     * through the same manager that onDestroy cancels.
     */
    private RequestManager requestManager = new RequestManager();
    /**
     * 100 短信验证码，101 语音验证码
     */
    private String smsCodeStatus;

    @Override
    protected String getLayoutName() {
        return "fragment_xj_forget_password";
    }

    @Override
    protected void initData() {
        // licenseConfig must already be set when the page opens. Any value other than "100",
        // including null, falls back to "101", so the field always holds one of the two.
        smsCodeStatus = "100".equals(SdkConfig.licenseConfig.smsCodeStatus) ? "100" : "101";
    }

    @Override
    protected void initView() {
        toolBar.setTitle("忘记密码");
        // 默认填入当前用户绑定的手机号
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // The field is prefilled only when a user is logged in and has a bound number; otherwise
        // it stays empty for the user to type.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNewBindMobileNo())) {
            phoneEdit.setText(userInfo.getNewBindMobileNo());
        }
        sendCodeView.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the clicked view is told apart by its id.
        if (v.getId() == sendCodeView.getId()) {
            sendVerifyCode();
        } else if (v.getId() == updateButton.getId()) {
            validCodeThenUpdate();
        }
    }

    private void sendVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        // An invalid number stops here with a toast: no request is sent and the countdown does not
        // start.
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("输入正确的手机号", getActivity());
            return;
        }
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setPhone(phone);
        request.setTypeId(LoginType.PHONE.getLoginType());
        request.setSmsCodeStatus(smsCodeStatus);
        // The area code is always the fixed "86", and the type is PHONE's login type whatever kind
        // of account is logged in.
        request.setAreaCode("86");
        // Sending uses ValidCodeType.NORMAL, while the check in validCodeThenUpdate uses
        // ValidCodeType.NEW.
        requestManager.execute(AccountApi.sendVerifyCode(ValidCodeType.NORMAL, request), new RequestManager.DataCallback<DataResponse<VerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<VerifyCode> response) {
                // The countdown starts only after the server accepts the send, so a failed request
                // never starts it.
                sendCodeView.start();
            }

            @Override
            public void onError(XJNetworkException exception) {
                ToastUtil.showToast(exception.getMessage(), getActivity());
            }
        });
    }

    private void validCodeThenUpdate() {
        // phone and password are final so that the anonymous callback can capture them for
        // updatePassword.
        final String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        // The code is checked first and the password only if the code passes, so the toast shows
        // the first problem found; an empty tips string means valid.
        String tips = CheckUtil.checkCodeVaild(code);
        if (TextUtils.isEmpty(tips)) {
            tips = CheckUtil.checkPasswdVaild(password);
        }
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.showToast(tips, getActivity());
            return;
        }
        ValidVerifyCodeRequest request = new ValidVerifyCodeRequest();
        request.setPhone(phone);
        request.setCodeType("1");
        request.setKeyCode("");
        request.setCode(code);
        // Check and update are chained: updatePassword runs only from this success callback, so a
        // rejected code never reaches the password change.
        requestManager.execute(AccountApi.validVerifyCode(ValidCodeType.NEW, request), new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<ValidVerifyCode> response) {
                updatePassword(phone, password);
            }

            @Override
            public void onError(XJNetworkException exception) {
                ToastUtil.showToast(exception.getMessage(), getActivity());
            }
        });
    }

    private void updatePassword(String phone, String password) {
        UpdatePwdRequest request = new UpdatePwdRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no logged-in user the request carries only the phone, and userNo stays unset.
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
        }
        request.setPhone(phone);
        // 找回密码没有旧密码，两个字段都填新密码
        request.setLoginPwd(password);
        request.setNewLoginPwd(password);
        // Sending is shared with ModifyPasswordFragment, so both pages react the same way to
        // success and refusal.
        ModifyPasswordFragment.sendUpdate(this, requestManager, request);
    }

    @Override
    public void onDestroy() {
        // This one manager holds every request the page made, including the password change sent
        // through sendUpdate, so a single cancelAll covers them all.
        requestManager.cancelAll();
        super.onDestroy();
    }
}
