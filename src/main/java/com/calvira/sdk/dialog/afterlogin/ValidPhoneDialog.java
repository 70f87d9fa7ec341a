/*
 * Verifies a phone number or email with a one-time code and hands the verified account to a
 * listener. The input is classified by CheckUtil. requestVerifyCode asks the server to send a code
 * and starts the countdown on the get-code button. submitVerifyCode checks the entered code
 * locally, then posts it to the server. Both steps rewrite the shared account and accountType
 * fields from the current input, so the listener gets the values of the last submission.
 * setListener must be called before a verification succeeds, because the success handler calls the
 * listener directly.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.widget.TimeTextView;

public class ValidPhoneDialog extends BaseDialogFragment implements
        View.OnClickListener {

	/**
	 * A null user leaves the Bundle empty, so readArguments finds no entity and the account field
	 * starts blank.
	 */
	public static ValidPhoneDialog newInstance(UserInfo user) {
		Bundle args = new Bundle();
		if (user != null) {
			args.putSerializable("entity", user);
		}
		ValidPhoneDialog dialog = new ValidPhoneDialog();
		dialog.setArguments(args);
		return dialog;
	}

    @ViewId("iv_back")
	protected ImageView ivBack;
    @ViewId("et_account")
	protected EditText etAccount;
    @ViewId("iv_del_account")
	protected ImageView ivDelAccount;
    @ViewId("tv_get_code")
	protected TimeTextView tvGetCode;
    @ViewId("tv_version")
	protected TextView tvVersion;
    @ViewId("btn_next")
	protected Button btnNext;
    @ViewId("et_code")
	protected EditText etCode;
    @ViewId("iv_customer")
	private ImageView ivCustomer;

	/**
	 * Not assigned in this class; sent as-is with every code request.
	 */
	protected String smsCodeStatus;
	protected String account;
	/**
	 * A fixed area code that goes with every code request and is passed on to the listener;
	 * nothing here changes it.
	 */
	private String areaCode = "86";
	private String accountType = "1";
	protected int typeId = 1;

	private OnVerifiedListener listener;
	private UserInfo userInfo;

	private void openCustomService() {
        ActivityStackManager.getInstance().getActivity().startActivity(new Intent(ActivityStackManager.getInstance().getActivity(),
				CustomServiceActivity.class));
	}

	private void readArguments() {
		Bundle data = this.getArguments();
		if (null == data) {
			return;
		}
		this.userInfo = (UserInfo) data.getSerializable("entity");
		if (userInfo != null) {
			this.account = userInfo.getLoginName();
		}
		// Reset to 1 every time arguments are read, whatever value the field held before.
		this.typeId = 1;
	}

	protected void goBack() {
		this.dismissDialog();
	}

	protected void requestVerifyCode() {
		String input = etAccount.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			showMessage("用户名不能为空");
			return;
		}
		
		VerifyCodeRequest request = new VerifyCodeRequest();
		this.account = input;
		// The phone check runs before the email check, so input that passes both is treated as a
		// phone. The unused channel is sent as an empty string.
		if (CheckUtil.isPhoneNumberValid(input)) {
			this.accountType = "1";
			request.setPhone(input);
			request.setBindEmail("");
		} else if (CheckUtil.checkEmailValid(input)) {
			this.accountType = "2";
			request.setPhone("");
			request.setBindEmail(input);
		} else {
			showMessage("用户名错误");
			return;
		}
		request.setSmsCodeStatus(this.smsCodeStatus);
		request.setTypeId(typeId);
		request.setAreaCode(areaCode);
		RequestManager.getInstance().execute(AccountApi.sendVerifyCode(ValidCodeType.NORMAL, request),
				new RequestManager.DataCallback<DataResponse<VerifyCode>>() {
					@Override
					public void onSuccess(DataResponse<VerifyCode> response) {
						// The button is reconfigured before its countdown starts. On error it is
						// left unchanged, so the user can tap again.
						ViewUtil.configVerifyCodeBtn(ActivityStackManager.getInstance().getActivity(), tvGetCode);
						tvGetCode.start();
					}

					@Override
					public void onError(XJNetworkException error) {
						showMessage(error.getMessage());
					}
				});
	}

	protected void submitVerifyCode() {
        // The account is re-read from the field rather than reusing the value sent with the code
        // request, so editing it between steps verifies the new text.
        this.account = this.etAccount.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showToast("请输入用户名", ActivityStackManager.getInstance().getActivity());
			return;
		}
        ValidVerifyCodeRequest request = new ValidVerifyCodeRequest();
		String code = this.etCode.getText().toString().trim();

		String result = "";
		// Unlike requestVerifyCode, any input that is not a valid phone goes into the email branch
		// without an email check. Phone codes go through checkCodeVaild, while email codes are
		// only checked for being non-empty.
		if (CheckUtil.isPhoneNumberValid(account)) {
			this.accountType = "1";
			request.setPhone(account);
			result = CheckUtil.checkCodeVaild(code);
		} else {
			this.accountType = "2";
			request.setBindEmail(account);
			if (TextUtils.isEmpty(code)) {
				result = "请输入验证码";
			}
		}
		if (!TextUtils.isEmpty(result)) {
			showMessage(result);
			return;
		}
		request.setKeyCode("");
		request.setCode(code);
        this.verifyCode(request);
	}

	protected void initViews() {
		// Runs after onCreateView has assigned rootView, which it receives as the root to bind
		// from.
		ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).bindViews(this.rootView, this);
		ViewUtil.setFocusable(etAccount, etCode);
		etAccount.requestFocus();
		CheckUtil.inputFilterSpace(etAccount, etCode);
		etAccount.addTextChangedListener(new CloseableTextWatcher(ivDelAccount));
		tvGetCode.setText("获取");
		// Pre-fills the account taken from the arguments and puts the cursor at its end.
		if (!TextUtils.isEmpty(account)) {
			etAccount.setText(account);
			etAccount.setSelection(account.length());
		}
		ViewUtil.configVerifyCodeBtn(ActivityStackManager.getInstance().getActivity(), tvGetCode);
		tvVersion.setText(XJGame.getSDKVersion());
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == ivBack.getId()) {
			this.goBack();
		} else if (viewId == ivDelAccount.getId()) {
			ViewUtil.clearInput(etAccount);
		} else if (viewId == tvGetCode.getId()) {
			this.requestVerifyCode();
		} else if (viewId == btnNext.getId()) {
			this.submitVerifyCode();
		} else if(viewId == ivCustomer.getId()) {
			this.openCustomService();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getLayout("dialog_valid_phone");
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

	@Override
	public void bindEvents() {
		super.bindEvents();
		ViewUtil.checkViewAndSetEvent(ivBack, this);
		ViewUtil.checkViewAndSetEvent(ivDelAccount, this);
		ViewUtil.checkViewAndSetEvent(tvGetCode, this);
		ViewUtil.checkViewAndSetEvent(btnNext, this);
		ViewUtil.checkViewAndSetEvent(ivCustomer, this);
	}

	@Override
	public void unbindEvents() {
		super.unbindEvents();
		// Passing null clears the same five listeners that bindEvents registered.
		ViewUtil.checkViewAndSetEvent(ivBack, null);
		ViewUtil.checkViewAndSetEvent(ivDelAccount, null);
		ViewUtil.checkViewAndSetEvent(tvGetCode, null);
		ViewUtil.checkViewAndSetEvent(btnNext, null);
		ViewUtil.checkViewAndSetEvent(ivCustomer, null);
	}

	public void setListener(OnVerifiedListener listener) {
		this.listener = listener;
	}

	private void verifyCode(ValidVerifyCodeRequest request) {
		RequestManager.getInstance().execute(AccountApi.validVerifyCode(ValidCodeType.NORMAL, request),
				new RequestManager.DataCallback<DataResponse<ValidVerifyCode>>() {
					@Override
					public void onSuccess(DataResponse<ValidVerifyCode> response) {
						ViewUtil.configVerifyCodeBtn(ActivityStackManager.getInstance().getActivity(), tvGetCode);
						// Re-enables the next button before handing off, in case it was disabled.
						btnNext.setEnabled(true);

						// The listener is called without a null check. account, areaCode and
						// accountType hold the values set by the last submitVerifyCode.
						listener.onVerified(account, areaCode, accountType);
						dismissDialog();
					}

					@Override
					public void onError(XJNetworkException error) {
                        showMessage(error.getMessage());
					}
				});
	}

	/**
	 * Receives the verified account, the area code, and "1" for a phone or "2" for an email.
	 */
	public interface OnVerifiedListener {
		public void onVerified(String account, String areaCode, String accountType);
	}
}
