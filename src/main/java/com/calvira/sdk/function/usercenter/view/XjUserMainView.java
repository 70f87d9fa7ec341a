/*
 * Hosts the user-center main layout, view_user_center_main, and exposes its child views as public
 * fields for a caller to fill in and wire up. initViews clears the children, inflates the layout
 * at full size and rebinds every field; it runs on construction and again from applyConfiguration.
 * Each call replaces the views, so text, images or listeners a caller set on the old ones must be
 * set again after applyConfiguration.
 */
package com.calvira.sdk.function.usercenter.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.widget.CircleImageView;
import com.calvira.sdk.widget.plugin.XJImageView;

public class XjUserMainView extends LinearLayout {
    private Context context;
    private View rootView;

    public CircleImageView avatarView;
    public TextView userNameView;
    public TextView platformCoinView;
    public XJImageView showPasswordView;
    public Button platformCoinButton;
    public Button closeFloatballButton;
    public GridView gridView;
    public LinearLayout voiceMiniLayout;

    public XjUserMainView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public XjUserMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * A public entry, not an override, so the rebuild happens only when a caller forwards the
     * configuration. Afterwards the fields hold new view objects.
     */
    public void applyConfiguration(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
    }

    private void initViews() {
        // Removing first means repeated calls leave one layout in place rather than stacking
        // copies.
        removeAllViews();
        rootView = ResourceHelper.getInstance(context).getLayout("view_user_center_main");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

        avatarView = this.findView("iv_avatar");
        userNameView = this.findView("tv_user_name");
        platformCoinView = this.findView("tv_platform_coin");
        showPasswordView = this.findView("iv_show_password");
        platformCoinButton = this.findView("btn_platform_coin");
        closeFloatballButton = this.findView("btn_close_floatball");
        // looked up without keeping the result
        this.findView("ll_unbind_phone_tip");
        gridView = this.findView("gridView");
        voiceMiniLayout = this.findView("layout_voice_mini");

    }

    /**
     * A wrong target type fails with ClassCastException at the assignment, not here.
     */
    private <T extends View> T findView(String id) {
        // The lookup is limited to rootView, the layout just inflated, not the whole tree of this
        // view.
        return ResourceHelper.getInstance(context).findView(rootView, id);
    }
}
