/*
 * Opens CalviRaActivity pages and keeps weak references to them so they can all be finished
 * together. startActivity packs the page number, follow-up page and back-key flag into the intent.
 * The right-half flag goes into a static field instead, and the next right-half touch reads it.
 * onPageCreated adds to the page list and onPageDestroyed prunes it, while finishAnimation,
 * dismiss and reset close every page that is still live.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.manager.FloatViewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 按页面编号打开 CalviRaActivity（用户中心等页面），并记录已打开的页面以便统一关闭
 */
public class ActivityLauncher {

    /**
     * 已打开的 CalviRaActivity 页面
     */
    private static List<WeakReference<Activity>> pages = new ArrayList<>();

    /**
     * 横屏半屏显示时，点击右半屏是否关闭页面；以最近一次打开的页面为准
     */
    private static boolean closeOnRightHalf = true;

    /**
     * Defaults: no follow-up page (0), a right-half touch closes, and the back key closes.
     */
    public static void startActivity(Context context, int pageType) {
        startActivity(context, pageType, 0, true, true);
    }

    /**
     * @param backEnabled 返回键是否可关闭页面
     */
    public static void startActivity(Context context, int pageType, int toPageType, boolean backEnabled) {
        startActivity(context, pageType, toPageType, true, backEnabled);
    }

    public static void startActivity(Context context, int pageType, boolean closeOnRightHalf, boolean backEnabled) {
        startActivity(context, pageType, 0, closeOnRightHalf, backEnabled);
    }

    /**
     * @param pageType         打开的页面
     * @param toPageType       该页面完成后跳转到的页面
     * @param closeOnRightHalf 横屏半屏显示时点击右半屏是否关闭页面
     * @param backEnabled      返回键是否可关闭页面
     */
    public static void startActivity(Context context, int pageType, int toPageType, boolean closeOnRightHalf, boolean backEnabled) {
        Intent intent = new Intent(context, CalviRaActivity.class);
        intent.putExtra("page_type", pageType);
        intent.putExtra("to_page_type", toPageType);
        intent.putExtra("param_boolean", backEnabled);
        // A non-activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The flag is stored statically rather than per intent, so the last call wins: opening a
        // second page changes how a right-half touch treats the first one.
        ActivityLauncher.closeOnRightHalf = closeOnRightHalf;
        context.startActivity(intent);
    }

    public static void onPageCreated(Activity activity, int pageType) {
        LogManager.getLogger().d("ActivityLauncher.onPageCreated " + pageType);
        // A weak reference keeps a finished page from being held in memory by this list.
        pages.add(new WeakReference<>(activity));
    }

    public static void onPageDestroyed(int pageType) {
        LogManager.getLogger().d("ActivityLauncher.onPageDestroyed " + pageType);
        // Walks backwards so that removing index i does not shift entries still to be checked.
        // pageType is only logged; every cleared or destroyed page is removed, not just the one
        // with that type.
        for (int i = pages.size() - 1; i >= 0; i--) {
            Activity activity = pages.get(i).get();
            if (activity == null || activity.isDestroyed()) {
                pages.remove(i);
            }
        }
    }

    /**
     * 关闭所有已打开的页面（带退出动画）
     */
    public static void finishAnimation() {
        // Pages are finished here but stay in the list until onPageDestroyed prunes them. The
        // isFinishing check keeps a repeated call from finishing a page twice.
        for (WeakReference<Activity> page : pages) {
            Activity activity = page.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                // Called right after finish so that the closing uses the fade animations.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * 从用户中心打开其它页面之后，关闭用户中心
     */
    public static void afterLaunch() {
        finishAnimation();
    }

    /**
     * 横屏半屏显示时点击了右半屏
     */
    public static void onRightHalfTouched() {
        if (closeOnRightHalf) {
            finishAnimation();
        }
    }

    /**
     * 关闭用户中心并隐藏悬浮球
     */
    public static void dismiss() {
        finishAnimation();
        FloatViewManager.getInstance().hide();
    }

    /**
     * 切换账号：关闭所有页面并清除记录
     */
    public static void reset() {
        // Closes pages the same way as finishAnimation but without the fade. It then forgets all
        // pages and restores the right-half default to true.
        for (WeakReference<Activity> page : pages) {
            Activity activity = page.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        pages.clear();
        closeOnRightHalf = true;
    }
}
