/*
 * Runs an account registration form whose account field is filled from the arguments and locked,
 * so the user only chooses a password. Pressing register checks the trimmed account, then the
 * password, then the agreement checkbox. If the box is unchecked, it opens
 * SecondPrivacyAgreementActivity for a result and continues only on RESULT_OK. doValidAndRegister
 * then either asks for an activation code first, when the license status is "100", or sends the
 * request straight away. LoginHelper registers and logs in, and the result is passed on to the
 * inherited callback, after the page closes on success.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.OrderService;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.LoginHelper;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;

public class RegisterFragment extends BaseDialogFragment implements View.OnClickListener{

    @ViewId("iv_back") private ImageView backButton;
    @ViewId("tv_panel_title") private TextView titleText;
    @ViewId("et_account") private EditText accountEdit;
    @ViewId("iv_del_account") private ImageView clearAccountButton;
    @ViewId("et_password") private EditText passwordEdit;
    @ViewId("iv_del_password") private ImageView clearPasswordButton;
    @ViewId("iv_show_password") private ImageView showPasswordButton;
    @ViewId("btn_register") private Button registerButton;
    @ViewId("cb_select_agreement") private CheckBox agreementCheckBox;
    @ViewId("tv_user_agreement") private TextView userAgreementText;
    @ViewId("tv_privacy_policy") private TextView privacyPolicyText;

    @ViewId("tv_version") private TextView versionText;
    @ViewId("imageView6") private ImageView logoImage;
    private LoginHelper loginHelper = new LoginHelper();
    /**
     * Starts hidden and flips on each tap of the show-password icon.
     */
    private boolean passwordVisible = false;
    private String presetAccount;
    /**
     * These are kept in fields so removeListeners can detach the same watcher instances that
     * addListeners attached.
     */
    private CloseableTextWatcher accountWatcher;
    private CloseableTextWatcher passwordWatcher;


 private void doValidAndRegister () {
        // Status "100" adds the activation-code step before registration. Any other value,
        // including null, registers directly.
        if ("100".equals(SdkConfig.licenseConfig.gameActivationCodeStatus)) {
            checkActiveCodeAndShowDialog();
        } else {
            doRegisterRequest();
        }
   }



    private void closePage() {
        dismissDialog();
    }


    private void doRegisterRequest() {
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();


        RegisterRequest request = new RegisterRequest();
        request.setLoginName(account);
        request.setLoginPwd(password);
        // The same trimmed password fills both password fields of the request.
        request.setYwPwd(password);
        request.setVisitor("101");
        request.setTypeId(LoginType.NORMAL.getLoginType());

        //开始注册请求
        loginHelper.registerAndLogin(requestManager, ActivityStackManager.getInstance().getActivity(), request, new ActionCallBack() {
            @Override public void onActionResult(String actionId, Object data) {
                // Only a success closes the page. On any result the button is enabled again and
                // the result is forwarded unchanged, so after a failure the form stays open for
                // another try.
                if (actionId.equals("" + LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType())) {
                    closePage();//注册成功关闭这个界面
                }
                registerButton.setEnabled(true);
                if(callback != null) {
                    callback.onActionResult(actionId, data);
                }
            }
        });
    }


  private void checkActiveCodeAndShowDialog() {
      //验证激活码dialog
      BaseDialogFragment codeDialogFragment = ActivationCodeDialog.newInstance(accountEdit.getText().toString().trim(), "1");

      codeDialogFragment.setCallback(new ActionCallBack() {
          @Override
          public void onActionResult(String actionId, Object data) {
              // Any result from the activation dialog, whatever its actionId, leads to
              // registration. The button stays disabled until the register callback turns it back
              // on.
              registerButton.setEnabled(false);
              //做注册动作
              doRegisterRequest();
          }
      });

      codeDialogFragment.show(ActivityStackManager.getInstance().getActivity().getFragmentManager());
  }


    //切换显示密码
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        // ViewUtil applies the new state to the password field and the eye icon together.
        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), passwordEdit, passwordVisible, showPasswordButton);
    }


    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return ;
        }
        // The account arrives under the key "string" set by newInstance. It may be null, and
        // initViews turns null into an empty field.
        presetAccount= arguments.getString("string");
    }


    //初始化UI控件
    private void initViews() {
        ResourceHelper.get(ActivityStackManager.getInstance().getActivity()).injectViews(rootView, this);

            titleText.setText("账号注册");

        accountEdit.setText(TextUtils.isEmpty(presetAccount)?"":presetAccount);
        CheckUtil.inputFilterSpace(accountEdit);
        CheckUtil.inputFilterSpace(passwordEdit);
        ViewUtil.setFocusable(accountEdit,passwordEdit);
        // Focus goes to the password because the account field is made unfocusable just below.
        passwordEdit.requestFocus();
        //账号框不可编辑
        accountEdit.setCursorVisible(false);
        accountEdit.setFocusable(false);
        accountEdit.setFocusableInTouchMode(false);
        // The field can't take focus, so a tap only reaches this listener, which tells the user
        // the account is fixed.
        accountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("不可编辑");
            }
        });

        if ("100".equals(SdkConfig.licenseConfig.gameActivationCodeStatus)) {
            // The label changes because registering leads to the activation-code step first.
            registerButton.setText("下一步");
        }

        versionText.setText(XJGame.getSDKVersion());
        logoImage.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
    }


    private void initData(){
    }



    //打开用户协议页面
    private void openUserAgreement() {
        UserAgreementDialog.newInstance(0).show(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }


    //打开隐私协议页面
    private void openPrivacyPolicy() {
        PrivacyPolicyFragment.newInstance(0).show(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000002 matches the request code used when the register button opens the agreement
        // screen. On RESULT_OK the box is ticked and registration resumes without another tap.
        if (requestCode == 1000002 && resultCode==Activity.RESULT_OK){
            agreementCheckBox.setChecked(true);
            doValidAndRegister();
        }
    }

    @Override public void onClick(View view) {
        int id=view.getId();
        if (id==backButton.getId()) {
            closePage();
        }
        else
            //清除输入信息
            if (id==clearAccountButton.getId()) {
                // Clearing the account also clears the password, while the password clear button
                // touches only the password.
                ViewUtil.clearInput(accountEdit);
                ViewUtil.clearInput(passwordEdit);
            }
            else if (id==clearPasswordButton.getId()) {
                ViewUtil.clearInput(passwordEdit);
            }
            else if (id==showPasswordButton.getId()) {
                togglePasswordVisibility();
            }

            else if (id==registerButton.getId()) {
                // Each checker returns an empty string for valid input and a message otherwise.
                // The first message is shown and the click ends there, so the password is checked
                // only after the account passes.
                String accountTips = CheckUtil.checkNomalAccountVaild(accountEdit.getText().toString().trim());
                if (!TextUtils.isEmpty(accountTips)) {
                    showMessage(accountTips);
                    return;
                }
                String passwordTips = CheckUtil.checkPasswdVaild(passwordEdit.getText().toString().trim());
                if(!TextUtils.isEmpty(passwordTips)) {
                    showMessage(passwordTips);
                    return;
                }
                if (!agreementCheckBox.isChecked()) {
                    // Without consent, registration waits for the result that onActivityResult
                    // handles.
                    Intent intent = SecondPrivacyAgreementActivity.createIntent(ActivityStackManager.getInstance().getActivity(), "同意并注册");
                    startActivityForResult(intent,1000002);
                }
                else{
                    doValidAndRegister();
                }
            }
            else if (view.getId()==userAgreementText.getId()) {
                openUserAgreement();
            }
            else if (view.getId()==privacyPolicyText.getId()) {
                openPrivacyPolicy();
            }
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.get(ActivityStackManager.getInstance().getActivity()).inflateLayout("dialog_register_normal");
        readArguments();
        // The register page is tracked each time the view is created, before the views are set up.
        OrderService.ServiceHolder.getInstance().trackRegisterPage();
        // readArguments runs first so that initViews can fill in presetAccount.
        initViews();
        initData();
        return rootView;
    }



    @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the page and consumes the key; other keys are left to the dialog.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return false;
    }

    public static RegisterFragment newInstance(String account) {
        Bundle args = new Bundle();
        args.putString("string", account);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void addListeners() {
        super.addListeners();
        backButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Each watcher is given the clear icon of its own field, and the instance is saved so it
        // can be removed later.
        accountEdit.addTextChangedListener(accountWatcher = new CloseableTextWatcher(clearAccountButton));
        passwordEdit.addTextChangedListener(passwordWatcher = new CloseableTextWatcher(clearPasswordButton));
    }


    @Override public void removeListeners() {
        super.removeListeners();
        clearAccountButton.setOnClickListener(null);
        backButton.setOnClickListener(null);
        clearPasswordButton.setOnClickListener(null);
        showPasswordButton.setOnClickListener(null);
        userAgreementText.setOnClickListener(null);
        privacyPolicyText.setOnClickListener(null);
        registerButton.setOnClickListener(null);
        accountEdit.removeTextChangedListener(accountWatcher);
        passwordEdit.removeTextChangedListener(passwordWatcher);
    }
}
