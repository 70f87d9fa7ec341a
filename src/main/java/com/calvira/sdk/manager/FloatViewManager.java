/*
 * Shows and removes the SDK floating ball over a game activity through that activity's
 * WindowManager. attachActivity saves the activity and, for a logged-in user, calls showFloatView,
 * which first asks canShowFloatView about license config, login state and certification. The
 * FloatView and WindowManager are kept between calls and rebuilt only when the saved activity
 * changes; hide takes the view off its window but keeps it for reuse.
 */
package com.calvira.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.function.floatview.FloatView;

/**
 * 更改浮窗是否显示状态
 */
public class FloatViewManager {

    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static FloatViewManager instance = new FloatViewManager();
    /**
     * 手机屏幕管理器
     */
    private WindowManager windowManager;
    /**
     * 浮窗布局view
     */
    private FloatView floatView;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return instance;
    }

    /**
     * Base parameters; showFloatView replaces the flags with its own set, so only size, format,
     * alpha and gravity from here take effect.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams mLayout = new WindowManager.LayoutParams();
        // 设置窗口的大小
        mLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗口的效果
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置窗口的显示格式
        mLayout.format = PixelFormat.RGBA_8888;
        // 设置窗口的透明度
        mLayout.alpha = 1.0f;
        // 设置窗口的位置
        mLayout.gravity = Gravity.START | Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        return mLayout;
    }

    /**
     * 游戏里是否显示浮窗
     *
     * @return true，可以显示；false，不可以显示
     */
    private boolean canShowFloatView() {
        // 配置未加载
        if (SdkConfig.licenseConfig == null) return false;
        // 是否登录
        if (!UserInfoManager.isLoggedIn()) {
            // Logged-out users never see the ball, whatever the switches say.
            return false;
        }
        // 悬浮球开关
        if (!"100".equals(SdkConfig.licenseConfig.suspendedBallStatus)
                && ("101".equals(SdkConfig.licenseConfig.btSuspendedBallStatus)
                || TextUtils.isEmpty(SdkConfig.licenseConfig.btSuspendedBallStatus))) {
            // Example: main switch "101" with the other switch "100" still passes; main switch
            // "101" with the other switch empty returns false.
            return false;
        }
        // 实名认证
        if ("100".equals(UserInfoManager.getUserInfo().getOverseaUser())
                || "1".equals(UserInfoManager.getUserInfo().getIsCertification())) {
            // 当前activity不可为空，否则显示不了浮窗
            Activity currentActivity = ActivityStackManager.getInstance().getVisibleActivity();
            // A missing or destroyed visible activity leaves no window to add the ball to, so it
            // counts as not showable.
            return currentActivity != null && !currentActivity.isDestroyed();
        }

        // A logged-in user who is neither the "100" overseas case nor certified gets no ball.
        return false;
    }

    private void removeFloatView() {
        if (floatView == null) return;
        // getParent is non-null only while the view is attached to a window, so a view never added
        // or already removed is left alone.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
    }

    // 当前展示浮窗的GameActivity
    private Activity activity;

    private void showFloatView() {
        // 能否展示浮窗
        if (!canShowFloatView())
            return;
        // Uses the activity saved by attachActivity. A ball built for another activity is taken
        // off that activity's window, and ball and WindowManager are taken anew from this one.
        if (floatView != null && floatView.getContext() != activity) {
            removeFloatView();
            floatView = null;
            windowManager = null;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (floatView == null) {
            floatView = new FloatView(activity);
        }
        WindowManager.LayoutParams layoutParams = createLayoutParams();
        // These flags let the ball lay out over the status bar and beyond screen limits, pass
        // touches outside it to the game, and never take focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Adding a view that already has a parent throws, so an attached ball is removed before
        // addView places it again with fresh parameters.
        if (floatView.getParent() != null) {
            removeFloatView();
        }
        floatView.setParams(layoutParams);
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * 显示浮窗
     *
     * @param activity 当前GameActivity
     */
    public void attachActivity(Activity activity) {
        // A null argument keeps the earlier saved activity and leaves the ball as it is.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        // A logged-out user loses any visible ball here; canShowFloatView would also refuse, but
        // only this removes a ball already attached.
        if (!UserInfoManager.isLoggedIn()) {
            hideFloatView();
            return;
        }
        showFloatView();
    }

    /**
     * 隐藏浮窗
     */
    public void hide() {
        // Only takes the view off its window; floatView and windowManager stay, so the next
        // attachActivity on the same activity reuses them.
        hideFloatView();
    }

    /**
     * 获取手机屏幕管理器
     *
     * @param context 当前activity上下文
     */
    private WindowManager getWindowManager(Context context) {
        // Cached until the ball moves to another activity.
        if (windowManager == null) {
            // Fetched from the given context, so it belongs to the saved activity's window.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 取消浮窗
     */
    private void hideFloatView() {
        removeFloatView();
    }
}
