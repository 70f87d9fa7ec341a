/*
 * Shows a login screen with account and password fields, prefilled from saved users that have a
 * stored password, and logs in through LoginHelper. initData needs initView to have run first,
 * because it uses the list and popup content built there and the userInfo that readUserFromIntent
 * may set. A login click first passes the agreement gate: if the checkbox is unchecked,
 * SecondPrivacyAgreementActivity is started with request code 1000002 and login resumes in
 * onActivityResult. attemptLogin then either logs in straight away or, when remoteLogin is set,
 * validates the SMS code first. The login callback can finish with RESULT_OK, switch the screen
 * into remote mode, or open an activation-code dialog that retries the same login.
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
import com.calvira.sdk.ThemeManager;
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
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.LoginHelper;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.SoftHideKeyBoardUtil;
import com.calvira.sdk.util.common.StringUtils;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.widget.TimeTextView;

import java.util.ArrayList;
import java.util.List;

public class NormalUserLoginActivity extends BaseXJActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * When true, login must pass a verification-code check first. It is set from the intent's
     * UserInfo.isRemote or by a failed login with error code 20004, and it drives the code row and
     * agreement row through updateAgreementVisibility.
     */
    private boolean remoteLogin = false;
    private String logTag = "NormalUserLoginActivity";

    @ViewId("iv_back")
    private ImageView iv_back;

    //账号输入框所在父布局
    @ViewId("ll_account")
    private LinearLayout ll_account;

    //验证码输入框所在布局
    @ViewId("ll_code")
    private LinearLayout ll_code;

    /**
     * Starts its countdown only after sendVerifyCode succeeds, so a failed request leaves it
     * clickable for another try.
     */
    @ViewId("tv_get_code")
    protected TimeTextView tv_get_code;

    @ViewId("et_code")
    protected EditText et_code;


    @ViewId("et_account")
    private EditText et_account;

    @ViewId("iv_del_account")
    private ImageView iv_del_account;

    @ViewId("iv_select")
    private ImageView iv_select;

    @ViewId("et_password")
    private EditText et_password;

    @ViewId("iv_del_password")
    private ImageView iv_del_password;

    @ViewId("iv_show_password")
    private ImageView iv_show_password;

    @ViewId("btn_login")
    private Button btn_login;

    @ViewId("iv_customer")
    private ImageView iv_customer;

    @ViewId("ll_agreement")
    private LinearLayout ll_agreement;

    @ViewId("cb_select_agreement")
    private CheckBox cb_select_agreement;

    @ViewId("tv_user_agreement")
    private TextView tv_user_agreement;

    @ViewId("tv_privacy_policy")
    private TextView tv_privacy_policy;

    @ViewId("tv_forget_psw")
    private TextView tv_forget_psw;

    /**
     * 账户信息
     */
    private ArrayList<UserInfo> userInfoList;
    /**
     * Shares the same userInfoList instance, so the dropdown shows exactly the filtered saved
     * users built in initData.
     */
    private AccountPopupAdapter accountAdapter;
    /**
     * The user the screen is working with. It comes from the intent extra, the first saved user,
     * or a dropdown pick. initData never leaves it null, because it falls back to an empty
     * UserInfo; showVerificationDialog relies on that.
     */
    private UserInfo userInfo;

    /**
     * Created lazily on the first dropdown open and reused afterwards, so its width is fixed by
     * ll_account's width at that first click.
     */
    private PopupWindow popupWindow;
    private ListView list;
    /**
     * The inflated "pop_options" layout that hosts list. It exists before popupWindow does, so the
     * adapter can be attached in initData.
     */
    private View contentView;
    private LoginHelper loginHelper = new LoginHelper();
    /**
     * 密码框可见性状态
     */
    private boolean isPwdShow = false;
    /**
     * The exact watcher instances are kept so unbindListeners can remove the same objects that
     * bindClickListeners added.
     */
    private CloseableTextWatcher accountWatcher;
    private CloseableTextWatcher passwordWatcher;

    @Override
    protected String getLayoutName() {
        return "activity_login_account";
    }

    @Override
    protected void initData() {
        //获取用户列表
        List<UserInfo> storedUsers = UserSessionManager.getInstance().getLoginUsers(null);
        // Only non-null saved users with a non-empty login password are copied. For example, three
        // saved users, one of them without a password, give a two-entry dropdown; this also
        // guarantees the entry picked below can fill the password field.
        userInfoList = new ArrayList<>();
        //去除密码为空的
        if (storedUsers != null && !storedUsers.isEmpty()) {
            for (int i = 0; i < storedUsers.size(); i++) {
                UserInfo userInfo = storedUsers.get(i);
                if (userInfo != null && (!StringUtils.isNull(userInfo.getLoginPwd()))) {
                    userInfoList.add(userInfo);
                }
            }
        }

        // A non-null userInfo here means readUserFromIntent found an "entity" extra. That user
        // takes priority over the saved list, and its password is filled in only when it is
        // non-empty.
        if (userInfo == null) {
            //显示第一个
            if (!userInfoList.isEmpty()) {
                userInfo = userInfoList.get(0);
                // Fields are filled only when checkUserInfo returns false; otherwise userInfo
                // still points at the first saved user but both fields stay empty.
                if (!CheckUtil.checkUserInfo(userInfo)) {
                    String accountName = UserInfoManager.getAccountName(userInfo);
                    et_account.setText(accountName);

                    //将光标移至EditText末尾
                    et_account.setSelection(et_account.getText().length());
                    et_account.requestFocus();
                    iv_del_account.setVisibility(View.VISIBLE);

                    et_password.setText(userInfo.getLoginPwd());
                }
            } else {
                // An empty UserInfo stands in when nothing is saved, so later calls such as
                // setLoginName in showVerificationDialog have an object to act on.
                userInfo = new UserInfo();
            }
        } else {
            String accountName = UserInfoManager.getAccountName(userInfo);
            et_account.setText(accountName);

            //将光标移至EditText末尾
            et_account.setSelection(et_account.getText().length());
            et_account.requestFocus();
            iv_del_account.setVisibility(View.VISIBLE);

            String loginPwd = userInfo.getLoginPwd();
            if (!TextUtils.isEmpty(loginPwd)) {
                et_password.setText(loginPwd);
            }
        }

        // The constant goes first, so a null customServiceStatus compares as not equal and simply
        // hides the icon.
        if (TAG_LICENSE_SUCCESS.equals(SdkConfig.licenseConfig.customServiceStatus)) {
            iv_customer.setVisibility(View.VISIBLE);
        } else {
            iv_customer.setVisibility(View.GONE);
        }

        // Requires list from initView. The delete listener can only be bound once the adapter
        // exists, which is why it follows here.
        accountAdapter = new AccountPopupAdapter(ActivityStackManager.getInstance().getActivity(), userInfoList);
        list.setAdapter(accountAdapter);
        bindAccountDeleteListener();
    }

    @Override
    protected void initView() {
        // Inflated up front rather than in showAccountPopup, because initData attaches the adapter
        // to list before the popup is ever shown.
        contentView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).inflateLayout("pop_options");
        list = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(contentView, "list");

        tv_user_agreement.setTextColor(ThemeManager.getInstance().getButtonColor(this));
        tv_privacy_policy.setTextColor(ThemeManager.getInstance().getButtonColor(this));

        //输入框添加属性
        CheckUtil.inputFilterSpace(et_account);
        CheckUtil.inputFilterSpace(et_password);

        ViewUtil.setFocusable(et_account, et_password);
        et_account.requestFocus();

        // Must run before updateAgreementVisibility, since it may set remoteLogin from the intent
        // and that decides whether the code row is visible.
        readUserFromIntent();

        updateAgreementVisibility();
        bindClickListeners();
    }

    /**
     * 异地登录，请求获取验证码
     */
    protected void requestVerifyCode() {
        // The account is trimmed here only for the request; the field's text is left as typed.
        String account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast("用户名不能为空", this);
            return;
        }

        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.setLoginId(account);

        // On success the countdown starts. On error the server message is shown and no countdown
        // starts, so the user can tap again at once.
        requestManager.execute(AccountApi.sendVerifyCode(ValidCodeType.REMOTE, verifyCodeRequest), new RequestManager.DataCallback<DataResponse<VerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<VerifyCode> response) {
                tv_get_code.start();
            }

            @Override
            public void onError(XJNetworkException netEx) {
                ToastUtil.showToast(netEx.getMessage(),  NormalUserLoginActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.getLogger(false).logFormat(logTag, " requestCode [{0}],  resultCode [{1}],   data [{2}]",
                requestCode, resultCode, data);
        // 1000002 matches the request code used when the login button starts
        // SecondPrivacyAgreementActivity. That screen sets RESULT_OK only on confirm, so cancel or
        // back returns without logging in.
        if (requestCode == 1000002 && resultCode == RESULT_OK) {
            //隐私协议已同意，直接登录
            cb_select_agreement.setChecked(true);
            attemptLogin();
        }
    }

    private void showAccountPopup() {
        // The height is 123 dp converted to pixels for the current activity. The popup is
        // focusable and touchable outside, so a tap elsewhere dismisses it.
        if (null == popupWindow) {
            //创建对象
            popupWindow = new PopupWindow(contentView, ll_account.getWidth(), ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(), 123.0F), true);
            //设置响应外部点击
            popupWindow.setOutsideTouchable(true);

            //设置透明背景
            popupWindow.setBackgroundDrawable(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("yl_bg_transparent"));

            //设置可获取焦点
            popupWindow.setFocusable(true);
        }

        //显示在账号输入框下方
        popupWindow.showAsDropDown(ll_account, 0, 0);
        // Refreshes the rows each time the popup opens, so entries removed through the delete
        // listener are not shown again.
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id in one if-chain. The checkbox branch does nothing, because
        // toggling it only changes the state read at login.
        if (v.getId() == iv_back.getId()) {
            closePage();
        } else if (v.getId() == iv_del_account.getId()) {
            ViewUtil.clearInput(et_account);
        } else if (v.getId() == iv_select.getId()) {
            showAccountPopup();
        } else if (v.getId() == iv_del_password.getId()) {
            ViewUtil.clearInput(et_password);
        } else if (v.getId() == iv_show_password.getId()) {
            togglePasswordVisibility();
        } else if (v.getId() == btn_login.getId()) {
            //未勾选协议时，先通过二次隐私协议弹框确认
            if (!cb_select_agreement.isChecked()) {
                // Login is not run here. It continues in onActivityResult only when the agreement
                // screen returns RESULT_OK.
                startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"), 1000002);
            } else {
                //登录
                attemptLogin();
            }
        } else if (v.getId() == iv_customer.getId()) {
            openCustomService();
        } else if (v.getId() == cb_select_agreement.getId()) {

        } else if (v.getId() == tv_user_agreement.getId()) {
            //弹出用户协议的dialog
            showUserAgreement();
        } else if (v.getId() == tv_privacy_policy.getId()) {
            //弹出隐私政策dialog
            showPrivacyPolicy();
        } else if (v.getId() == tv_get_code.getId()) {
            //发送验证码
            requestVerifyCode();
        } else if (v.getId() == tv_forget_psw.getId()) {
            showVerificationDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked entry replaces userInfo, so a later forgot-password flow works on that user.
        // Its saved password fills the field directly.
        userInfo = (UserInfo) accountAdapter.getItem(position);
        String accountName = UserInfoManager.getAccountName(userInfo);
        et_account.setText(accountName);

        //将光标移至EditText末尾
        et_account.setSelection(et_account.getText().length());
        et_account.requestFocus();
        iv_del_account.setVisibility(View.VISIBLE);
        et_password.setText(userInfo.getLoginPwd());
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 是否异地登录
     */
    public void setRemoteLogin(boolean remoteLogin) {
        this.remoteLogin = remoteLogin;
        // Re-applies visibility at once, so a 20004 failure reveals the code row without reopening
        // the screen.
        updateAgreementVisibility();
    }

    /**
     * 登录按钮事件
     */
    private void attemptLogin() {
        //账号
        String account = et_account.getText().toString();
        // An empty result means the account is acceptable; any other text is shown to the user and
        // login stops. The password is not checked here.
        String accountTips = CheckUtil.checkAccountVaild(account);
        if (!TextUtils.isEmpty(accountTips)) {
            ToastUtil.showToast(accountTips, this);
            return;
        }

        //密码
        String password = et_password.getText().toString();

        //进行登录
        SoftHideKeyBoardUtil.closeKeyboard(ActivityStackManager.getInstance().getActivity());

        // Remote mode adds the code-validation round trip; otherwise the credentials go straight
        // to loginWithCredentials with isValid false.
        if (remoteLogin) {
            loginWithVerifyCode(account, password);
        } else {
            loginWithCredentials(account, password, false);
        }
    }

    private void closePage() {
        NormalUserLoginActivity.this.finish();
    }

    private void openCustomService() {
        ActivityStackManager.getInstance().getActivity().startActivity(new Intent(ActivityStackManager.getInstance().getActivity(), CustomServiceActivity.class));
    }

    /**
     * 切换密码显示和隐藏
     */
    private void togglePasswordVisibility() {
        // The flag and the field are toggled together, so each tap flips between hidden and shown
        // text.
        isPwdShow = !isPwdShow;
        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), et_password, isPwdShow, iv_show_password);
    }

    private void bindAccountDeleteListener() {
        accountAdapter.setDeleteListener(new AccountPopupAdapter.DeleteListener() {
            @Override
            public void delete(UserInfo deletedUser) {
                // The field shows whatever getAccountName chose, so the deleted user is matched
                // against its mobile number, bound email and login name. A match on any of them
                // clears both fields.
                String shownAccount = String.valueOf(et_account.getText());
                if (null == deletedUser) {
                    return;
                }
                //判断删除的是否为当前输入的账号
                boolean isDeleteCurrent = false;
                if (shownAccount.equals(deletedUser.getInputMobileNo()) || shownAccount.equals(deletedUser.getInputBindEmail()) || shownAccount.equals(deletedUser.getLoginName()) ) {
                    isDeleteCurrent = true;
                }
                if (isDeleteCurrent) {
                    et_account.setText("");
                    et_password.setText("");
                }
                // 如果移除的是列表最后一个账号，同时关闭账号列表
                if (accountAdapter.getCount() == 0) {
                    // Closes the dropdown once the adapter reports no entries left, so no empty
                    // popup stays open.
                    dismissPopup();
                }
            }
        });
    }

    private void dismissPopup() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * 读取userinfo
     */
    private void readUserFromIntent() {
        Intent userIntent = getIntent();
        if (null == userIntent) {
            return;
        }
        // Reads the "entity" key written by createIntent. A missing extra leaves userInfo null and
        // remoteLogin unchanged.
        userInfo = (UserInfo) userIntent.getSerializableExtra("entity");
        if (null != userInfo) {
            remoteLogin = userInfo.isRemote;
        }
    }

    /**
     * Compared against the license customServiceStatus in initData to decide whether the
     * customer-service icon is shown.
     */
    private static final String TAG_LICENSE_SUCCESS = "100";

    /**
     * 设置View的点击事件
     */
    private void bindClickListeners() {
        iv_del_account.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        list.setOnItemClickListener(this);
        iv_back.setOnClickListener(this);
        iv_del_password.setOnClickListener(this);
        iv_show_password.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_customer.setOnClickListener(this);

        // Each watcher is given its field's delete icon and is stored as it is added, so it can be
        // removed in unbindListeners.
        et_account.addTextChangedListener(accountWatcher = new CloseableTextWatcher(iv_del_account));
        et_password.addTextChangedListener(passwordWatcher = new CloseableTextWatcher(iv_del_password));

        tv_user_agreement.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
        cb_select_agreement.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }

    /**
     * 解绑点击事件
     */
    private void unbindListeners() {
        iv_del_account.setOnClickListener(null);
        iv_select.setOnClickListener(null);
        list.setOnItemClickListener(null);
        iv_back.setOnClickListener(null);
        iv_del_password.setOnClickListener(null);
        iv_show_password.setOnClickListener(null);
        btn_login.setOnClickListener(null);
        iv_customer.setOnClickListener(null);

        et_account.removeTextChangedListener(accountWatcher);
        et_password.removeTextChangedListener(passwordWatcher);

        tv_user_agreement.setOnClickListener(null);
        tv_privacy_policy.setOnClickListener(null);
        cb_select_agreement.setOnClickListener(null);
        tv_forget_psw.setOnClickListener(null);
        tv_get_code.setOnClickListener(null);
    }

    /**
     * 更新协议相关界面
     */
    private void updateAgreementVisibility() {
        // Only turning remote mode on is handled fully. Turning it off hides the code row but
        // leaves the agreement row and checkbox as they were.
        ll_code.setVisibility(remoteLogin ? View.VISIBLE : View.GONE);
        if (remoteLogin) {
            //异地登录时隐藏协议并默认勾选
            ll_agreement.setVisibility(View.GONE);
            cb_select_agreement.setChecked(true);
        }
    }

    /**
     * 展示隐私政策
     */
    private void showPrivacyPolicy() {
        PrivacyPolicyFragment fragment = PrivacyPolicyFragment.newInstance(0);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * 展示用户协议
     */
    private void showUserAgreement() {
        UserAgreementDialog dialog = UserAgreementDialog.newInstance(0);
        dialog.showDialog(getFragmentManager());
    }



    /**
     * The UserInfo travels as a Serializable extra under "entity", the key readUserFromIntent
     * reads back.
     */
    public static Intent createIntent(Activity context, UserInfo userInfo) {
        Intent intent = new Intent(context, NormalUserLoginActivity.class);
        intent.putExtra("entity", userInfo);
        return intent;
    }


    /**
     * 校验验证码后登录
     */
    private void loginWithVerifyCode(final String account, final String password){
        // The code is checked before requestManager, so an empty code always gives a prompt, even
        // when no request could be sent.
        String verifyCode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast("请输入验证码", this);
            return ;
        }

        if (requestManager == null) {
            return;
        }

        ValidVerifyCodeRequest validVerifyCodeRequest = new ValidVerifyCodeRequest();
        validVerifyCodeRequest.setCode(verifyCode);
        validVerifyCodeRequest.setLoginId(account);

        // Only a successful validation calls loginWithCredentials, with isValid true, so the
        // server sees that the remote code check passed.
        requestManager.execute(AccountApi.validVerifyCode(ValidCodeType.REMOTE, validVerifyCodeRequest), new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
            @Override
            public void onSuccess(DataResponse<ValidVerifyCode> response) {
                loginWithCredentials(account, password, true);
            }

            @Override
            public void onError(XJNetworkException netEx) {
                ToastUtil.showToast(netEx.getMessage(),  NormalUserLoginActivity.this);
            }
        });
    }

    /**
     * 根据账号类型构建登录信息并登录
     */
    private void loginWithCredentials(final String account, final String password, boolean isValid) {
        // A fresh UserInfo is built for each attempt. The checks run in order (phone, then email,
        // then normal), so an account that passes isPhoneNumberValid is tagged PHONE even if the
        // email check would also accept it.
        UserInfo loginUser = new UserInfo();
        loginUser.setLoginName(account);
        loginUser.setLoginPwd(password);
        loginUser.setValidRemoteCodeSuc(isValid);
        loginUser.setVisitor("101");
        if(CheckUtil.isPhoneNumberValid(account)){
            loginUser.setInputMobileNo(account);
            loginUser.setTypeId(LoginType.PHONE.getLoginType() + "");
        }else if(CheckUtil.checkEmailValid(account)){
            loginUser.setInputBindEmail(account);
            loginUser.setTypeId(LoginType.EMAIL.getLoginType()+"");
        }else{
            loginUser.setTypeId(LoginType.NORMAL.getLoginType()+"");
        }

        LogManager.getLogger().d("typeId :" + loginUser.getTypeId());
        doLogin(loginUser);
    }

    /**
     * 执行登录并处理结果
     */
    private void doLogin(final UserInfo loginUser){
        // This callback is shared by plain login, coded login and the activation-code retry in
        // verifyRemoteUser.
        loginHelper.login(this, loginUser, new ActionCallBack() {
            @Override
            public void onActionResult(String actionCode, Object data) {
                // Result codes are compared as decimal strings of the LoginResultType values.
                // Failures are checked in this order: error code 20004, error code 20005, app
                // network code 1001886, then any other XJNetworkException as a toast. Failure data
                // of any other type, or any other action code, produces no feedback.
                if (actionCode.equals(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType() + "")) {
                    //登录成功
                    LoginManager.getInstance().setLoading(true);
                    // RESULT_OK is set before finish, so the caller can tell a successful login
                    // from a back press.
                    setResult(RESULT_OK);
                    NormalUserLoginActivity.this.finish();
                } else if (actionCode.equals(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "")) {
                    //登录失败
                    if (data instanceof XJNetworkException && ((XJNetworkException)data).getErrorCode() == 20004) {
                        //账号异地登录，需要输入验证码
                        setRemoteLogin(true);
                    } else if (data instanceof XJNetworkException && ((XJNetworkException)data).getErrorCode() == 20005) {
                        //需要验证激活码
                        verifyRemoteUser(loginUser);
                    } else if (data instanceof XJNetworkException && ((XJNetworkException)data).getAppNetworkCode() == 1001886) {
                        XJNetworkException xjNetworkException = (XJNetworkException) data;
                        //未成年提示信息
                        LoginManager.getInstance().setLoading(true);
                        ViewUtil.showImmaturityTipsDialog(NormalUserLoginActivity.this, xjNetworkException.getMessage());
                    } else if (data instanceof XJNetworkException){
                        ToastUtil.showToast(((XJNetworkException) data).getMessage(), NormalUserLoginActivity.this);
                    }
                }
            }
        });
    }

    /**
     * 弹出激活码验证，回调后重新登录
     */
    private void verifyRemoteUser(final UserInfo loginUser){
        // Retries doLogin with the same loginUser whenever the dialog reports any result; the tag
        // and data it passes are ignored.
        BaseDialogFragment fragment = ActivationCodeDialog.newInstance(loginUser.getLoginName(), "2");
        fragment.setActionCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(String tag, Object data) {
                doLogin(loginUser);
            }
        });
        fragment.showDialog(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    /**
     * 展示验证手机号的弹窗
     */
    private void showVerificationDialog() {
        String account = et_account.getText().toString().trim();
        // Writes the typed account into the shared userInfo before passing it on, so the
        // phone-verification dialog works with what is on screen rather than what was loaded.
        userInfo.setLoginName(account);
        ValidPhoneDialog validPhoneDialog = ValidPhoneDialog.newInstance(userInfo);
        validPhoneDialog.setListener(new ValidPhoneDialog.OnVerifiedListener() {
            @Override
            public void onVerified(String account, String accessToken, String state) {
                // Phone verification leads straight into a password change that uses the returned
                // token and state. The password dialog's callback does nothing, so this screen's
                // fields are not updated afterwards.
                BaseDialogFragment updatePasswordDialog = UpdatePasswordDialog.newInstance(account, accessToken, state);
               updatePasswordDialog.setActionCallBack(new ActionCallBack() {
                   @Override
                    public void onActionResult(String tag, Object data) {
                    }
                });
                updatePasswordDialog.showDialog(getFragmentManager());

            }
        });
        validPhoneDialog.showDialog(getFragmentManager());
    }

}
