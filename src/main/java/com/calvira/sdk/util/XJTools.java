/*
 * Keeps a lazily created singleton and picks a themed splash drawable by screen orientation, using
 * the activity held by ActivityStackManager.
 */
package com.calvira.sdk.util;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.manager.ActivityStackManager;

/**
 * 工具类
 */
public class XJTools {

    private static XJTools instance;

    private XJTools() {
    }

    public static XJTools getInstance() {
        if (instance == null) {
            instance = new XJTools();
        }
        return instance;
    }



    public static Drawable getSplashDrawable(int orientation) {
        Drawable drawable;
        // Only ORIENTATION_LANDSCAPE gets the landscape image; portrait, undefined and any other
        // value get the portrait one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawable =  ThemeManager.getInstance()
                    .getNamedDrawable(ActivityStackManager.getInstance().getActivity(), "ylsy_splash_land");
        } else {
            drawable =  ThemeManager.getInstance()
                    .getNamedDrawable(ActivityStackManager.getInstance().getActivity(), "ylsy_splash_port");
        }
        return drawable;
    }
}
