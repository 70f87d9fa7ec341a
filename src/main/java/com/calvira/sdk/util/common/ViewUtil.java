/*
 * Static helpers for the SDK's account screens. They start the certification and phone-binding
 * flows based on the user's certification flag, style the verify-code countdown button, toggle
 * password and amount visibility, filter input, size the float window and switch the banner. The
 * class has no fields: floatSwitchAccount and the under-age dialog read and clear state held by
 * UserInfoManager, CallBackManager and ActivityStackManager, each in a fixed order. Methods that
 * touch views must be called on the UI thread.
 */
package com.calvira.sdk.util.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.ActivityLauncher;
import com.calvira.sdk.ModuleDispatcher;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.AccountTipsDialog;
import com.calvira.sdk.function.certification.XJCertificationActivity;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.widget.BannerLayout;
import com.calvira.sdk.widget.TimeTextView;

public class ViewUtil {
    /**
     * Nothing happens when the flag is exactly "1". The boolean passed to newIntent is false only
     * when loginCertificationStatus equals "100", and a null status gives true.
     */
    public static void certification(Activity activity) {
        if (!"1".equals(UserInfoManager.getUserInfo().getIsCertification())) {
            activity.startActivity(XJCertificationActivity.newIntent(activity, !"100".equals(SdkConfig.licenseConfig.loginCertificationStatus)));
        }
    }
    /**
     * Returns 0 for a null view, while a view that has no id returns View.NO_ID (-1), so the two
     * cases give different results.
     */
    public static int checkViewAndGetViewId(View view) {
        if(null == view)
            return 0;
        return view.getId();
    }
    /**
     * A null view is skipped rather than throwing.
     */
    public static void checkViewAndSetEvent(View view, View.OnClickListener listener){
        if(null!= view){
            view.setOnClickListener(listener);
        }

    }


    public static void clearInput(EditText editText) {
        editText.setText("");
    }


    /**
     * The same white is used for the idle, running and ended text. backDrawable is both the idle
     * and the ended background, and the unsend drawable shows only while counting. TimeTextView
     * applies the run and end colors only when they are nonzero, and with loadingText "s" the
     * first tick reads "59s".
     */
    public static void configVerifyCodeBtn(Context context, TimeTextView mTvTimeText) {
        int textColor = ResourceHelper.getInstance(context).getColor("white");
        GradientDrawable backDrawable = ThemeManager.getInstance().getPinkBorderDrawable(context);
        Drawable unsend = ResourceHelper.getInstance(context).getDrawable("background_tv_unsend_code");
        mTvTimeText.setBackgroundDrawable(backDrawable);
        mTvTimeText.setTextColor(textColor);
        mTvTimeText.setRunTextColor(textColor);
        mTvTimeText.setRunDrawable(unsend);
        mTvTimeText.setEndTextColor(textColor);
        mTvTimeText.setEndDrawable(backDrawable);
        mTvTimeText.setLoadingOverText("重新获取");
        mTvTimeText.setLoadingText("s");
    }




    /**
     * Being static synchronized, calls lock on ViewUtil.class, so two windows are never adjusted
     * at once.
     */
    public static synchronized void floatLandscapeShowHalf(Activity context) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        System.out.println("navigationBarHeight = " + navigationBarHeight);
        System.out.println("statusBarHeight = " + statusBarHeight);
        Window window = context.getWindow();
        View decorView = window.getDecorView();
        // In landscape the right padding is half of the screen width plus the navigation bar: a
        // 2000 px width and a 100 px bar give 1050 px, so content stays in the left part of the
        // decor view. Portrait clears the padding.
        if (ScreenUtil.isLandscape(context)){
            //横屏设置dialog边界
            decorView.setPadding(0, 0, (ScreenUtil.getNavigationBarHeight(context) + screenWidth)/2, 0);
        }else {
            decorView.setPadding(0, 0, 0, 0);
        }


        decorView.setSystemUiVisibility(1798);
        System.out.println("screenHeight = " + screenWidth);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        System.out.println("layoutParams.width = " + layoutParams.width);
        // Changes to the window attributes take effect only once they are handed back through
        // setAttributes.
        window.setAttributes(layoutParams);
        decorView.measure(0, 0);
        int measuredWidth = decorView.getMeasuredWidth();
        System.out.println("measuredWidth = " + measuredWidth);
    }



    /**
     * Clears the session before anything else, so the tracking call and the client's onSwitch
     * already see no logged-in user.
     */
    public static void floatSwitchAccount(final Handler handler) {

        //1.清除本地缓存的用户登录信息
        UserInfoManager.clearUserInfo();

        ActivityLauncher.reset();
        //2.埋点登出
        ModuleDispatcher.getInstance().trackLogout();

        //3.使用客户传递过来的登出函数
        if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
            // This runs only if the client registered a logout callback. It runs synchronously,
            // before the login screen is scheduled.
            CallBackManager.getInstance().getLogoutAccountCallBack().onSwitch();
        }

        //4.自定义启动登录功能
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up when the Runnable runs, 500 ms later on the handler's
                // thread, so login opens over whichever activity is visible at that moment.
                Activity visibleActivity = ActivityStackManager.getInstance().getVisibleActivity();
                UserInfoManager.startLoginActivity(visibleActivity);
            }
        }, 500);

    }

    /**
     * 设置全局方法，是否显示密码
     *
     * @param et
     * @param checked
     */
    public static void isShowPassword(Context context, EditText et, boolean checked, ImageView imageView) {
        // Both branches swap the transformation and the eye icon. The final setSelection puts the
        // cursor after the last character in either mode.
        ResourceHelper resourceHelper = ResourceHelper.getInstance(context);
        //如果选中，显示密码
        if (checked) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageDrawable(resourceHelper.getDrawable("icon_pswd_visiable"));
        } else {
            //否则隐藏密码
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageDrawable(resourceHelper.getDrawable("icon_pswd_invisiable"));
        }
        //光标置后
        et.setSelection(et.getText().length());
    }

    /**
     * Only a flag of exactly "1" skips the step launched with 12. As in certification(), a null
     * flag starts it.
     */
    public static void onClickBindPhone(Context context) {
        //未认证的情况下先进行认证，再进行绑定手机号流程
        if ("1".equals(UserInfoManager.getUserInfo().getIsCertification())) {
            // Both branches pass 17 and true. Only the leading value differs, 18 for a certified
            // user and 12 otherwise.
            ActivityLauncher.startActivity(context, 18, 17, true);
        } else {
            ActivityLauncher.startActivity(context, 12, 17, true);
        }
    }

    public static void onClickBindPhoneForce(Context context) {
        //未认证的情况下先进行认证，再进行强制绑定手机号流程
        if ("1".equals(UserInfoManager.getUserInfo().getIsCertification())) {
            // Certified users get the overload with 11 alone. Others get the overload that also
            // takes 12 before 11.
            ActivityLauncher.startActivity(context, 11, true, false);
        } else {
            ActivityLauncher.startActivity(context, 12, 11, true, false);
        }
    }

    /**
     * 给每个编辑框默认设置焦点
     *
     * @param ets
     */
    public static void setFocusable(EditText... ets) {
        // An empty call does nothing. Each field gets touch-mode focus and then plain focus.
        for (EditText et : ets) {
            et.setFocusableInTouchMode(true);
            et.setFocusable(true);
        }
    }

    /**
     * Java picks this overload over the varargs one when a single EditText is passed, with the
     * same effect.
     */
    public static void setFocusable(EditText et) {
        et.setFocusableInTouchMode(true);
        et.setFocusable(true);
    }

    /**
     * 是否显示密码
     *
     * @param tv
     * @param checked
     */
    public static void isShowPassword(Context context, TextView tv, boolean checked, ImageView iv) {
        // Unlike the EditText overload, this one does not move a cursor, and it uses the money
        // show and hide icons.
        ResourceHelper resourceHelper = ResourceHelper.getInstance(context);
        //如果选中，显示密码
        if (checked) {
            tv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv.setImageDrawable(resourceHelper.getDrawable("ic_xj_show_money"));
        } else {
            //否则隐藏密码
            tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv.setImageDrawable(resourceHelper.getDrawable("ic_xj_hide_money"));
        }
    }


    /**
     * 设置输入框的输入过滤
     *
     * @param editText
     * @param maxLength 限制最大长度
     */
    public static void setTextFilter(EditText editText, int maxLength) {
        // Filters run in array order. Returning "" drops an insertion equal to a single space, and
        // null keeps the input as typed, so a pasted "a b" is not equal to " " and passes whole.
        // The LengthFilter then caps the total length at maxLength.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 判断是否是空格
                if (source.equals(" "))
                    return "";
                return null;
            }
        }, new InputFilter.LengthFilter(maxLength)});

    }

    /**
     * A null array is ignored. Otherwise each view gets the same enabled state.
     */
    public static void setViewEnable(boolean enable, View... views) {
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                views[i].setEnabled(enable);
            }
        }
    }

    /**
     * 显示未成年标识对话框
     * @param context
     */
    public static void showImmaturityTipsDialog(Context context,String msg){
        // The dialog's only button ends the app. The passed context is used only for the
        // ActivityManager lookup and the package name.
        AccountTipsDialog ad = AccountTipsDialog.newInstance(msg,"离开游戏");
        ad.setCallback(new AccountTipsDialog.ClickCallback() {
            @Override
            public void clickCallback() {
                // The client's exit callback runs first, because clearCallBacks below removes it.
                if (CallBackManager.getInstance().getExitCallBack() != null) {
                    CallBackManager.getInstance().getExitCallBack().onExit();
                }
                UserInfoManager.setUserInfo(null);

                // 清空回调
                CallBackManager.getInstance().clearCallBacks();

                // 关闭所有页面
                ActivityStackManager.getInstance().finishAllActivities();

                // 关闭进程
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Background processes of this package are killed, then this process, then
                // System.exit runs, in that order.
                am.killBackgroundProcesses(context.getPackageName());
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        // The dialog is shown on ActivityStackManager's current activity, not on the passed
        // context.
        ad.show(ActivityStackManager.getInstance().getActivity().getFragmentManager());

    }

    /**
     * 根据横竖屏切换公告的显隐
     * @param context
     * @param bannerLayout
     */
    public static void switchBannerVisible(Context context, BannerLayout bannerLayout) {
        // A null layout is ignored. Portrait uses GONE, so the banner also takes no layout space.
        if (bannerLayout == null) {
            return;
        }
        if (ScreenUtil.isLandscape(context)){
            bannerLayout.setVisibility(View.VISIBLE);
        }else {
            bannerLayout.setVisibility(View.GONE);
        }

    }
}
