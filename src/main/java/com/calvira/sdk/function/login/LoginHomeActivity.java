/*
 * Login home screen. It starts transparent, tries a cached auto login and then one-click (ALI)
 * login, and reveals itself or launches a fresh copy only when those cannot go ahead. Otherwise it
 * offers phone-plus-SMS-code login and other login types, gated by the agreement checkbox and a
 * second privacy screen. It shares LoginSession's loginType and loggedOut flags with LoginManager
 * to pick which flow to show. All outcomes reach onLoginResult, either through the callback
 * installed on every LoginManager handler or through the LoginHelper callback in loginWithPhone.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.LogManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.feedback.UserHelpPowerActivity;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.function.login.view.OtherLoginView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.widget.XJActionButton;

public class LoginHomeActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewId("tv_user_agreement")
    private TextView tvUserAgreement;

    @ViewId("tv_privacy_policy")
    private TextView tvPrivacyPolicy;

    @ViewId("ll_xj_root")
    private LinearLayout llRoot;

    @ViewId("cb_select_agreement")
    private CheckBox cbSelectAgreement;

    @ViewId("tv_version")
    private TextView tvVersion;

    @ViewId("iv_logo")
    private ImageView ivLogo;

    @ViewId("iv_back")
    private ImageView ivBack;

    @ViewId("iv_customer")
    private ImageView ivCustomer;


    /**
     * Root of the inflated phone login form; stays null in activation-code mode, where the stub is
     * never inflated.
     */
    private View loginView;
    /**
     * Read from the intent in initData; FROM_XJ skips auto login and shows the screen at once.
     */
    private int fromType;

    @ViewId("vs_login")
    private ViewStub vsLogin;
    @ViewId("ll_agreement")
    private LinearLayout llAgreement;
    @ViewId("other_login_view")
    private OtherLoginView otherLoginView;
    @ViewId("other_login_view_game_activation_code")
    private OtherLoginView gameActivationCodeLoginView;
    /**
     * Time of the last accepted agreement or policy tap, for the 2000 ms debounce in onClick.
     */
    private long lastClickTime = 0;
    /**
     * Tap time and count for the logging switch on the root view.
     */
    private long lastLogoClickTime = 0;
    private int logoClickCount = 0;
    private String tag = LoginHomeActivity.class.getSimpleName();


    /**
     * Removes this activity as the listener on the two agreement texts, so those views no longer
     * reference it once it is destroyed.
     */
    private void clearClickListeners() {
        TextView userAgreement = tvUserAgreement;
        if (userAgreement != null) {
            userAgreement.setOnClickListener(null);
        }
        TextView privacyPolicy = tvPrivacyPolicy;
        if (privacyPolicy != null) {
            privacyPolicy.setOnClickListener(null);
        }
    }

    @Override
    protected String getLayoutName() {
        return "activity_login_home";
    }


    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, which allows the auto login attempt.
        fromType = getIntent().getIntExtra("fromType", 0);
        LogManager.getLogger().log(tag, "fromType = " + fromType);
        // The callback is installed before auto login so the result of that attempt reaches
        // onLoginResult.
        setLoginCallback();
        tryAutoLogin();

    }

    @Override
    protected void initView() {
        // Without a license config, nothing is bound and no login form is inflated.
        if (SdkConfig.licenseConfig == null) {
            return;
        }

        tvUserAgreement.setTextColor(ThemeManager.getInstance().getButtonColor(this));
        tvPrivacyPolicy.setTextColor(ThemeManager.getInstance().getButtonColor(this));

        tvVersion.setText(XJGame.getSDKVersion());

        // Five quick taps on the root view turn on logging
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap after a pause of a second or more resets the count to 0, so the
                // count reaches 5 on the sixth tap, each within 1000 ms of the one before; it then
                // resets.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastLogoClickTime < 1000) {
                    logoClickCount++;
                } else {
                    logoClickCount = 0;
                }
                lastLogoClickTime = currentTime;

                if (logoClickCount >= 5) {
                    LogManager.enableLogging(LoginHomeActivity.this);
                    logoClickCount = 0;
                }
            }
        });

        // Both login type views pass the checkbox state at the moment of the tap.
        otherLoginView.setOtherLoginListener(new OtherLoginView.OtherLoginListener() {
            @Override
            public void onTypeSelected(OtherLoginType type) {
                handleOtherLoginType(type, isAgreementChecked());
            }
        });

        gameActivationCodeLoginView.setOtherLoginListener(new OtherLoginView.OtherLoginListener() {
            @Override
            public void onTypeSelected(OtherLoginType type) {
                handleOtherLoginType(type, isAgreementChecked());
            }
        });


        // The logo drawable comes from the theme, resolved against the activity on top of the
        // stack.
        ivLogo.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
        bindClickListeners();

        // When gameActivationCodeStatus equals "100", the phone form is never inflated and only
        // the activation-code login view stays visible.
        if (!"100".equals(SdkConfig.licenseConfig.gameActivationCodeStatus)) {
            inflateLoginView(vsLogin);
        } else {
            llAgreement.setVisibility(View.GONE);
            tvVersion.setVisibility(View.GONE);
            otherLoginView.setVisibility(View.GONE);
            gameActivationCodeLoginView.setVisibility(View.VISIBLE);
        }


        // The back icon is shown only while loading; tapping it runs one-click login again through
        // the debounced signInWithType.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().signInWithType(LoginType.ALI, LoginHomeActivity.this, null);
                LoginSession.getInstance().loggedOut = false;
            }
        });

        ivCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserHelpPowerActivity.createIntent(LoginHomeActivity.this));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handler sees every result, whatever the request code, before this screen checks
        // its own codes.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);

        // Code 1000003 comes from validateAndLogin's privacy screen. On OK, the box is ticked and
        // the phone login is retried with the fields read again. Code 1000002 retries the other
        // login type in loginViewType with the agreement taken as accepted.
        if (requestCode == 1000002) {
            if (resultCode == Activity.RESULT_OK) {
                cbSelectAgreement.setChecked(true);
                handleOtherLoginType(loginViewType, true);
            }
        } else if (requestCode == 1000003) {
            if (resultCode == Activity.RESULT_OK) {
                cbSelectAgreement.setChecked(true);
                String phone = phoneInput.getText().toString();
                String area = areaCodeText.getText().toString();
                String code = codeInput.getText().toString();
                loginWithPhone(area, phone, code);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        // Taps within 2000 ms of the last accepted one are dropped, and a dropped tap does not
        // move the window.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == tvUserAgreement.getId()) {
            showUserAgreement();
        } else if (v.getId() == tvPrivacyPolicy.getId()) {
            showPrivacyPolicy();
        }
    }


    private void tryAutoLogin() {
        LogManager.getLogger().d("回调 cp LOGIN_RESULT_TYPE_LOAD4");

        // Opened with FROM_XJ: the screen is shown at once and no automatic attempt is made.
        if (FROM_XJ == fromType) {
            setWindowAlpha(1.0f);
            setLoginCallback();
            return;
        }

        boolean isAutoLogin = false;
        if (!LoginSession.getInstance().loggedOut) {
            // checkClick is false so the debounce cannot block this automatic attempt; the type is
            // recorded as signInWithType does, so a refusal shows this screen again.
            LoginSession.getInstance().loginType = LoginType.AUTO;
            isAutoLogin = LoginManager.getInstance().signIn(LoginType.AUTO, this, null, false);
            LogManager.getLogger().logFormat("startAutoLogin isAutoLogin [{0}]", isAutoLogin + "");
        }
        // When auto login did not start, setLoginFinished(true) goes on to try one-click login.
        if (!isAutoLogin) {
            setLoginFinished(true);
        }
    }


    private void setLoginCallback() {
        LoginManager.getInstance().setCallback(new ActionCallBack() {
            @Override
            public void onActionResult(String actionCode, final Object result) {
                onLoginResult(actionCode, result);
            }
        });
    }


    @Override
    protected void setLoginFinished(boolean isShowAli) {
        LoginManager.getInstance().setLoading(false);
        LogManager.getLogger().d("isShowALi = " + isShowAli + " , 当前类型：" + LoginSession.getInstance().loginType.name());
        boolean isAliLogin = false;
        if (isShowAli && (LoginSession.getInstance().loginType != LoginType.ALI)) {
            isShowAli = LoginManager.getInstance().signInWithType(LoginType.ALI, LoginHomeActivity.this, null);
            isAliLogin = true;
        }

        if (!isShowAli) {
            startActivity(createIntent(this, 0));
            setWindowAlpha(1.0f);
            setLoginCallback();
        } else if (LoginSession.getInstance().loginType == LoginType.ALI && !isAliLogin) {
            startActivity(createIntent(this, 0));
            setWindowAlpha(1.0f);
            setLoginCallback();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Alpha is set before super.onCreate so the screen stays invisible until some path calls
        // setWindowAlpha(1.0f).
        setWindowAlpha(0.0F);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        // Pending requests are cancelled so their callbacks do not run against this destroyed
        // screen.
        if (requestManager != null) {
            requestManager.cancelAll();
            requestManager = null;
        }
        releaseResources();
        clearClickListeners();
        super.onDestroy();
    }

    /**
     * Back presses are ignored, so this screen cannot be left with the back key.
     */
    public void onBackPressed() {
    }


    protected boolean isAgreementChecked() {
        return this.cbSelectAgreement.isChecked();
    }


    private static final int FROM_XJ = 1;

    @Override
    void setLoading(boolean isLoading) {
        LogManager.getLogger().logFormat("回调 cp LOGIN_RESULT_TYPE_LOAD1 isSuc = [{0}]", String.valueOf(isLoading));
        if (isLoading) {
            ivBack.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            setWindowAlpha(0.0f);
        } else {
            ivBack.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            setLoginFinished(false);
            // One-click login failed: the config's quickLoginDowngradeDealStatus "1" signs in as a
            // visitor (when visitor login is on); otherwise the screen shown is the fallback.
            if ("1".equals(SdkConfig.licenseConfig.quickLoginDowngradeDealStatus)
                    && LoginManager.getInstance().isTypeEnabled(LoginType.VISITOR)) {
                LoginSession.getInstance().loginType = LoginType.VISITOR;
                LoginManager.getInstance().signIn(LoginType.VISITOR, this, null, false);
            }
        }
    }

    /**
     * The fromType extra decides in initData whether the new screen tries auto login.
     */
    public static Intent createIntent(Activity activity, int fromType) {
        Intent intent = new Intent(activity, LoginHomeActivity.class);
        intent.putExtra("fromType", fromType);
        return intent;
    }

    protected void inflateLoginView(ViewStub viewStub) {
        // The phone form layout is looked up by name at runtime and inflated in place of the stub.
        viewStub.setLayoutResource(ResourceHelper.getInstance(this).getLayoutId("view_login_phone"));
        loginView = viewStub.inflate();

        this.phoneInput = ResourceHelper.getInstance(this).findView(loginView, "et_account");
        this.optionsAnchor = ResourceHelper.getInstance(this).findView(loginView, "ll_account");
        this.areaCodeText = ResourceHelper.getInstance(this).findView(loginView, "tv_area_code");
        this.clearImage = ResourceHelper.getInstance(this).findView(loginView, "iv_del_account");
        // The arrow opens account options, while tapping the area code text opens area options.
        ResourceHelper.getInstance(this).findView(loginView, "iv_select").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountOptions();
            }
        });
        this.areaCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaOptions();
            }
        });

        this.codeInput = ResourceHelper.getInstance(this).findView(loginView, "et_code");
        this.smsCodeButton = ResourceHelper.getInstance(this).findView(loginView, "tv_get_code");
        XJActionButton nextStepButton = ResourceHelper.getInstance(this).findView(loginView, "btn_next");

        this.smsCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode(phoneInput.getText().toString());

            }
        });

        // Runs after the input views are found, because the option lists and the code button read
        // them.
        initAccountOptions();
        initAreaOptions();
        updateSmsCodeButton();
        loadAreaData();

        nextStepButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first; the session type and loggedOut flag are set afterwards,
                // even when validation stopped at a toast.
                validateAndLogin();
                LoginSession.getInstance().loginType = LoginType.VALID_CODE;
                LoginSession.getInstance().loggedOut = false;
            }
        });
        // The clear icon is handed to the watcher so it can follow the phone field's text.
        this.phoneInput.addTextChangedListener(new CloseableTextWatcher(clearImage));
        this.clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

    }


    /**
     * Checks run in order: phone, area code and code must be non-empty. For "+86" the number must
     * pass CheckUtil, and for every area it must be all digits. Example: area "+86" with "138abc"
     * fails the CheckUtil check before the digit check. An unticked agreement opens the second
     * privacy screen, and the login resumes in onActivityResult.
     */
    private void validateAndLogin() {
        String phone = phoneInput.getText().toString();
        String area = areaCodeText.getText().toString();
        String code = codeInput.getText().toString();
        boolean isCheckAgreement = cbSelectAgreement.isChecked();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机号不能为空", this);
            return;
        }

        if (TextUtils.isEmpty(area)) {
            ToastUtil.showToast("必须选择一个区号", this);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("验证码不能为空！", this);
            return;
        }

        if (!TextUtils.isEmpty(area)) {
            if ("+86".equals(area)) {
                if (!CheckUtil.isPhoneNumberValid(phone)) {
                    ToastUtil.showToast("请输入完整的手机号", this);
                    return;
                }
            }
            if (!phone.matches("\\d+")) {
                ToastUtil.showToast("手机号必须全为数字", this);
                return;
            }
        }

        if (!isCheckAgreement) {
            Intent secondPrivacyPolicyIntent = SecondPrivacyAgreementActivity.createIntent(LoginHomeActivity.this,
                    "同意并登录");
            startActivityForResult(secondPrivacyPolicyIntent, 1000003);
            return;
        }

        loginWithPhone(area, phone, code);
    }

    /**
     * substring(1) drops the leading character, so "+86" becomes "86"; an empty area would throw
     * here. The VALID_CODE user goes through LoginHelper with no strategy, so ResultRunnable
     * toggles no loading state for it.
     */
    public void loginWithPhone(String area, String phone, String code) {
        areaCode = area.substring(1);
        UserInfo userInfo = new UserInfo();
        userInfo.setInputMobileNo(phone);
        userInfo.setVerifyCode(code);
        userInfo.setLoginType(LoginType.VALID_CODE.getLoginType() + "");
        userInfo.setAreaCode(areaCode);
        userInfo.setTypeId(LoginType.VALID_CODE.getLoginType() + "");
        LoginHelper loginHelper = new LoginHelper();
        loginHelper.login(this, userInfo, new ActionCallBack() {
            @Override
            public void onActionResult(String actionCode, Object result) {
                onLoginResult(actionCode, result);
            }
        });
    }

    /**
     * This activity's onClick handles both texts, so they share its 2000 ms debounce.
     */
    private void bindClickListeners() {
        this.tvUserAgreement.setOnClickListener(this);
        this.tvPrivacyPolicy.setOnClickListener(this);
    }


}
