/*
 * Registration form for an account (phone number or email) and area code passed in through the
 * arguments. The user enters a password twice and a verification code. Tapping register runs a
 * chain: a quick match check in onClick, then checkRegisterLimit (local validation plus a server
 * limit check). Next comes checkVerifyCodeThenRegister (server code check), and finally
 * submitRegister (validation again, then LoginHelper.registerAndLogin). Each step starts the next
 * only from its success callback. Whether the account is a phone number or an email decides which
 * fields each request fills.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.OrderService;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.LoginHelper;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.login.CheckRegisterLimitRequest;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.login.CheckRegisterLimitResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.widget.TimeTextView;

public class RegisterDialog extends BaseDialogFragment implements View.OnClickListener {

    @ViewId("iv_back")
    private ImageView ivBack;
    @ViewId("tv_phone")
    private TextView tvPhone;
    @ViewId("et_password")
    private EditText etPassword;
    @ViewId("iv_del_password")
    private ImageView ivDelPassword;
    @ViewId("iv_show_password")
    private ImageView ivShowPassword;
    @ViewId("et_re_password")
    private EditText etRePassword;
    @ViewId("iv_del_re_password")
    private ImageView ivDelRePassword;
    @ViewId("iv_show_re_password")
    private ImageView ivShowRePassword;
    @ViewId("et_code")
    private EditText etCode;
    @ViewId("tv_get_code")
    private TimeTextView tvGetCode;
    @ViewId("cb_select_agreement")
    private CheckBox cbSelectAgreement;
    @ViewId("tv_user_agreement")
    private TextView tvUserAgreement;
    @ViewId("tv_privacy_policy")
    private TextView tvPrivacyPolicy;
    @ViewId("btn_register")
    private Button btnRegister;


    /**
     * Read from the arguments and never edited in the dialog. If it is neither a valid phone
     * number nor a valid email, requests go out without the phone, email or type fields.
     */
    private String account;
    /**
     * Passed unchanged into the code, limit and register requests.
     */
    private String areaCode;

    /**
     * Performs the registration request and the login that follows.
     */
    private LoginHelper loginHelper = new LoginHelper();

    /**
     * Each toggle flips one of these flags. The new value goes to ViewUtil.isShowPassword together
     * with that field's eye icon.
     */
    private boolean passwordVisible = false;
    private boolean rePasswordVisible = false;
    /**
     * The watcher instances are kept so that removeListeners can detach the exact objects that
     * addListeners attached.
     */
    private CloseableTextWatcher passwordWatcher;
    private CloseableTextWatcher rePasswordWatcher;

    //发送验证码类型
    //100 短信验证码
    //101 语音验证码
    private String smsCodeStatus;

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ivBack.getId()) {
            close();
        } else if (v.getId() == ivShowPassword.getId()) {
            passwordVisible = !passwordVisible;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), etPassword, passwordVisible, ivShowPassword);

        } else if (id == ivDelPassword.getId()) {
            ViewUtil.clearInput(etPassword);

        } else if (v.getId() == ivShowRePassword.getId()) {
            rePasswordVisible = !rePasswordVisible;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), etRePassword, rePasswordVisible, ivShowRePassword);
        } else if (id == ivDelRePassword.getId()) {
            ViewUtil.clearInput(etRePassword);
        } else if (v.getId() == tvGetCode.getId()) {
            requestVerifyCode();
        } else if (v.getId() == tvUserAgreement.getId()) {
            showUserAgreement();
        } else if (v.getId() == tvPrivacyPolicy.getId()) {
            showPrivacyPolicy();
        } else if (id == btnRegister.getId()) {
            // Fast mismatch check so no network call starts. checkRegisterLimit and submitRegister
            // repeat it, because the fields can be edited while requests are pending.
            String etPasswordText = etPassword.getText().toString().trim();
            String etRePasswordText = etRePassword.getText().toString().trim();
            if (etPasswordText.equals(etRePasswordText)) {

                checkRegisterLimit();
            } else {
                ToastUtil.showToast("两次密码输入不一致", ActivityStackManager.getInstance().getActivity());
            }
        }
    }

    /**
     * Final step, reached only after the server has accepted the code. It validates again before
     * sending, since the inputs may have changed during the two earlier round trips.
     */
    public void submitRegister() {
        String errMsg;
        // The check utilities return an empty message when the input is valid. Any non-empty text
        // is shown and stops the flow.
        errMsg = CheckUtil.checkCodeVaild(etCode.getText().toString().trim());
        if (!TextUtils.isEmpty(errMsg)) {
            showMessage(errMsg);
            return;
        }

        String etPasswordText = etPassword.getText().toString().trim();
        String etRePasswordText = etRePassword.getText().toString().trim();

        String etPasswordErrMsg = CheckUtil.checkPasswdVaild(etPasswordText);
        String etRePasswordErrMsg = CheckUtil.checkPasswdVaild(etRePasswordText);
        if (!TextUtils.isEmpty(etPasswordErrMsg)) {
            showMessage(etPasswordErrMsg);
            return;
        } else if (!TextUtils.isEmpty(etRePasswordErrMsg)) {
            showMessage(etRePasswordErrMsg);
            return;

        } else if (!etPasswordText.equals(etRePasswordText)) {
            showMessage("两次密码输入不一致");
            return;
        }

        RegisterRequest registerRequest = new RegisterRequest();


        // Phone is tested first, so an account that passed both checks would register as phone. If
        // neither check passes, no type id is set.
        if (CheckUtil.isPhoneNumberValid(account)) { //手机号注册
            registerRequest.setTypeId(LoginType.PHONE.getLoginType());
            registerRequest.setBindMobileNo(this.account);
            registerRequest.setInputMobileNo(this.account);
        } else if (CheckUtil.checkEmailValid(account)) { //邮箱注册
            registerRequest.setTypeId(LoginType.EMAIL.getLoginType());
            registerRequest.setBindEmail(this.account);
            registerRequest.setInputBindEmail(this.account);

        }
        // The same password fills both loginPwd and ywPwd.
        registerRequest.setLoginPwd(etPasswordText);
        registerRequest.setLoginName(this.account);
        registerRequest.setYwPwd(etPasswordText);

        registerRequest.setAreaCode(this.areaCode);

        // Disabled while the request is in flight to block a double submit, and enabled again on
        // any result.
        btnRegister.setEnabled(false);

        loginHelper.registerAndLogin(requestManager, ActivityStackManager.getInstance().getActivity(), registerRequest,
                new ActionCallBack() {
                    @Override
                    public void onActionResult(String resultCode, Object result) {

                        // The result code arrives as a string and is compared with the string form
                        // of the success type. Only success closes the dialog; any other code
                        // leaves the form open for retry.
                        if (resultCode.equals("" + LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType())) {
                            dismiss();
                        }
                        btnRegister.setEnabled(true);
                        // Every result, success or not, is passed on to the inherited callback
                        // when one is set.
                        if (callback != null) {
                            callback.onActionResult(resultCode, result);
                        }
                    }
                });
    }

    private void showPrivacyPolicy() {
        // Both documents open as separate fragments on the host activity's fragment manager and
        // are stacked over this dialog.
        PrivacyPolicyFragment.newInstance(0).show(this.activity.getFragmentManager());
    }

    private void showUserAgreement() {
        UserAgreementDialog.newInstance(0).show(this.activity.getFragmentManager());
    }

    /**
     * 先校验验证码正确性，通过后再注册
     */
    public void checkVerifyCodeThenRegister() {
        String code = etCode.getText().toString().trim();

        ValidVerifyCodeRequest validVerifyCodeRequest = new ValidVerifyCodeRequest();
        if (CheckUtil.isPhoneNumberValid(account)) {
            validVerifyCodeRequest.setPhone(account);
        } else if (CheckUtil.checkEmailValid(account)) {
            validVerifyCodeRequest.setBindEmail(account);
        }
        validVerifyCodeRequest.setKeyCode("");
        validVerifyCodeRequest.setCode(code);

        // On success the response body is ignored and submitRegister runs. On error the server
        // message is shown and loading is hidden, which ends the chain.
        requestManager.execute(AccountApi.validVerifyCode(ValidCodeType.NORMAL, validVerifyCodeRequest), new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<ValidVerifyCode> validVerifyCodeDataResponse) {
                submitRegister();
            }

            @Override
            public void onError(XJNetworkException e) {
                showMessage(e.getMessage());
                hideLoading();
            }
        });
    }

    @Override
    public void addListeners() {
        super.addListeners();
        ivBack.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        ivDelPassword.setOnClickListener(this);
        ivShowRePassword.setOnClickListener(this);
        ivDelRePassword.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // The assignment inside the call stores each watcher so the matching
        // removeTextChangedListener in removeListeners can find it.
        etPassword.addTextChangedListener(passwordWatcher = new CloseableTextWatcher(ivDelPassword));
        etRePassword.addTextChangedListener(rePasswordWatcher = new CloseableTextWatcher(ivDelRePassword));
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        ivBack.setOnClickListener(null);
        ivShowPassword.setOnClickListener(null);
        ivDelPassword.setOnClickListener(null);
        ivShowRePassword.setOnClickListener(null);
        ivDelRePassword.setOnClickListener(null);
        tvGetCode.setOnClickListener(null);
        tvUserAgreement.setOnClickListener(null);
        tvPrivacyPolicy.setOnClickListener(null);
        btnRegister.setOnClickListener(null);

        etPassword.removeTextChangedListener(passwordWatcher);
        etRePassword.removeTextChangedListener(rePasswordWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read before initViews, because initViews puts the account into
        // tvPhone. Page tracking fires each time the view is created.
        rootView = ResourceHelper.getInstance((ActivityStackManager.getInstance().getActivity())).getLayout("dialog_register");
        readArguments();
        OrderService.ServiceHolder.getInstance().trackRegisterPage();
        initViews();
        setupExtra();
        return rootView;
    }

    /**
     * Back closes the dialog and returns true to consume the event. Other keys return false and
     * keep default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return false;
    }

    private void setupExtra() {
    }

    private void initViews() {
        // This populates every @ViewId field, so it has to come before any access to those views
        // below.
        ResourceHelper.getInstance((ActivityStackManager.getInstance().getActivity())).bindViews(rootView, this);
        if (!TextUtils.isEmpty(this.account)) {
            tvPhone.setText(this.account);
        }
        ViewUtil.setFocusable(etRePassword, etRePassword, etCode);

        etPassword.requestFocus();
        ViewUtil.configVerifyCodeBtn(ActivityStackManager.getInstance().getActivity(), tvGetCode);

        // Only the exact string "100" picks SMS. Any other value, null included, falls through to
        // voice, and smsCodeStatus follows the label.
        if ("100".equals(SdkConfig.licenseConfig.smsCodeStatus)) {
            tvGetCode.setText("获取验证码");
            smsCodeStatus = "100";
        } else {
            tvGetCode.setText("语音验证");
            smsCodeStatus = "101";
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // With no arguments, account and areaCode stay null.
        if (bundle == null) {
            return;
        }
        this.account = bundle.getString("account");
        //国际电话
        this.areaCode = bundle.getString("areaCode");
    }

    /**
     * The values go into the arguments Bundle so that the platform keeps them if the fragment is
     * recreated.
     */
    public static RegisterDialog newInstance(String account, String areaCode) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("areaCode", areaCode);
        RegisterDialog fragment = new RegisterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void close() {
        this.dismiss();
    }

    /**
     * Uses the same phone-or-email split as the other requests to choose the target and type, then
     * sends the configured SMS or voice mode.
     */
    private void requestVerifyCode() {
        VerifyCodeRequest request = new VerifyCodeRequest();


        if (CheckUtil.isPhoneNumberValid(account)) { //手机号
            request.setPhone(this.account);
            request.setTypeId(LoginType.PHONE.getLoginType());
        } else if (CheckUtil.checkEmailValid(account)) {//邮箱
            request.setBindEmail(this.account);
            request.setTypeId(LoginType.EMAIL.getLoginType());

        }
        request.setSmsCodeStatus(smsCodeStatus);

        request.setAreaCode(this.areaCode);

        requestManager.execute(AccountApi.sendVerifyCode(ValidCodeType.NORMAL, request),
                new RequestManager.DataCallback<DataResponse<VerifyCode>>() {
                    @Override
                    public void onSuccess(DataResponse<VerifyCode> verifyCodeDataResponse) {
                        hideLoading();

                        // The countdown starts only after the server confirms the send. On error
                        // only the message is shown, so the user can tap again at once.
                        tvGetCode.start();
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        showMessage(e.getMessage());
                    }
                });
    }


    /**
     * 检测注册限制：
     */
    public void checkRegisterLimit() {

        // Validation order decides which single message appears. First the agreement checkbox,
        // then the code, the password, the confirmation, and finally the mismatch. Only the first
        // failure shows.
        String code = etCode.getText().toString().trim(); //验证码

        String errMsg = "";
        CheckRegisterLimitRequest checkRegisterLimitRequest = new CheckRegisterLimitRequest();
        if (!cbSelectAgreement.isChecked()) {

            errMsg = "请勾选《用户协议和隐私协议》即可进入游戏";
            showMessage(errMsg);
            return;
        }

        if (CheckUtil.isPhoneNumberValid(account)) {
            // A phone account gets the full code format check. An email account only needs a
            // non-empty code.
            errMsg = CheckUtil.checkCodeVaild(code);
            checkRegisterLimitRequest.setBindMobileNo(account);
            checkRegisterLimitRequest.setTypeId(LoginType.PHONE.getLoginType());

        } else if (CheckUtil.checkEmailValid(account)) {
            if (TextUtils.isEmpty(code))
                errMsg = "请输入验证码";
            checkRegisterLimitRequest.setBindEmail(account);
            checkRegisterLimitRequest.setTypeId(LoginType.EMAIL.getLoginType());

        }
        String etPasswordText = etPassword.getText().toString().trim();
        String etRePasswordText = etRePassword.getText().toString().trim();

        String etPasswordErrMsg = CheckUtil.checkPasswdVaild(etPasswordText);
        String etRePasswordErrMsg = CheckUtil.checkPasswdVaild(etRePasswordText);
        // Example: a phone account with an empty code and a too-short password shows only the code
        // message, because errMsg is tested first.
        if (!TextUtils.isEmpty(errMsg)) {
            showMessage(errMsg);
            return;
        } else if (!TextUtils.isEmpty(etPasswordErrMsg)) {
            showMessage(etPasswordErrMsg);
            return;
        } else if (!TextUtils.isEmpty(etRePasswordErrMsg)) {
            showMessage(etRePasswordErrMsg);
            return;

        } else if (!etPasswordText.equals(etRePasswordText)) {
            showMessage("两次密码输入不一致");
            return;
        }
        checkRegisterLimitRequest.setLoginPwd(etPasswordText);
        checkRegisterLimitRequest.setLoginName(this.account);
        checkRegisterLimitRequest.setYwPwd(etPasswordText);

        checkRegisterLimitRequest.setAreaCode(this.areaCode);

        requestManager.execute(AccountApi.checkRegisterLimit(checkRegisterLimitRequest),
                new RequestManager.DataCallback<DataResponse<CheckRegisterLimitResponse>>() {
                    @Override
                    public void onSuccess(DataResponse<CheckRegisterLimitResponse> response) {
                        // Passing the limit check leads on to server-side verification of the
                        // code.
                        checkVerifyCodeThenRegister();
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        showMessage(e.getMessage());
                        hideLoading();
                    }
                });
    }
}
