/*
 * Container activity that picks its first fragment from the page_type intent extra and adds it to
 * the fl_content frame. pushFragment swaps the frame's contents and records each fragment on a
 * stack, and the back button walks that stack. A suspended-ball status of "100" switches the user
 * center to its web fragment, shows the half ball in landscape and forwards right-half taps.
 * ActivityLauncher is told when the page is created and destroyed. BaseActivity calls initView
 * before initData, so orientation is set before the fragment is added.
 */
package com.calvira.sdk.function.base;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.ActivityLauncher;
import com.calvira.sdk.BindPhoneFragment;
import com.calvira.sdk.CertificationFragment;
import com.calvira.sdk.CheckCertificationFragment;
import com.calvira.sdk.ForgetPasswordFragment;
import com.calvira.sdk.GiftCenterFragment;
import com.calvira.sdk.GiftCenterPage;
import com.calvira.sdk.LoginManagerFragment;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.ModifyPasswordFragment;
import com.calvira.sdk.UserCenterMainFragment;
import com.calvira.sdk.UserCenterWebFragment;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.ViewId;

import java.util.Stack;

/**
 * 此界面只充当fragment的容器
 *
 */
public class CalviRaActivity extends BaseActivity {

    @ViewId("fl_content")
    private FrameLayout contentLayout;

    /**
     * Set only in initData, since pushFragment does not update it. onActivityResult therefore
     * always forwards to the starting fragment.
     */
    private BaseFragment currentFragment;
    /**
     * The bottom entry is whatever initData chose, including null for page type 15 or an unmatched
     * type.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    /**
     * The page type this instance was started with; onDestroy reports it.
     */
    private int pageType = 10;
    /**
     * Read from to_page_type and passed to the two certification fragments.
     */
    private int targetPageType;
    // 是否允许返回键关闭dialog
    public boolean backPressEnabled = true;

    /**
     * The replace is committed and the fragment pushed together, and onBackPressed relies on this
     * pairing to show a fragment again.
     */
    public void pushFragment(BaseFragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ts = fm.beginTransaction();
        ts.replace(contentLayout.getId(), fragment);
        ts.commit();
        fragmentStack.push(fragment);
    }

    @Override
    protected String getLayoutName() {
        return "activity_calvira";
    }


    @Override
    protected void initData() {
        // Defaults to true when the extra is absent.
        backPressEnabled = getIntent().getBooleanExtra("param_boolean", true);

        // 处理启动页面
        pageType = getIntent().getIntExtra("page_type", 0);
        // 跳转到的页面
        targetPageType = getIntent().getIntExtra("to_page_type", 0);

        // 处理启动内容
        switch (pageType) {
            // page_type defaults to 0 when it is missing. 0 matches no case, so no fragment is
            // added.
            case 10:
                if ("100".equals(SdkConfig.licenseConfig.btSuspendedBallStatus)) {
                    currentFragment = new UserCenterWebFragment();
                } else {
                    currentFragment = new UserCenterMainFragment();
                }
                break;
            case 11:
                // 登陆
                currentFragment = new LoginManagerFragment();
                break;
            case 12:
                // 实名认证
                currentFragment = CertificationFragment.newInstance(targetPageType);
                break;
            case 14:
                // 绑定手机
                currentFragment = new BindPhoneFragment();
                break;
            case 15:
                // 客服中心
                startActivity(new Intent(this, CustomServiceActivity.class));
                finish();
                break;
            case 16:
                // 忘记密码
                currentFragment = new ForgetPasswordFragment();
                break;
            case 18:
                // 游戏内实名认证
                currentFragment = CheckCertificationFragment.newInstance(targetPageType);
                break;
            case 19:
                currentFragment = new GiftCenterFragment();
                break;
            case 20:
                currentFragment = new GiftCenterPage();
                break;
            case 21:
                // This case has no break and falls into default, which only breaks, so the result
                // is the same.
                currentFragment = new ModifyPasswordFragment();
            default:
                break;
        }
        // The choice is pushed even when it is null.
        fragmentStack.push(currentFragment);
        if (currentFragment != null) {
            FragmentTransaction ts = getFragmentManager().beginTransaction();
            ts.add(contentLayout.getId(), currentFragment);
            ts.commit();
        }
        ActivityLauncher.onPageCreated(this, pageType);
    }


    @Override
    protected void initView() {

        LogManager.getLogger().d("CalviRaActivity.initView");
        // 8.x 系统不能固定方向，仅在 API 27 以上设置
        if (Build.VERSION.SDK_INT > 27) {
            // A landscape setting locks the orientation, and any other value leaves it
            // unspecified.
            if (SdkConfig.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }

        if ("100".equals(SdkConfig.licenseConfig.btSuspendedBallStatus)) {
            //横屏显示半个的悬浮球
            ViewUtil.floatLandscapeShowHalf(CalviRaActivity.this);
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }


    /**
     * 长条悬浮球模式下，横屏时点击右半屏的抬起事件交给悬浮球处理
     *
     * @param ev 点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 横长条浮窗启动页面才行
        if ("100".equals(SdkConfig.licenseConfig.btSuspendedBallStatus)) {
            // Only release events count, and only when ScreenUtil reports the matching
            // orientation. The width is the window's, as laid out.
            if (ScreenUtil.isLandscape(CalviRaActivity.this) && ev.getAction() == MotionEvent.ACTION_UP) {
                View decorView = getWindow().getDecorView();
                int width = decorView.getWidth();

                // Integer half: a width of 1081 splits at 540. The event still goes
                // through normal dispatch afterwards.
                if (ev.getX() > width / 2) {
                    ActivityLauncher.onRightHalfTouched();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns the inverse of backPressEnabled.
     */
    public boolean isBackPressDisabled() {
        return !backPressEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards only to the starting fragment, not to fragments pushed later.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment;
        // With more than one entry, the top is dropped and the one below shown again. With one
        // entry or fewer, back closes the activity only when backPressEnabled is true.
        if (fragmentStack.size() > 1) {
            // Example: with the stack [A, B, C], C and B are popped, then pushFragment shows B and
            // pushes it back, leaving [A, B].
            fragmentStack.pop();
            fragment = fragmentStack.pop();
            pushFragment(fragment);
        } else {
            if (backPressEnabled) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogManager.getLogger().d("newConfig = " + newConfig);
        // isOrientation is true for portrait, and false for landscape or an undefined orientation.
        final Intent intent = new Intent("calvira.orientation_change");
        //1 竖屏   2 横屏
        boolean isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        intent.putExtra("isOrientation", isPortrait);
        sendBroadcast(intent);


        // 横屏的时候显示悬浮条
        if ("100".equals(SdkConfig.licenseConfig.btSuspendedBallStatus)) {
            ViewUtil.floatLandscapeShowHalf(CalviRaActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after BaseActivity has finished this page's stack entry, and reports the page type
        // read at creation.
        ActivityLauncher.onPageDestroyed(pageType);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
