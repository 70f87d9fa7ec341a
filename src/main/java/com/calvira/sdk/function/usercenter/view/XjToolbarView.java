/*
 * Builds a toolbar by inflating the view_tool_bar layout into this FrameLayout and binding its
 * back button, two title views and an unbind-phone tip. Every rebuild goes through setChangeStyle,
 * which drops the old children, inflates afresh and runs initViews, so the view fields always
 * point at the current layout. The title text is kept in a field and reapplied by refreshTitle
 * according to orientation and backOnlyMode, and a configuration change rebuilds with the stored
 * mode. The tip's visibility follows whether the current user has a bound mobile number, unless
 * setUnbindPhoneViewVisibility overrides it.
 */
package com.calvira.sdk.function.usercenter.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.manager.UserInfoManager;

public class XjToolbarView extends FrameLayout {

    private Context context;
    private TextView backButton;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Chooses the landscape look: true shows the fixed back label with the subtitle, false puts
     * the title text on the back button itself. The field is public and can be written directly,
     * but a change only shows on the next refreshTitle or rebuild.
     */
    public boolean backOnlyMode = true;
    /**
     * Kept so that a rebuild can reapply it; it is null until setTitle is called.
     */
    private String title;

    private View unbindPhoneTip, toolbarRoot;

    public XjToolbarView(Context context) {
        super(context);
        this.context = context;
        // Both constructors build the views at once in back-only mode, so the view fields are set
        // when construction returns.
        setChangeStyle(true);
    }

    public XjToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setChangeStyle(true);
    }

    /**
     * In portrait the title view shows and the back text is cleared, and subtitleView keeps
     * whatever visibility it had; in landscape the title view is hidden. Example: landscape,
     * backOnlyMode false and title "Shop" give a back button reading Shop, with both title views
     * gone. Text is written only for a non-empty title, so setTitle with null or "" leaves the old
     * text in the views.
     */
    private void refreshTitle() {
        // Guards calls made before initViews has bound the views.
        if (titleView == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (backOnlyMode == true) {
                backButton.setText("返回");
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                backButton.setText(title);
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            }
        } else {
            backButton.setText("");
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            subtitleView.setText(title);
            titleView.setText(title);
        }

    }

    public void refreshUnbindPhoneTip() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // The user is read fresh on each call, so call this again after the binding changes. The
        // tip hides when a mobile number is bound.
        unbindPhoneTip.setVisibility(userInfo.hasBindMobileNo() ? GONE : VISIBLE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole layout so that the orientation branches run again, and passes
        // backOnlyMode so the mode survives the change.
        setChangeStyle(backOnlyMode);
    }

    /**
     * Only blanks the button and hides the title view; the stored title stays, so the next
     * refreshTitle or rebuild brings it back.
     */
    public void clearTitle() {
        backButton.setText("");
        titleView.setVisibility(View.GONE);
    }

    public void setChangeStyle(boolean backOnlyMode) {
        // Removing first keeps exactly one inflated layout as the child.
        removeAllViews();
        toolbarRoot = ResourceHelper.getInstance(context).getLayout("view_tool_bar");
        // Set before initViews so that the refreshTitle it runs sees the new mode.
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


    public void setUnbindPhoneViewVisibility(boolean visibility) {
        unbindPhoneTip.setVisibility(visibility ? VISIBLE : GONE);

    }

    private void initViews() {
        backButton = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_back");
        titleView = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_title");
        subtitleView = ResourceHelper.getInstance(context).findView(toolbarRoot, "tv_title_2");
        unbindPhoneTip = ResourceHelper.getInstance(context).findView(toolbarRoot, "ll_unbind_phone_tip");

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button finishes the host only when it is a CalviRaActivity; otherwise a
                // click does nothing.
                if (context != null && context instanceof CalviRaActivity) {
                    ((CalviRaActivity) context).finish();
                }
            }
        });

        // Uses INVISIBLE rather than GONE, so the hidden button still keeps its space in the
        // layout.
        if (context != null && context instanceof CalviRaActivity) {
            backButton.setVisibility(((CalviRaActivity) context).isBackPressDisabled() ? INVISIBLE : VISIBLE);
        }

        // Sets orientation defaults; the refreshTitle call right after may overwrite them with the
        // state that depends on mode and title.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backButton.setText("返回");
            titleView.setVisibility(View.GONE);
        } else {
            backButton.setText("");
            titleView.setVisibility(View.VISIBLE);
        }
        refreshTitle();
        refreshUnbindPhoneTip();
    }
}
