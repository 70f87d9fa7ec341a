/*
 * Lets a logged-in user reset the password after proving control of the bound phone number with an
 * SMS code. initView prefills the read-only account field from the cached user's bound number,
 * picks the SMS code status from the license config and wires the click handlers. Requesting a
 * code sends a request and starts the countdown on success. Next checks the code, then the new
 * password, and sends the update request. The phone field is read again from the account input on
 * each code request and code check, and updatePwd puts it into the request.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.update.UpdatePwdResponse;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.StringUtils;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.widget.TimeTextView;

public class ValidPhoneUserCenterActivity extends BaseXJActivity implements View.OnClickListener {

    @ViewId("iv_back")
    protected ImageView back;     //关闭

    @ViewId("et_account")
    protected EditText et_account;     //手机号

    @ViewId("iv_del_account")
    protected ImageView del_account;     //删除手机号输入框

    @ViewId("tv_get_code")
    protected TimeTextView tv_get_code;   //获取验证码

    @ViewId("tv_version")
    protected TextView tv_version;    //当前版本号

    @ViewId("btn_next")
    protected Button btn_next;       //下一步

    @ViewId("et_code")
    protected EditText et_code;       //验证码输入框

    @ViewId("et_password")
    private EditText et_password;     //密码框

    @ViewId("iv_del_password")
    private ImageView del_password;     //删除密码

    @ViewId("iv_show_password")
    private ImageView show_password;      //允许密码显示

    @ViewId("iv_customer")
    private ImageView customer;      //客服

    protected String smsCodeStatus;       //获取验证码的Code状态

    protected String phone;      //手机号或邮箱
    private boolean showpwd = false;    //密码框加密状态

    /**
     * Sent as the type id of the verification code request; it starts at 2 and becomes 1 once
     * useMobileType runs from initView with an intent present.
     */
    protected int typeId = 2;
    private String areaCode = "86";    // 地区码
    private String accountType = "1";  // 账号类型：1、手机号，2、邮箱地址

    private void customService() {
        startActivity(new Intent(this, CustomServiceActivity.class));
    }

    /**
     * Checks the new password first: a non-empty message from checkPasswdVaild is shown and stops
     * the update. The user number is set only when a user is cached. accountType is never
     * reassigned in this class, so the phone branch is the one taken.
     */
    private void updatePwd() {
        // 密码校验
        String pwdValue = et_password.getText().toString().trim();
        String pwdTips = CheckUtil.checkPasswdVaild(pwdValue);
        if (!TextUtils.isEmpty(pwdTips)) {
            ToastUtil.showToast(pwdTips, this);
            return;
        }

        UserInfo userInfo = UserInfoManager.getUserInfo();
        UpdatePwdRequest request = new UpdatePwdRequest();
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
        }
        if ("1".equals(accountType)) {
            request.setPhone(phone);
        } else if ("2".equals(accountType)) {
            request.setBindEmail(phone);
        }
        request.setLoginPwd(pwdValue);
        request.setNewLoginPwd(pwdValue);

        updatePassword(request);
    }

    /**
     * On success, sets hasChangePwd on the cached user if there is one, shows a toast and finishes
     * the activity 3 * 1000 ms later through a posted Runnable. On error it shows the server
     * message and stays open for a retry.
     */
    private void updatePassword(UpdatePwdRequest request) {
        requestManager.execute(AccountApi.updatePassword(request), new RequestManager.DataCallback<DataResponse<UpdatePwdResponse>>() {
            @Override
            public void onSuccess(DataResponse<UpdatePwdResponse> response) {
                UserInfo userInfo = new UserInfo();
                userInfo.setLoginName(phone);

                UserInfo cachedUser = UserInfoManager.getUserInfo();
                if (!(cachedUser == null)) {
                    cachedUser.hasChangePwd = true;
                }

                ToastUtil.showToast("修改密码成功！", ValidPhoneUserCenterActivity.this);

                //3秒后关闭
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3 * 1000);
            }

            @Override
            public void onError(XJNetworkException exception) {
                ToastUtil.showToast(exception.getMessage(), ValidPhoneUserCenterActivity.this);
            }
        });
    }

    /**
     * Switches typeId to 1 only when an intent is present; otherwise typeId keeps its current
     * value.
     */
    private void useMobileType() {
        if (getIntent() == null) {
            return;
        }
        typeId = 1;
    }

    @Override
    protected void initView() {

        ViewUtil.setFocusable(et_account, et_code);
        et_account.requestFocus();
        CheckUtil.inputFilterSpace(et_account, et_code);        //Space键不许输入

        // The account field cannot be edited or focused, and its delete icon is hidden, since it
        // only shows the bound number.
        et_account.setFocusable(false);
        et_account.setFocusableInTouchMode(false);
        del_account.setVisibility(View.GONE);                   //删除手机号和邮箱的图标状态初始化

        // Both branches show the same label; only the status sent with the code request differs:
        // "100" when the license config says so, and "101" for anything else, null included.
        if ("100".equals(SdkConfig.licenseConfig.smsCodeStatus)) {
            tv_get_code.setText("获取");
            smsCodeStatus = "100";
        } else {
            tv_get_code.setText("获取");
            smsCodeStatus = "101";
        }

        if (TextUtils.isEmpty(phone)) {
            et_account.setText(phone);                   //初始化手机号和邮箱收入框
        }

        CheckUtil.inputFilterSpace(et_password);               //密码框space键不许输入
        ViewUtil.setFocusable(et_password);
        // Focus ends on the password field, because it is requested after the account field's.
        et_password.requestFocus();
        et_password.addTextChangedListener(new CloseableTextWatcher(del_password));     //密码输入判断

        tv_version.setText(XJGame.getSDKVersion());

        // boundMobile stays empty when there is no cached user or no bound number, and the account
        // field is then left unchanged.
        String boundMobile = "";
        if (UserInfoManager.getUserInfo() != null && !TextUtils.isEmpty(UserInfoManager.getUserInfo().getNewBindMobileNo())) {
            boundMobile = UserInfoManager.getUserInfo().getNewBindMobileNo();
        }

        if (!StringUtils.isNull(boundMobile)) {     //判断输入手机号不为空
            et_account.setText(boundMobile);
        }

        useMobileType();
        bindClickListeners();
    }

    protected void goBack() {
        finish();
    }

    //获取验证码
    protected void sendVerifyCode() {
        // phone is taken from the input each time, so it matches the number the code is sent to.
        phone = et_account.getText().toString().trim();

        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setPhone(phone);
        request.setSmsCodeStatus(smsCodeStatus);
        request.setTypeId(typeId);
        request.setAreaCode(areaCode);
        requestManager.execute(AccountApi.sendVerifyCode(ValidCodeType.NORMAL, request), new RequestManager.DataCallback<DataResponse<VerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<VerifyCode> response) {
                // The countdown starts only after the server accepts the request; on error only a
                // toast is shown.
                tv_get_code.start();
            }

            @Override
            public void onError(XJNetworkException exception) {
                ToastUtil.showToast(exception.getMessage(), ValidPhoneUserCenterActivity.this);
            }
        });
    }


    //校验验证码后修改密码
    private String lastValidCode;
    /**
     * Checks the code locally with checkCodeVaild. If the code equals the last one the server
     * accepted, it calls updatePwd at once; otherwise it asks the server to validate the code and
     * remembers it on success. So after an update stopped by a too-short password, fixing the
     * password and pressing next again reuses the same code without a second validation.
     */
    protected void validCodeCheckOK() {
        phone = et_account.getText().toString().trim();
        final String code = et_code.getText().toString().trim();

        ValidVerifyCodeRequest request = new ValidVerifyCodeRequest();

        request.setPhone(phone);
        request.setCodeType("1");

        String tips = CheckUtil.checkCodeVaild(code);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.showToast(tips, this);
            return;
        }

        request.setKeyCode("");
        request.setCode(code);

        // An empty lastValidCode never matches, so the first attempt for any code goes to the
        // server.
        if (!TextUtils.isEmpty(lastValidCode) && lastValidCode.equals(code)) {
            updatePwd();
        } else {
            requestManager.execute(AccountApi.validVerifyCode(ValidCodeType.NEW, request), new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
                @Override
                public void onSuccess(DataResponse<ValidVerifyCode> response) {
                    // 保存上一次校验成功的验证码
                    lastValidCode = code;
                    updatePwd();
                }

                @Override
                public void onError(XJNetworkException exception) {
                    ToastUtil.showToast(exception.getMessage(), ValidPhoneUserCenterActivity.this);
                }
            });
        }

    }

    /**
     * Must cover the same views as unbindClickListeners, which onDestroy calls to clear these
     * listeners.
     */
    public void bindClickListeners() {
        ViewUtil.checkViewAndSetEvent(del_password, this);
        ViewUtil.checkViewAndSetEvent(show_password, this);
        ViewUtil.checkViewAndSetEvent(back, this);
        ViewUtil.checkViewAndSetEvent(del_account, this);
        ViewUtil.checkViewAndSetEvent(tv_get_code, this);
        ViewUtil.checkViewAndSetEvent(btn_next, this);
        ViewUtil.checkViewAndSetEvent(customer, this);
    }

    public void unbindClickListeners() {
        ViewUtil.checkViewAndSetEvent(del_password, null);
        ViewUtil.checkViewAndSetEvent(show_password, null);
        ViewUtil.checkViewAndSetEvent(back, null);
        ViewUtil.checkViewAndSetEvent(del_account, null);
        ViewUtil.checkViewAndSetEvent(tv_get_code, null);
        ViewUtil.checkViewAndSetEvent(btn_next, null);
        ViewUtil.checkViewAndSetEvent(customer, null);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are compared in order; a view not listed here falls through with no effect.
        if (viewId == back.getId()) {
            goBack();
        } else if (viewId == del_account.getId()) {
            ViewUtil.clearInput(et_account);
        } else if (viewId == del_password.getId()) {
            ViewUtil.clearInput(et_password);
        } else if (viewId == show_password.getId()) {
            // showpwd flips on each tap and is passed to ViewUtil together with the eye icon.
            showpwd = !showpwd;
            ViewUtil.isShowPassword(this, et_password, showpwd, show_password);
        } else if (viewId == tv_get_code.getId()) {
            sendVerifyCode();
        } else if (viewId == btn_next.getId()) {
            validCodeCheckOK();
        } else if (viewId == customer.getId()) {
            customService();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindClickListeners();
    }

    /**
     * Puts no extras on the intent; the activity takes its data from UserInfoManager and
     * SdkConfig.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ValidPhoneUserCenterActivity.class);
    }

    @Override
    protected String getLayoutName() {
        return "activity_valid_phone";
    }

    @Override
    protected void initData() {
    }
}
