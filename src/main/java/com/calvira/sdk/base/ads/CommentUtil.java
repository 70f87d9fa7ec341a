/*
 * Holds one helper that attaches a banner view over an activity's content.
 */
package com.calvira.sdk.base.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 广告视图工具
 */
public class CommentUtil {

    /**
     * 把横幅广告加到页面内容的顶部或底部（未指定位置时在底部）
     */
    public static void showInActivity(Activity activity, View adView, XJAdPosition position) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Anything other than TOP, including null, puts the banner at the bottom.
        int gravity = position == XJAdPosition.AD_POSITION_TOP ? Gravity.TOP : Gravity.BOTTOM;
        // The content view is a FrameLayout, so gravity places the full-width banner over the
        // existing content instead of moving it.
        content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
    }
}
