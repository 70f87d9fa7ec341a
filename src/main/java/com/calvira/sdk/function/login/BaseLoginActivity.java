/*
 * Shared base for phone-and-code sign-in screens. It fills two dropdowns, one of stored VALID_CODE
 * accounts and one of area codes fetched with AccountApi.listAreas, and keeps areaCode and its "+"
 * label in step with picks. Code requests go through requestManager, other channels go to
 * LoginManager, and outcomes arrive at onLoginResult, which reports to the LoginSession callback.
 * Subclasses must assign phoneInput, areaCodeText, clearImage, optionsAnchor, smsCodeButton and
 * codeInput. They must then call initAccountOptions and initAreaOptions before loadAreaData or
 * either show method, which use the adapters, lists and views those create.
 */
package com.calvira.sdk.function.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.AccountPopupAdapter;
import com.calvira.sdk.AreaOptionAdapter;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.LoginInfo;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyFragment;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.entity.DictArea;
import com.calvira.sdk.entity.RemoteLoginUserInfo;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.widget.TimeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 登陆界面
 *
 */
public abstract class BaseLoginActivity extends BaseXJActivity {

	/**
	 * 选缓存帐号出框
	 */
	private PopupWindow optionsPopup;
	/**
	 * 选缓存帐号弹出popup底层view
	 */
	private View optionsView;
	/**
	 * 选缓存帐号弹出列表
	 */
	private ListView optionsListView;

	/**
	 * 最近登陆用户信息
	 */
	private List<UserInfo> recentUsers;
	/**
	 * 用户名适配器
	 */
	private AccountPopupAdapter userAdapter;
	
	/**
	 * Area dropdown parts: the view, list and adapter are built by initAreaOptions, while
	 * areaPopup is created on the first showAreaOptions call and reused after.
	 */
	private View areaOptionsView;
	private ListView areaListView;
	private AreaOptionAdapter areaAdapter;
	private PopupWindow areaPopup;
	
	/**
	 * 缓存账号列表的锚点布局
	 */
	protected View optionsAnchor;
	/**
	 * 手机号
	 */
	protected EditText phoneInput;
	/**
	 * 地区区号控件
	 */
	protected TextView areaCodeText;
	/**
	 * 获取短信/语音验证码
	 */
	protected TimeTextView smsCodeButton;
	/**
	 * 验证码输入框
	 */
	protected EditText codeInput;
	/**
	 * 清除账号
	 */
	protected ImageView clearImage;
	/**
	 * 验证码获取方式 100 或 101
	 */
	private String smsCodeStatus;
	/**
	 * 区号地区区号列表
	 */
	private List<DictArea> areaList;
	/**
	 * 默认区号
	 */
	protected String areaCode = "86";
	/**
	 * 记录渠道登录界面
	 */
	public OtherLoginType loginViewType;

	/**
	 * 等待登陆结果
	 *
	 * @param isLoading 是否正在登陆
	 *
	 */
	abstract void setLoading(boolean isLoading);

	/**
	 * 设置登陆是否成功，界面关闭
	 *
	 * @param isFinish 是否关闭
	 *
	 */
	protected abstract void setLoginFinished(boolean isFinish);

	public BaseLoginActivity() {
		getClass().getSimpleName();
	}

	/**
	 * 聚焦到手机号输入框
	 */
	private void focusPhoneInput() {
		// The cursor goes after the last character so typing appends to the filled number, and
		// clearImage is shown because both callers have just put text in the field.
		phoneInput.setSelection(phoneInput.getText().length());
		phoneInput.requestFocus();
		clearImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏区号列表
	 */
	private void dismissAreaPopup() {
		// areaPopup is only created by the first showAreaOptions call, so it can still be null
		// here.
		if (areaPopup != null) {
			areaPopup.dismiss();
		}
	}

	/**
	 * 隐藏缓存账号列表
	 */
	private void dismissOptionsPopup() {
		// optionsPopup is only created by the first showAccountOptions call, so it can still be null
		// here.
		if (optionsPopup != null) {
			optionsPopup.dismiss();
		}
	}


	/**
	 * 使用TapTap登陆
	 */
	protected void loginWithTapTap() {

		// Within this class only handleOtherLoginType calls this, and only once privacyAgreed is
		// true; no UserInfo is passed.
		LoginManager.getInstance().signInWithType(LoginType.TAPTAP, this, null);

	}

	/**
	 * 使用微信登陆
	 */
	protected void loginWithWeixin() {

		LoginManager.getInstance().signInWithType(LoginType.WEIXIN, this, null);

	}

	/**
	 * 初始化最近登陆用户信息
	 */
	protected void initAccountOptions() {
		// The popup content and its list are looked up by resource name through ResourceHelper, so
		// layout "pop_options" must contain a view named "list".
		optionsView = ResourceHelper.getInstance(this).inflateLayout("pop_options");

		optionsListView = ResourceHelper.getInstance(this).findViewByName(optionsView, "list");

		// A new list is filled from the stored VALID_CODE accounts, so a null or empty store gives
		// an empty dropdown and leaves currentUser null.
		recentUsers = new ArrayList<>();

		List<UserInfo> storedUsers = UserSessionManager.getInstance().getLoginUsers(LoginType.VALID_CODE);

		if (storedUsers != null && !storedUsers.isEmpty()) {
			for (int i = 0; i < storedUsers.size(); i++) {
				recentUsers.add(storedUsers.get(i));
			}
		}

		UserInfo currentUser = null;
		if (recentUsers != null && !recentUsers.isEmpty()) {

			currentUser = recentUsers.get(0);

		}

		if (!CheckUtil.checkUserInfo(currentUser)) {
			// The areaCode field and its label get the stored area code, 86 when none was stored.
			if (!CheckUtil.checkNull(currentUser.getInputMobileNo())) {
				phoneInput.setText(currentUser.getInputMobileNo());
				focusPhoneInput();
				areaCode = CheckUtil.checkNull(currentUser.getAreaCode()) ? "86" : currentUser.getAreaCode();
				areaCodeText.setText("+" + areaCode);
			}
		}
		// userAdapter is created only here, so loadAreaData, showAreaOptions and
		// showAccountOptions all need this method to have run first.
		userAdapter = new AccountPopupAdapter(this, recentUsers, true);
		optionsListView.setAdapter(userAdapter);

		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The entry's area code becomes the field's, which requestVerifyCode sends. Picking
				// an entry signs in at once as AUTO with the stored UserInfo.
				UserInfo userInfo = (UserInfo) userAdapter.getItem(position);
				phoneInput.setText(userInfo.getInputMobileNo());
				areaCode = userInfo.getAreaCode();
				// An entry stored with a null or empty area code falls back to "86", so the label
				// reads "+86".
				areaCode = TextUtils.isEmpty(areaCode) ? "86" : areaCode;
				focusPhoneInput();
				areaCodeText.setText("+" + areaCode);
				dismissOptionsPopup();
				LoginManager.getInstance().signInWithType(LoginType.AUTO, BaseLoginActivity.this, userInfo);
			}
		});

	}

	
	
	/**
	 * 初始化区号列表
	 */
	protected void initAreaOptions() {
		// Layout "pop_area_options" must contain a view named "area_list"; areaList starts empty,
		// so the dropdown shows nothing until loadAreaData's request succeeds.
		areaOptionsView = ResourceHelper.getInstance(this).inflateLayout("pop_area_options");

		areaListView = ResourceHelper.getInstance(this).findViewByName(areaOptionsView, "area_list");

		areaList = new ArrayList<>();

		areaAdapter = new AreaOptionAdapter(this, areaList);
		areaListView.setAdapter(areaAdapter);

		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				DictArea dictArea = (DictArea) areaAdapter.getItem(position);
				// The chosen code replaces areaCode, which requestVerifyCode sends next; picking
				// an entry with "852" makes the label "+852".
				areaCode = dictArea.getAreaCode();
				areaCodeText.setText("+" + areaCode);
				dismissAreaPopup();
			}
		});
	}

	/**
	 * 加载区号数据
	 */
	protected void loadAreaData() {

		// Besides requesting area data, this method installs userAdapter's delete listener, so
		// initAccountOptions must have run before it.
		userAdapter.setDeleteListener(new AccountPopupAdapter.DeleteListener() {
			@Override
			public void delete(UserInfo userInfo) {

				String phoneNumber = String.valueOf(phoneInput.getText());

				if (userInfo != null) {
					String mobileNo = userInfo.getInputMobileNo();
					// The field is cleared only when the deleted entry's number equals the text in
					// phoneInput, and the popup then closes only if userAdapter reports zero
					// entries.
					if (phoneNumber != null && phoneNumber.equals(mobileNo)) {
						phoneInput.setText("");
						if (userAdapter.getCount() == 0) {
							dismissOptionsPopup();
						}
					}
				}

			}
		});

		LoginInfo loginInfo = new LoginInfo();

		requestManager.execute(AccountApi.listAreas(loginInfo), new RequestManager.DataCallback<DataResponse<List<DictArea>>>() {
			@Override
			public void onSuccess(DataResponse<List<DictArea>> dataResponse) {
				List<DictArea> areas = dataResponse.data;

				// A null or empty reply keeps the current list. Otherwise areaList is refilled in
				// place, because areaAdapter was built on this same object.
				if (areas != null && areas.size() > 0) {
					areaList.clear();
					areaList.addAll(areas);
					// The adapter refresh is posted to areaListView so it runs on the UI thread's
					// message queue, whatever thread delivered the callback.
					areaListView.post(new Runnable() {
						@Override
						public void run() {
							areaAdapter.notifyDataSetChanged();
						}
					});

				}
			}

			@Override
			public void onError(XJNetworkException exception) {
				// 请求失败时忽略
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled and requestManager is cleared before releaseResources and
		// the superclass teardown run.
		if (requestManager != null) {
			requestManager.cancelAll();
			requestManager = null;
		}
		releaseResources();
		super.onDestroy();
	}

	/*
	 * 更新获取验证码按钮
	 */
	protected void updateSmsCodeButton() {
		// Only the exact string "100" picks the "获取" label and status "100"; any other value, null
		// included, picks voice and "101".
		if ("100".equals(SdkConfig.licenseConfig.smsCodeStatus)) {
			smsCodeButton.setText("获取");
			smsCodeStatus = "100";
		} else {
			smsCodeButton.setText("语音验证");
			smsCodeStatus = "101";
		}
	}

	/**
	 * 显示隐私政策对话框
	 */
	protected void showPrivacyPolicy() {
		PrivacyPolicyFragment.newInstance(0).show(getFragmentManager());
	}

	/**
	 * 显示用户协议对话框
	 */
	protected void showUserAgreement() {
		UserAgreementDialog.newInstance(0).show(getFragmentManager());
	}

	/**
	 * 显示区号列表
	 */
	protected void showAreaOptions() {
		// Built once, at three times areaCodeText's width at that moment (a 60 px label gives 180
		// px) and 160 dp tall, so later label size changes are not applied. The background
		// drawable with outside touch lets a tap outside close it.
		if (areaPopup == null) {
			areaPopup = new PopupWindow(areaOptionsView, areaCodeText.getWidth() * 3,
					ScreenUtil.dip2px(this, 160), true);
			areaPopup.setOutsideTouchable(true);
			areaPopup.setBackgroundDrawable(ResourceHelper.getInstance(this).getDrawableByName("yl_bg_transparent"));
			areaPopup.setFocusable(true);
		}

		areaPopup.showAsDropDown(areaCodeText, 0, 0);

		userAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示缓存账号列表
	 */
	protected void showAccountOptions() {
		if (optionsPopup == null) {
			// Width is the anchor's width plus 5 dp; for example, 300 px plus 10 px at density 2
			// gives 310 px. The popup drops 5 dp below optionsAnchor and, like the area popup, is
			// sized only once.
			optionsPopup = new PopupWindow(optionsView, optionsAnchor.getWidth() + ScreenUtil.dip2px(this, 5),
					ScreenUtil.dip2px(this, 160), true);
			optionsPopup.setOutsideTouchable(true);
			optionsPopup.setBackgroundDrawable(ResourceHelper.getInstance(this).getDrawableByName("yl_bg_transparent"));
			optionsPopup.setFocusable(true);
		}
		optionsPopup.showAsDropDown(optionsAnchor, 0, ScreenUtil.dip2px(this, 5));

		userAdapter.notifyDataSetChanged();
	}

	protected void openCustomService() {
		startActivity(new Intent(this, CustomServiceActivity.class));
	}

	/**
	 * 使用随机生成的用户名登陆
	 */
	protected void loginWithRandomName() {
		// The name is three upper-cased getRandomCharacter results followed by
		// strTime.substring(7): the day's second digit then HHmmss. A day digit of 5 at 14:25:30
		// gives the suffix "5142530".
		String strTime = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");

		String loginName = (new StringBuilder().append("")
                .append(DataTransformUtil.getRandomCharacter())
                .append(DataTransformUtil.getRandomCharacter())
                .append(DataTransformUtil.getRandomCharacter()).toString().toUpperCase()) + strTime.substring(7);

		UserInfo userInfo = new UserInfo();
		userInfo.setLoginName(loginName);

		LoginManager.getInstance().startLoginByType(LoginType.NORMAL, this, userInfo);

	}

	/**
	 * 设置界面透明度
	 *
	 * @param alpha alpha
	 */
	protected void setWindowAlpha(float alpha) {
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// alpha runs from 0 (transparent) to 1 (opaque) and only takes effect once the attributes
		// are written back with setAttributes.
		lp.alpha = alpha;
		w.setAttributes(lp);
	}

	/**
	 * 登陆处理
	 *
	 * @param resultType 结果类型
	 * @param result 结果数据
	 *
	 */
	protected void onLoginResult(String resultType, Object result) {
		
		//成功
		if (resultType.equals("" + LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType())) {
			// Each branch compares resultType with the type's code turned into a string, so
			// resultType must be non-null and unmatched values do nothing. On success the result
			// must be a UserInfo; the callback gets its toSimpleUserInfo form, loading is set and
			// ActivityStackManager finishes all activities.
			UserInfo userInfo = (UserInfo) result;
			LogManager.getLogger().d("回调 cp onLoginSuccess");
			LoginSession.getInstance().getLoginCallBack().onLoginSuccess(UserInfoManager.toSimpleUserInfo(userInfo));
			LoginManager.getInstance().setLoading(true);
			ActivityStackManager.getInstance().finishAllActivities();
		} 
		else 
			//失败
			if (resultType.equals("" + LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType())) {
			onLoginFailed(resultType, result);
		} 
		else 
			//取消
			if (resultType.equals("" + LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType())) {
			// Cancel tells the callback, sets LoginSession.loggedOut and passes true to
			// setLoginFinished.
			LogManager.getLogger().d("回调 cp onLoginCancel");
			LoginSession.getInstance().getLoginCallBack().onLoginCancel();
			LoginSession.getInstance().loggedOut = true;
			LoginManager.getInstance().setLoading(true);
			setLoginFinished(true);
		} 
		else 
			//一键登陆
			if (resultType.equals("" + LoginResultType.LOGIN_RESULT_ONE_LOGIN.getResultType())) {
			LogManager.getLogger().d("回调 cp onLoginCancel");
			// Results that are not an OtherLoginType are ignored; the channel is dispatched with
			// privacyAgreed true, which skips the second agreement screen.
			if(result instanceof OtherLoginType) {
				handleOtherLoginType((OtherLoginType)result,true);
			}
		}
		else
		if (resultType.equals("" + LoginResultType.LOGIN_RESULT_TYPE_LOAD.getResultType())){
			LogManager.getLogger().d("回调 cp LOGIN_RESULT_TYPE_LOAD");//加载
			if(result instanceof Boolean) {
				setLoading(((Boolean)result));
			}
		}
	}

	/**
	 * 获取短信或语音验证码
	 *
	 * @param phone 手机号
	 */
	protected void requestVerifyCode(String phone) {
		VerifyCodeRequest request = new VerifyCodeRequest();
		// An invalid number only shows a toast; no request is sent and the countdown does not
		// start.
		if (CheckUtil.isPhoneNumberValid(phone)) {
			request.setPhone(phone);
			request.setTypeId(LoginType.VALID_CODE.getLoginType());
			// smsCodeStatus is null unless updateSmsCodeButton has run; areaCode is "86" unless a
			// stored account or an area pick changed it.
			request.setSmsCodeStatus(smsCodeStatus);
			request.setAreaCode(areaCode);
			requestManager.execute(AccountApi.sendVerifyCode(ValidCodeType.LOGIN_REG, request),
					new RequestManager.DataCallback<DataResponse<VerifyCode>>() {
						@Override
						public void onSuccess(DataResponse<VerifyCode> response) {
							// The countdown starts only after the request succeeds; on error the
							// exception's message is toasted and the countdown stays unstarted.
							smsCodeButton.start();
						}

						@Override
						public void onError(XJNetworkException exception) {
							ToastUtil.showToast(exception.getMessage(), BaseLoginActivity.this);
						}
					});
		} else {
			ToastUtil.showToast("输入正确的手机号", this);
		}

	}
	
	
	protected void handleOtherLoginType(OtherLoginType otherLoginType,boolean privacyAgreed) {
		    
		   loginViewType=otherLoginType;
		
		    // WECHAT, DOUYIN and TAPTAP sign in only when privacyAgreed is true. Otherwise
		    // SecondPrivacyAgreementActivity is started for result with request code 1000002 and
		    // nothing else happens here, not even setLoginFinished. Every other handled type first
		    // calls setLoginFinished(false) and then acts at once.
		    switch (otherLoginType) {
			case TYPE_OTHER_LOGIN_HOME:
				setLoginFinished(false);
				break;
			case TYPE_OTHER_LOGIN__WECHAT:
				if (privacyAgreed) {
					setLoginFinished(false);
					loginWithWeixin();
				} else {
					startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"),
							1000002);
				}
				break;
			case TYPE_OTHER_LOGIN__CUSTOM:
				setLoginFinished(false);
				openCustomService();
				break;
			case TYPE_OTHER_LOGIN_DOUYIN:
				if (privacyAgreed) {
					setLoginFinished(false);
					LoginManager.getInstance().signInWithType(LoginType.DOUYIN, this, null);
				} else {
					startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"),
							1000002);
				}
				break;
			case TYPE_OTHER_LOGIN_TAPTAP:
				if (privacyAgreed) {
					setLoginFinished(false);
					loginWithTapTap();
				} else {
					startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"),
							1000002);
				}
				break;
			case TYPE_OTHER_LOGIN_OVERSEA:
				setLoginFinished(false);
				loginWithRandomName();
				break;
			case TYPE_OTHER_LOGIN_ACCOUNT:
				setLoginFinished(false);
				LoginManager.getInstance().signInWithType(LoginType.NORMAL, this, null);
				break;
			case TYPE_OTHER_LOGIN_TEST_ACCOUNT:
				setLoginFinished(false);
				LoginManager.getInstance().signInWithType(LoginType.TEST_ACCOUNT, this, null);
				break;
			default:
				break;
			}

		
		
	}

	/**
	 * 调用cp的登陆失败方法
	 *
	 * @param resultType 结果类型
	 * @param result 失败信息
	 *
	 */
	protected void onLoginFailed(String resultType, Object result) {

		// A RemoteLoginUserInfo shows its message and refills a valid phone number only when it
		// carries a userInfo; codeInput is cleared in every case of this branch.
		if (result instanceof RemoteLoginUserInfo) {
			RemoteLoginUserInfo remoteLoginUserInfo = (RemoteLoginUserInfo) result;
			if (remoteLoginUserInfo != null && remoteLoginUserInfo.userInfo != null) {
				ToastUtil.showToast(remoteLoginUserInfo.message, this);
				if (CheckUtil.isPhoneNumberValid(remoteLoginUserInfo.userInfo.getInputMobileNo())) {

					phoneInput.setText(remoteLoginUserInfo.userInfo.getInputMobileNo());
				}
			}

			codeInput.setText("");
		} 
		else 
			if (result instanceof XJNetworkException && ((XJNetworkException) result).getAppNetworkCode() == 1001886) {
                LoginManager.getInstance().setLoading(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showImmaturityTipsDialog(BaseLoginActivity.this, ((XJBaseException) result).getMessage());
                    }
                }, 1000L);
		} 
		else
			if (result instanceof XJBaseException) {
			ToastUtil.showToast(((XJBaseException) result).getMessage(), this);
		}
		LogManager.getLogger().d("回调 cp onLoginFail this = " + this + " ,XJLoginManager.getInstance().lastLoginType = "
				+ LoginSession.getInstance().loginType);
		 
		// onLoginFail reaches the caller after whichever branch ran above.
		LoginSession.getInstance().getLoginCallBack().onLoginFail();
		// Only AUTO and ALI sign-ins close the screen on failure; other types leave it open.
		if (LoginSession.getInstance().loginType == LoginType.AUTO
				|| LoginSession.getInstance().loginType == LoginType.ALI) {
			setLoginFinished(true);
		}
	}
}
