/*
 * Shows a loading screen for the given user and logs that user in once a slide animation has
 * finished. createAndShow builds and shows the dialog, and onCreate starts the slide animation
 * before setupViews binds the views and starts the loading animation. When the slide animator
 * ends, startLogin sends the login request. The caller's ActionCallBack then receives a success or
 * failure result type and the dialog dismisses itself; cancelLogin reports a cancel result
 * instead. httpClient is shared state: cancelLogin and onDetachedFromWindow null it, and
 * startLogin checks it before sending.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.BaseDialog;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.R;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.common.ScreenUtil;

import java.util.Date;

/*  自动登录转圈页面*/
public class AutoLoginDialog extends BaseDialog implements View.OnClickListener {


    @ViewId("ll_root") private FrameLayout rootLayout;

    @ViewId("ll_move") private LinearLayout moveLayout;

    @ViewId("tv_login_name") private TextView loginNameText;
    @ViewId("tv_switch_account") private TextView switchAccountText;
    @ViewId("imageView5") private ImageView logoImage;
    @ViewId("iv_loading") private ImageView loadingImage;

    protected RequestManager httpClient = new RequestManager();
    private ActionCallBack callback;
    private ObjectAnimator  slideAnimator;
    private View contentView;
    private UserInfo userInfo;
    private String displayName;
    private Animation loadingAnimation;
    private UserInfoRequest loginRequest;
    private String TAG="b";

    private AutoLoginDialog(Context context, UserInfo userInfo, ActionCallBack callback) {
        super(context);
        this.userInfo = userInfo;
        this.callback = callback;
        // The name is resolved once, at construction and before onCreate, so setupViews can show
        // it.
        loadDisplayName();
    }

    /**
     * Builds the login request from the stored user and sends it. Returns without sending once
     * cancelLogin or onDetachedFromWindow has cleared httpClient, because cancelling the slide
     * animator still fires onAnimationEnd.
     */
    private void startLogin() {

        LogManager.getLogger().debug(TAG,"startLogin");
        if (httpClient==null) {
            return;
        }
        loginRequest= new UserInfoRequest();
        // The stored password goes into the request only when CheckUtil.checkUserInfo returns
        // false; otherwise the request carries no password.
        if (!CheckUtil.checkUserInfo(userInfo)) {
            LogManager.getLogger().debug(TAG,"check is user");
            loginRequest.setLoginPwd(userInfo.getLoginPwd());
        }

        // The login id is chosen in this order: a non-empty valid mobile number, else a non-empty
        // valid bound email, else the login name. For example, with an empty mobile and a valid
        // email, the email is sent as the id.
        if (!TextUtils.isEmpty(userInfo.getInputMobileNo()) && CheckUtil.isPhoneNumberValid(userInfo.getInputMobileNo())) {
            loginRequest.setLoginId(userInfo.getInputMobileNo());
        } else if (!TextUtils.isEmpty(userInfo.getInputBindEmail()) && CheckUtil.checkEmailValid(userInfo.getInputBindEmail())) {
            loginRequest.setLoginId(userInfo.getInputBindEmail());
        } else {
            loginRequest.setLoginId(userInfo.getLoginName());
        }
        loginRequest.verificationCode = userInfo.getVerifyCode();
        loginRequest.setVisitor(userInfo.getVisitor());
        loginRequest.setTypeId(userInfo.getTypeId());
        loginRequest.setUserNo(userInfo.getUserNo());
        loginRequest.setAccessToken(userInfo.accessToken);
        // An empty token falls back to the user number.
        loginRequest.setToken(TextUtils.isEmpty(userInfo.getToken())?userInfo.getUserNo():userInfo.getToken());
        loginRequest.setThirdpartyNo(userInfo.getThirdpartyNo());
        loginRequest.setCode(userInfo.getCode());
        loginRequest.setInputMobileNo(userInfo.getInputMobileNo());
        loginRequest.setPhone(userInfo.getInputMobileNo());
        loginRequest.setInputBindEmail(userInfo.getInputBindEmail());
        loginRequest.setThirdpartyRemark(userInfo.getNickname());
        loginRequest.setAreaCode(userInfo.getAreaCode());
        loginRequest.isValidRemoteCodeSuc = userInfo.isValidRemoteCodeSuc();
        loginRequest.oneClickLoginParams = userInfo.oneClickLoginParams;
        // The password is captured before sending so the success handler can copy it onto the user
        // the server returns.
        final String loginPwd = loginRequest.getLoginPwd();
        httpClient.execute(AccountApi.login(loginRequest), new RequestManager.DataCallback<DataResponse<UserInfo>>() {
            @Override
            public void onSuccess(DataResponse<UserInfo> response) {
                // user is the same object as response.data, so the fields set below are part of
                // what the callback receives.
                UserInfo user = response.data;
                user.setLoginPwd(loginPwd);
                user.setLastLoginTime(DateUtil.dateToStrLong(new Date()));
                user.setThirdpartyNo(loginRequest.getThirdpartyNo());
                user.setTypeId(loginRequest.getTypeId());
                user.setInputMobileNo(loginRequest.getInputMobileNo());
                user.setInputBindEmail(loginRequest.getInputBindEmail());
                if (callback!=null) {
                    callback.onActionResult("" + LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType(), response.data);
                }
                dismiss();
            }

            @Override
            public void onError(XJNetworkException error) {
                // On failure the network exception itself is passed as the data object.
                if (callback!=null) {
                    callback.onActionResult("" + LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType(), error);
                }
                dismiss();
            }
        });
    }


    private void startSlideAnimation() {
        // moveLayout slides down 100dp over 1500 ms, and one reversed repeat brings it back, so
        // about 3000 ms pass before onAnimationEnd starts the login.
        slideAnimator= ObjectAnimator.ofFloat(moveLayout, "translationY", 0, ScreenUtil.dip2px(context, 100.0F)).setDuration(1500);
        slideAnimator.setRepeatCount(1);
        slideAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogManager.getLogger().log("动画结束开始登录请求");
                // startLogin is called only from here, so the request never goes out before the
                // slide animator ends.
                startLogin();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                LogManager.getLogger().log("登录下拉动画开始");
                super.onAnimationStart(animation);
            }
        });
        slideAnimator.start();
    }


    public void setupViews() {
        // This fills the @ViewId fields from contentView. The two layouts were already found in
        // onCreate because the slide animation starts before this injection.
        ResourceHelper.get(context).injectViews(contentView, this);
        switchAccountText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Line breaks of any style are removed so the name stays on one line; for example
        // "abc\r\n" shows as "abc". An empty name shows the placeholder "登录中".
        String nameText=!TextUtils.isEmpty(displayName)?displayName.replaceAll("(\r\n|\r|\n|\n\r)",""):"登录中";
        loginNameText.setText(nameText);
        // setFlags replaces the whole paint flag set with underline alone, so anti-aliasing has to
        // be turned back on right after.
        switchAccountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        switchAccountText.getPaint().setAntiAlias(true);
        switchAccountText.setTextColor(ThemeManager.getInstance().getButtonColor(context));
        logoImage.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(context, "lq_icon_logo"));
        startLoadingAnimation();
    }


    @Override
    public void onClick(View v) {
        // Only the switch-account text acts on a click here. The root layout is also registered as
        // a listener but matches no branch.
        if (v.getId() == switchAccountText.getId()) {
            cancelLogin();
        }
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ResourceHelper.get(context).inflateLayout("floatview_switch_accout");
        rootLayout= ResourceHelper.get(context).findView(contentView,"ll_root");
        moveLayout= ResourceHelper.get(context).findView(contentView,"ll_move");
        setContentView(contentView);
        // Cancel and touch-outside are turned off, so the user can leave only through the
        // switch-account link or Back, both of which go through cancelLogin, or by the login
        // finishing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        startSlideAnimation();
        setupViews();
    }

    /**
     * Pending requests and both animations are stopped when the window goes away. httpClient is
     * nulled before the slide animator is cancelled, as in cancelLogin, so no login starts.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (httpClient!=null) {
            httpClient.cancelAll();
            httpClient=null;
        }
        if (null!=loadingAnimation) {
            loadingAnimation.cancel();
        }
        if (null!=slideAnimator) {
            slideAnimator.cancel();
        }
    }


    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press, not its key repeats, cancels the login. Returning false
        // leaves that key unconsumed, and repeats go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            cancelLogin();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public static AutoLoginDialog createAndShow(Context context,UserInfo userInfo, ActionCallBack callback) {
        // The constructor is private, so this is the way to build the dialog. show triggers
        // onCreate, which starts the animations and, through them, the login.
        AutoLoginDialog dialog=new AutoLoginDialog(context, userInfo, callback);
        dialog.show();
        return dialog;
    }


    private void startLoadingAnimation() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.xj_loading);
        // A linear interpolator keeps the loading animation running at a constant speed.
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(loadingAnimation);
    }


    private void loadDisplayName() {
        displayName= UserInfoManager.getDisplayName(userInfo);
    }


    private void cancelLogin() {
        // The cancel result is sent with an empty string as data before the request is stopped.
        callback.onActionResult("" + LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType(), "");
        httpClient.cancelAll();
        httpClient=null;
        if (null!=loadingAnimation) {
            loadingAnimation.cancel();
        }
        if (null!=slideAnimator) {
            slideAnimator.cancel();
        }
        dismiss();
    }
}
