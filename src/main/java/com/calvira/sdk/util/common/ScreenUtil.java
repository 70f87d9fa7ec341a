/*
 * Reads the context's display metrics, configuration and platform dimen resources. From these it
 * converts dp to pixels and reports screen width, orientation and the heights of the status and
 * navigation bars.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 屏幕尺寸、方向与单位换算
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
        // dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * true 为横屏
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no dimen of that name, so a missing bar
        // resource reads as height 0 instead of failing.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
