/*
 * Runs a login screen for accounts that are logged in with the test-account login type. It
 * prefills the form from a UserInfo passed in the intent or from stored users that have a
 * password, and lists those stored users in a dropdown popup where they can also be deleted.
 * Tapping login first makes sure the agreement box is ticked, going through a privacy activity if
 * not, then validates the account and calls LoginHelper. Failure codes from the login decide what
 * comes next: switching to a remote verification step before the next attempt, asking for an
 * activation code in ActivationCodeDialog and retrying, or showing a message. Side links open the
 * agreement, the privacy policy, customer service and a phone-check-then-new-password flow.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.AccountPopupAdapter;
import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.UpdatePasswordDialog;
import com.calvira.sdk.dialog.afterlogin.ValidPhoneDialog;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.LoginHelper;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.SoftHideKeyBoardUtil;
import com.calvira.sdk.util.common.StringUtils;
import com.calvira.sdk.util.common.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页
 */
public class TestNormalUserLoginActivity extends BaseXJActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewId(value = "iv_back")
    private ImageView ivBack;
    @ViewId(value = "ll_account")
    private LinearLayout llAccount;
    @ViewId(value = "et_account")
    private EditText etAccount;
    @ViewId(value = "iv_del_account")
    private ImageView ivDelAccount;
    @ViewId(value = "iv_select")
    private ImageView ivSelect;
    @ViewId(value = "et_password")
    private EditText etPassword;
    @ViewId(value = "iv_del_password")
    private ImageView ivDelPassword;
    @ViewId(value = "iv_show_password")
    private ImageView ivShowPassword;
    @ViewId(value = "btn_login")
    private Button btnLogin;
    @ViewId(value = "iv_customer")
    private ImageView ivCustomer;
    //用户协议勾选
    @ViewId(value = "cb_select_agreement")
    private CheckBox cbSelectAgreement;
    @ViewId(value = "tv_user_agreement")
    private TextView tvUserAgreement;
    @ViewId(value = "tv_privacy_policy")
    private TextView tvPrivacyPolicy;
    @ViewId(value = "tv_forget_psw")
    private TextView tvForgetPsw;


    /**
     * User currently shown in the form; set from the intent, then by initData or a dropdown pick.
     * After initData it is never null, which showForgetPassword relies on.
     */
    private UserInfo userInfo;
    /**
     * Created lazily on the first dropdown tap and reused after that.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private ListView listView;
    /**
     * Stored users that have a saved password; the same list backs the dropdown adapter, so
     * deletions in the adapter show up here too.
     */
    private ArrayList<UserInfo> userList;
    private AccountPopupAdapter accountAdapter;
    /**
     * One helper instance does every login attempt of this screen.
     */
    private LoginHelper loginHelper = new LoginHelper();

    @Override
    protected String getLayoutName() {
        return "activity_login_account";
    }


    @Override
    protected void initView() {
        // The popup content is inflated once here, so the list and its listener exist before
        // initData sets the adapter.
        popupView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).inflateLayout("pop_options");
        listView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(popupView, "list");
        //输入框禁止输入空格
        CheckUtil.inputFilterSpace(etAccount);
        CheckUtil.inputFilterSpace(etPassword);
        ViewUtil.setFocusable(etAccount, etPassword);
        etAccount.requestFocus();
        doNothing();

        // Must run before initData uses userInfo, since a non-null userInfo there means the caller
        // picked the user to show.
        readIntentUser();
        bindListeners();

    }

    @Override
    protected void initData() {
        // Loads stored users and keeps only non-null ones with a password; for example three
        // stored users where one has no password give a dropdown of two.
        List<UserInfo> loginUsers = UserSessionManager.getInstance().getLoginUsers(null);
        userList = new ArrayList<UserInfo>();
        if (loginUsers != null && !loginUsers.isEmpty()) {
            for (int i = 0; i < loginUsers.size(); i++) {
                UserInfo userInfo = loginUsers.get(i);
                if (userInfo != null) {
                    //没有密码的用户不放入下拉列表
                    if (!StringUtils.isNull(userInfo.getLoginPwd())) {
                        userList.add(userInfo);
                    }
                }
            }
        }
        //优先展示应用传入的userInfo, 不是空但没有密码就显示空
        if (userInfo == null) {
            if (userList.isEmpty()) {
                userInfo = new UserInfo();
            } else {
                userInfo = userList.get(0);
                if (!CheckUtil.checkUserInfo(userInfo)) {
                    String accountName = UserInfoManager.getAccountName(userInfo);
                    etAccount.setText(accountName);
                    focusAccountInput();
                    etPassword.setText(userInfo.getLoginPwd());
                }
            }
        } else {
            // An intent user always fills the account field; the password is filled only when the
            // user has a non-empty one.
            String accountName = UserInfoManager.getAccountName(userInfo);
            etAccount.setText(accountName);
            focusAccountInput();
            String password = userInfo.getLoginPwd();
            if (!TextUtils.isEmpty(password)) {
                etPassword.setText(password);
            }
        }

        //控制客服按钮
        if ("100".equals(SdkConfig.licenseConfig.customServiceStatus)) {
            ivCustomer.setVisibility(View.VISIBLE);
        } else {
            ivCustomer.setVisibility(View.GONE);
        }

        accountAdapter = new AccountPopupAdapter(ActivityStackManager.getInstance().getActivity(), userList);
        listView.setAdapter(accountAdapter);

        setAccountDeleteListener();
    }

    /**
     * When a user is deleted from the dropdown, the form is cleared if the account text equals
     * that user's mobile number, email or login name, so a removed account is not left
     * half-filled; the popup closes once no entries remain.
     */
    private void setAccountDeleteListener() {
        accountAdapter.setDeleteListener(new AccountPopupAdapter.DeleteListener() {
            @Override
            public void delete(UserInfo userInfo) {
                String account = String.valueOf(etAccount.getText());
                if (userInfo != null && (account.equals(userInfo.getInputMobileNo()) ||
                        account.equals(userInfo.getInputBindEmail()) ||
                        account.equals(userInfo.getLoginName()))) {
                    etAccount.setText("");
                    etPassword.setText("");
                }
                // 小细节，如果下拉都没有了，就不显示了
                if (accountAdapter.getCount() == 0) {
                    dismissPopup();
                }
            }
        });
    }

    private void readIntentUser() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The intent user also decides whether logins start in remote verification mode, through
        // its isRemote flag.
        userInfo = (UserInfo) intent.getSerializableExtra("entity");
        if (null != userInfo) {
            remoteLogin = userInfo.isRemote;
        }
    }

    private void bindListeners() {
        ivDelAccount.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        ivBack.setOnClickListener(this);
        ivDelPassword.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivCustomer.setOnClickListener(this);
        // Watchers are kept in fields so unbindListeners can remove the very same instances.
        etAccount.addTextChangedListener(accountWatcher = new CloseableTextWatcher(ivDelAccount));
        etPassword.addTextChangedListener(passwordWatcher = new CloseableTextWatcher(ivDelPassword));
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        //勾选用户免责声明和隐私政策
        cbSelectAgreement.setOnClickListener(this);
        tvForgetPsw.setOnClickListener(this);
    }


    private void exitPage() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.getLogger(false).logFormat(TAG, " requestCode [{0}],  resultCode [{1}],   data [{2}]", requestCode, resultCode, data);

        // Only the privacy activity started from the login button uses request code 1000002;
        // accepting there ticks the box and continues the login the user started, while any other
        // result does nothing.
        if (requestCode == 1000002 && resultCode == Activity.RESULT_OK) {
            //登录
            cbSelectAgreement.setChecked(true);
            attemptLogin();
        }
    }

    private boolean showPassword;

    @Override
    public void onClick(View view) {

        if (view.getId() == ivBack.getId()) {
            exitPage();
        } else if (view.getId() == ivDelAccount.getId()) {
            ViewUtil.clearInput(etAccount);
        } else if (view.getId() == ivSelect.getId()) {
            // popupWindow展示
            showAccountPopup();
        } else if (view.getId() == ivDelPassword.getId()) {
            ViewUtil.clearInput(etPassword);
        } else if (view.getId() == ivShowPassword.getId()) {
            // Toggled state is kept here, so each tap flips between hidden and shown passwords.
            showPassword = !showPassword;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), etPassword, showPassword, ivShowPassword);
        } else if (view.getId() == btnLogin.getId()) {
            // An unticked agreement box never blocks directly; it routes through the privacy
            // activity, whose RESULT_OK comes back to onActivityResult.
            if (!cbSelectAgreement.isChecked()) {
                Intent intent = SecondPrivacyAgreementActivity.createIntent(this, "同意并登录");
                startActivityForResult(intent, 1000002);
            } else {
                attemptLogin();
            }

        } else if (view.getId() == ivCustomer.getId()) {
            openCustomService();
        } else if (view.getId() == cbSelectAgreement.getId()) {
            // 勾选框自行切换状态
        } else if (view.getId() == tvUserAgreement.getId()) {
            showUserAgreement();
        } else if (view.getId() == tvPrivacyPolicy.getId()) {
            showPrivacyPolicy();
        } else if (view.getId() == tvForgetPsw.getId()) {
            showForgetPassword();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindListeners();
    }

    /**
     * Mirrors bindListeners so no view keeps a reference to this activity after it is destroyed.
     */
    private void unbindListeners() {
        ivDelAccount.setOnClickListener(null);
        ivSelect.setOnClickListener(null);
        listView.setOnItemClickListener(null);
        ivBack.setOnClickListener(null);
        ivDelPassword.setOnClickListener(null);
        ivShowPassword.setOnClickListener(null);
        btnLogin.setOnClickListener(null);
        ivCustomer.setOnClickListener(null);
        etAccount.removeTextChangedListener(accountWatcher);
        etPassword.removeTextChangedListener(passwordWatcher);
        tvUserAgreement.setOnClickListener(null);
        tvPrivacyPolicy.setOnClickListener(null);
        cbSelectAgreement.setOnClickListener(null);
        tvForgetPsw.setOnClickListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A picked entry replaces userInfo, so the forget-password flow later starts from this
        // user.
        userInfo = (UserInfo) accountAdapter.getItem(position);
        String accountName = UserInfoManager.getAccountName(userInfo);
        etAccount.setText(accountName);
        focusAccountInput();
        etPassword.setText(userInfo.getLoginPwd());
        dismissPopup();
    }

    /**
     * Puts the cursor after the last character, focuses the field and shows its delete icon, which
     * prefilled text would not otherwise reveal.
     */
    private void focusAccountInput() {
        etAccount.setSelection(etAccount.getText().length());
        etAccount.requestFocus();
        ivDelAccount.setVisibility(View.VISIBLE);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Popup width is taken from the account row on the first show only, and height is 123 dp
     * converted to pixels; the adapter is refreshed on each show so deletions made earlier are
     * listed correctly.
     */
    private void showAccountPopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, llAccount.getWidth(),
                    ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(), 123.0F), true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("yl_bg_transparent"));
            popupWindow.setFocusable(true);
        }
        popupWindow.showAsDropDown(llAccount, 0, 0);
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 是否是远程验证
     */
    private boolean remoteLogin = false;
    private CloseableTextWatcher accountWatcher;
    private CloseableTextWatcher passwordWatcher;
    private String TAG = "TestNormalUserLoginActivity";

    public void setRemoteLogin(boolean remoteLogin) {
        this.remoteLogin = remoteLogin;
        doNothing();
    }

    /**
     * Reports success by setting RESULT_OK and finishing. Failures are sorted by
     * XJNetworkException codes: 20004 switches to remote verification silently, so the user must
     * tap login again; 20005 opens the activation code dialog; app network code 1001886 shows the
     * immaturity tips dialog; any other network error shows its message. A failure whose data is
     * not an XJNetworkException, or an unknown action code, shows nothing.
     */
    private void loginWithUser(final UserInfo userInfo) {

        loginHelper.login(this, userInfo, new ActionCallBack() {
            @Override
            public void onActionResult(String actionCode, final Object data) {
                if (actionCode.equals(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType() + "")) {
                    //登录成功回调
                    LoginManager.getInstance().setLoading(true);
                    setResult(RESULT_OK);
                    finish();
                } else if (actionCode.equals(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "")){
                    //登录失败, 数据为Error
                    if (data instanceof XJNetworkException && ((XJNetworkException) data).getErrorCode() == 20004) {
                        //需要远程验证激活码
                        setRemoteLogin(true);
                        return;
                    } else if (data instanceof XJNetworkException && ((XJNetworkException) data).getErrorCode() == 20005) {
                        //需要弹窗输入激活码
                        showRemoteVerifyDialog(userInfo);
                        return;
                    } else if (data instanceof XJNetworkException && ((XJNetworkException) data).getAppNetworkCode() == 1001886) {
                        //未成年提示
                        LoginManager.getInstance().setLoading(true);
                        ViewUtil.showImmaturityTipsDialog(TestNormalUserLoginActivity.this, ((XJNetworkException) data).getMessage());
                        return;
                    }
                    else if (data instanceof XJNetworkException) {
                        ToastUtil.showToast(((XJNetworkException) data).getMessage(), TestNormalUserLoginActivity.this);
                        return;
                    }

                }
            }
        });
    }


    public static Intent createIntent(Activity activity, UserInfo user) {
        Intent intent = new Intent(activity, TestNormalUserLoginActivity.class);
        intent.putExtra("entity", user);
        return intent;
    }

    /**
     * An account check message that is not empty means the account is rejected and the login stops
     * with a toast; the password is sent as typed without a local check.
     */
    private void attemptLogin() {
        String account = etAccount.getText().toString();
        String errorMsg = CheckUtil.checkAccountVaild(account);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg, this);
            return;
        }
        final String password = etPassword.getText().toString();
        SoftHideKeyBoardUtil.closeKeyboard(ActivityStackManager.getInstance().getActivity());
        if (remoteLogin) {
            requestValidCodeThenLogin(account, password);
        } else {
            //直接登录
            loginAccount(account, password, true);
        }
    }

    /**
     * 远程验证成功之后，直接登录
     */
    private void requestValidCodeThenLogin(final String loginName, final String password) {
        // Without a request manager the tap does nothing, not even a message.
        if (requestManager == null) {
            return;
        }
        ValidVerifyCodeRequest request = new ValidVerifyCodeRequest();
        request.setLoginId(loginName);
        requestManager.execute(AccountApi.validVerifyCode(ValidCodeType.REMOTE, request), new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<ValidVerifyCode> response) {
                //验证通过后登录
                loginAccount(loginName, password, true);
            }

            @Override
            public void onError(XJNetworkException e) {
                ToastUtil.showToast(e.getMessage(), TestNormalUserLoginActivity.this);
            }
        });
    }

    /**
     * Every login here is built fresh from the typed values with the test-account type, so fields
     * of the stored or intent user are not carried over; isValid is always passed as true by the
     * callers shown.
     */
    private void loginAccount(String loginName, String password, boolean isValid) {
        UserInfo userInfo = new UserInfo();
        userInfo.setLoginName(loginName);
        userInfo.setLoginPwd(password);
        userInfo.setValidRemoteCodeSuc(isValid);
        userInfo.setVisitor("101");
        userInfo.setTypeId(LoginType.TEST_ACCOUNT.getLoginType() + "");
        LogManager.getLogger().log("typeId :" + userInfo.getTypeId());
        loginWithUser(userInfo);
    }


    private void showRemoteVerifyDialog(final UserInfo userInfo) {
        // Type "2" makes the dialog show its expired-code text. Its callback is called only after
        // the server accepts the code, and then the same login is retried with the same user.
        BaseDialogFragment activationCodeDialog = ActivationCodeDialog.newInstance(userInfo.getLoginName(), "2");
        activationCodeDialog.setCallback(new ActionCallBack() {
            @Override
            public void onActionResult(String type, Object data) {
                loginWithUser(userInfo);
            }
        });
        activationCodeDialog.showDialog(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    private void showPrivacyPolicy() {
        PrivacyPolicyFragment.newInstance(0).showDialog(getFragmentManager());
    }

    private void showUserAgreement() {
        UserAgreementDialog.newInstance(0).showDialog(getFragmentManager());
    }

    /**
     * Writes the trimmed account text into userInfo before starting the phone check; after a
     * successful check the new password dialog opens with the verified name, mobile and code, and
     * its result is ignored.
     */
    private void showForgetPassword() {
        String loginName = etAccount.getText().toString().trim();
        userInfo.setLoginName(loginName);
        ValidPhoneDialog validPhoneDialog = ValidPhoneDialog.newInstance(userInfo);
        validPhoneDialog.setListener(new ValidPhoneDialog.OnVerifiedListener() {
            @Override
            public void onVerified(String loginName, String mobile, String validCode) {
                BaseDialogFragment updatePwdDialog = UpdatePasswordDialog.newInstance(loginName, mobile, validCode);
                updatePwdDialog.setCallback(new ActionCallBack() {
                    @Override
                    public void onActionResult(String type, Object data) {
                    }
                });
                updatePwdDialog.showDialog(getFragmentManager());
            }

        });
        validPhoneDialog.showDialog(getFragmentManager());

    }

    private void openCustomService() {
        ActivityStackManager.getInstance().getActivity().startActivity(new Intent(ActivityStackManager.getInstance().getActivity(), CustomServiceActivity.class));
    }

    private void doNothing() {
    }
}
