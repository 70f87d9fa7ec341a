/*
 * Builds the gift-center toolbar: setChangeStyle inflates view_tool_bar_gift_center, initViews
 * rebinds its views, and refreshTitle reapplies the stored title by orientation and backOnlyMode.
 * Two public right-side text buttons forward their clicks to the host activity's current fragment
 * when that fragment is a GiftCenterFragment. When the current fragment is a GiftCenterPage, the
 * right buttons are hidden and a fixed title is set. Each rebuild, including the one on a
 * configuration change, reads the current fragment again, so the buttons act on whichever fragment
 * is shown at that moment.
 */
package com.calvira.sdk.function.usercenter.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.GiftCenterFragment;
import com.calvira.sdk.GiftCenterPage;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.base.BaseFragment;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.manager.UserInfoManager;

public class XjToolbarViewGiftCenter extends FrameLayout {

    private Context context;
    private TextView backButton;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Public so that callers can relabel or restyle them. Each rebuild replaces them, so
     * references held outside point at detached views after setChangeStyle or a configuration
     * change.
     */
    public TextView rightSecondText;
    public TextView rightFirstText;
    public boolean backOnlyMode = true;
    private String title;

    private View unbindPhoneTip, toolbarRoot;

    public XjToolbarViewGiftCenter(Context context) {
        super(context);
        this.context = context;
        setChangeStyle(true);
    }

    public XjToolbarViewGiftCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setChangeStyle(true);
    }

    /**
     * Both landscape branches hide the subtitle; in portrait its visibility is left as the layout
     * or an earlier call set it. Any non-null title is written, so an empty string clears both
     * title views, while null leaves the old text.
     */
    private void refreshTitle() {
        if (titleView == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (backOnlyMode == true) {
                backButton.setText("返回");
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            } else {
                backButton.setText(title);
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            }
        } else {
            backButton.setText("");
            titleView.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            subtitleView.setText(title);
            titleView.setText(title);
        }

    }

    public void refreshUnbindPhoneTip() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        unbindPhoneTip.setVisibility(userInfo.hasBindMobileNo() ? GONE : VISIBLE);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds instead of restyling: the layout is inflated again, the current fragment is
        // read again and the title is reapplied with the saved mode.
        setChangeStyle(backOnlyMode);
    }

    public void setChangeStyle(boolean backOnlyMode) {
        removeAllViews();
        // Each rebuild inflates new views, so any listener or visibility set on the old ones is
        // lost unless initViews sets it again.
        toolbarRoot = ResourceHelper.getInstance(context).getLayout("view_tool_bar_gift_center");
        this.backOnlyMode = backOnlyMode;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(toolbarRoot, layoutParams);
        initViews();
    }

    public void setTitle(String title) {
        this.title = title;
        refreshTitle();
    }

    private void initViews() {
        backButton = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_back");
        titleView = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_title");
        subtitleView = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_title_2");
        // Bound together with the other views, before any listener is attached, because the click
        // handlers below need them.
        rightSecondText = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_right_second_text");
        rightFirstText = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_right_first_text");
        unbindPhoneTip = ResourceHelper.getInstance(context).findView(toolbarRoot, "ll_unbind_phone_tip");

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && context instanceof CalviRaActivity) {
                    ((CalviRaActivity) context).finish();
                }
            }
        });


        // Orientation defaults come before the fragment-specific title, so the closing
        // refreshTitle decides the final state.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backButton.setText("返回");
            titleView.setVisibility(View.GONE);
        } else {
            backButton.setText("");
            titleView.setVisibility(View.VISIBLE);
        }

        // The context must be a CalviRaActivity here, because this cast is unconditional. The
        // fragment is captured once per rebuild, so the click handlers act on it until the next
        // rebuild.
        BaseFragment baseFragment = ((CalviRaActivity) context).getCurrentFragment();
        // Opens the gift entry on a GiftCenterFragment; with any other fragment type the click
        // does nothing.
        rightFirstText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseFragment instanceof GiftCenterFragment) {
                    ((GiftCenterFragment) baseFragment).onGiftEntryClick();
                }
            }
        });
        rightSecondText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseFragment instanceof GiftCenterFragment) {
                    ((GiftCenterFragment) baseFragment).showBindRoleDialog();
                }
            }
        });
        // setTitle stores the fixed title and runs refreshTitle once, and the explicit call after
        // it is a second pass with the same result. The stored title stays in the field across
        // later rebuilds.
        if (baseFragment instanceof GiftCenterPage) {
            rightSecondText.setVisibility(View.GONE);
            rightFirstText.setVisibility(View.GONE);
            setTitle("我的礼包");
        }
        refreshTitle();
        refreshUnbindPhoneTip();
    }
}
