/*
 * Collects a new password twice and sends it to the server for the account handed over in the
 * fragment arguments. onCreateView reads account and accountType from the Bundle, then injects the
 * views and sets up the inputs. bindEvents routes every click to onClick, which dispatches on the
 * view id. submitUpdate validates both fields locally and stops at the first failing check with a
 * toast, then builds an UpdatePwdRequest and passes it to updatePassword. On success the base
 * callback receives "100" with a UserInfo holding the account as login name, the cached user is
 * flagged, and the dialog closes; on error only a message is shown.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.update.UpdatePwdResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;

public class UpdatePasswordDialog extends BaseDialogFragment implements
        View.OnClickListener {
    @ViewId("iv_back")
	private ImageView ivBack;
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
    @ViewId("btn_update_password")
	private Button btnUpdatePassword;
    @ViewId("tv_version")
	private TextView tvVersion;
    /**
     * Found by the layout id "imageView6"; initViews replaces its drawable with the themed logo.
     */
    @ViewId("imageView6")
	private ImageView ivLogo;
    private String account;

    /**
     * Each field's visibility starts hidden and flips on every tap of its eye icon.
     */
    private boolean passwordVisible = false;
    private boolean rePasswordVisible = false;
    /**
     * "1" sends the account as a phone and "2" as a bind email. readArguments overwrites this
     * default with the Bundle value, which is null when the key was absent, and then neither field
     * is set on the request.
     */
    private String accountType = "1";

    private void goBack() {
        this.dismissDialog();
    }

    private void submitUpdate() {
        // Trimming means leading or trailing spaces never reach the validity check or the request.
        String password = etPassword.getText().toString().trim();
        String passwordAgain = etRePassword.getText().toString().trim();
        // Both fields are checked before either result is used. A non-empty return from
        // checkPasswdVaild is the message to show; an empty one means the input passed.
        String tip = CheckUtil.checkPasswdVaild(password);
        String rePwdTip = CheckUtil.checkPasswdVaild(passwordAgain);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showToast(tip, ActivityStackManager.getInstance().getActivity());
            return;
        }
        if (!TextUtils.isEmpty(rePwdTip)) {
            ToastUtil.showToast(rePwdTip, ActivityStackManager.getInstance().getActivity());
            return;
        }
        // Compared only after both fields pass validation, so the mismatch toast appears only when
        // each entry is acceptable on its own.
        if (!password.equals(passwordAgain)) {
            ToastUtil.showToast("两次密码输入不一致", ActivityStackManager.getInstance().getActivity());
            return;
        }

        // userNo is optional: with no cached user, the request is sent without it.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        UpdatePwdRequest request = new UpdatePwdRequest();
        if (null != userInfo) {
            request.setUserNo(userInfo.getUserNo());
        }
        // Any other accountType, including null, leaves both phone and bindEmail unset on the
        // request.
        if ("1".equals(this.accountType)) {
            request.setPhone(this.account);
        } else if ("2".equals(this.accountType)) {
            request.setBindEmail(this.account);
        }
        request.setLoginPwd(password);
        request.setNewLoginPwd(password);
        updatePassword(request);
    }

    private void readArguments() {
        Bundle data = this.getArguments();
        if (null == data) {
            return;
        }

        this.account = data.getString("account");
        String areaCode = data.getString("areaCode");
        this.accountType = data.getString("accountType");
    }

    private void initViews() {
        ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).injectViews(this.rootView, this);
        tvVersion.setText(XJGame.getSDKVersion());
        CheckUtil.inputFilterSpace(etPassword, etRePassword);
        ViewUtil.setFocusable(etPassword, etRePassword);
        etPassword.requestFocus();
        // Each watcher receives the clear icon of its own field.
        etPassword.addTextChangedListener(new CloseableTextWatcher(ivDelPassword));
        etRePassword.addTextChangedListener(new CloseableTextWatcher(ivDelRePassword));
        ivLogo.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(
                ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
    }

    @Override
    public void unbindEvents() {
        ivBack.setOnClickListener(null);
        ivDelPassword.setOnClickListener(null);
        ivShowPassword.setOnClickListener(null);
        ivDelRePassword.setOnClickListener(null);
        ivShowRePassword.setOnClickListener(null);
        btnUpdatePassword.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ivBack.getId()) {
            this.goBack();
        } else if (viewId == ivDelPassword.getId()) {
            ViewUtil.clearInput(this.etPassword);
        } else if (viewId == ivShowPassword.getId()) {
            // The flag is flipped first so isShowPassword gets the new state together with the
            // icon it updates.
            this.passwordVisible = !this.passwordVisible;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), this.etPassword, this.passwordVisible, this.ivShowPassword);
        } else if (viewId == ivDelRePassword.getId()) {
            ViewUtil.clearInput(this.etRePassword);
        } else if (viewId == ivShowRePassword.getId()) {
            this.rePasswordVisible = !this.rePasswordVisible;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), this.etRePassword, this.rePasswordVisible, this.ivShowRePassword);
        } else if (viewId == btnUpdatePassword.getId()) {
            this.submitUpdate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getLayout("dialog_update_password");
        this.readArguments();
        this.initViews();
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.goBack();
            return true;
        }
        return false;
    }

    /**
     * All three values are stored as strings in the Bundle, so they are restored with the
     * fragment's arguments.
     */
    public static UpdatePasswordDialog newInstance(String account,
            String areaCode, String accountType) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("areaCode", areaCode);
        args.putString("accountType", accountType);
        UpdatePasswordDialog fragment = new UpdatePasswordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindEvents() {
        ivBack.setOnClickListener(this);
        ivDelPassword.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        ivDelRePassword.setOnClickListener(this);
        ivShowRePassword.setOnClickListener(this);
        btnUpdatePassword.setOnClickListener(this);
    }

    private void updatePassword(UpdatePwdRequest request) {
        RequestManager.getInstance().execute(AccountApi.updatePassword(request), new RequestManager.DataCallback<DataResponse<UpdatePwdResponse>>() {
            @Override
            public void onSuccess(DataResponse<UpdatePwdResponse> response) {
                // A fresh UserInfo, not the cached one, is handed to the callback, with only its
                // login name set.
                UserInfo userInfo = new UserInfo();
                userInfo.setLoginName(account);
                // callback comes from BaseDialogFragment and may be null, so the result is
                // delivered only when a caller registered one.
                if (UpdatePasswordDialog.this.callback != null) {
                    UpdatePasswordDialog.this.callback.onActionResult("100", userInfo);
                }
                // Marks the cached session user so other code can see that the password was
                // changed; skipped when no user is cached.
                if (null != UserInfoManager.getUserInfo()) {
                    UserInfoManager.getUserInfo().hasChangePwd = true;
                }
                ToastUtil.showToast("修改密码成功！", ActivityStackManager.getInstance().getActivity());
                // The dialog is dismissed only on success. On error it stays open, so the user can
                // correct the input and submit again.
                dismissDialog();
            }

            @Override
            public void onError(XJNetworkException error) {
                showMessage(error.getMessage());
            }
        });
    }
}
