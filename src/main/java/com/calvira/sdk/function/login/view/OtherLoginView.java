/*
 * Picker view offering other ways to sign in: it inflates one of two layouts into itself and wires
 * each option row to report an OtherLoginType to the registered listener. It then shows or hides
 * rows based on the license configuration and the enabled login types. Every constructor runs the
 * same setup, so the content is fixed at construction. The listener may be set later, since each
 * click reads it at the moment it happens.
 */
package com.calvira.sdk.function.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.LoginManager;

/**
 * 其他登录选择界面
 */
public class OtherLoginView extends LinearLayout {
    private View rootView;
    private OtherLoginListener otherLoginListener;

    /**
     * May be set or replaced any time after construction; clicks with no listener are ignored.
     */
    public void setOtherLoginListener(OtherLoginListener otherLoginListener) {
        this.otherLoginListener = otherLoginListener;
    }

    public interface OtherLoginListener {

        void onTypeSelected(OtherLoginType otherLoginType);
    }

    public OtherLoginView(Context context) {
        super(context);
        initViews(context);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    //初始化视图
    private void initViews(Context context) {
        // The activation-code layout is chosen only when licenseConfig exists and its
        // gameActivationCodeStatus equals the string 100; a null config falls back to the plain
        // layout.
        if (SdkConfig.licenseConfig != null && "100".equals(SdkConfig.licenseConfig.gameActivationCodeStatus)) {
            // Inflating with this view as root attaches the layout to this view and returns it, so
            // the name lookups below search the inflated children.
            rootView = LayoutInflater.from(context).inflate(ResourceHelper.getInstance(context).getLayoutId("view_other_login_game_activation_code"), this);
        } else {
            rootView = LayoutInflater.from(context).inflate(ResourceHelper.getInstance(context).getLayoutId("view_other_login"), this);
        }
        // Every named row must exist in both layouts, because each result is used without a null
        // check when its click listener is set.
        LinearLayout llKeFu = ResourceHelper.getInstance(context).findViewByName(rootView, "ll_customer");
        LinearLayout llOverseaLogin = ResourceHelper.getInstance(context).findViewByName(rootView, "ll_oversea_login");
        LinearLayout llTaptapLogin = ResourceHelper.getInstance(context).findViewByName(rootView, "ll_taptap_login");
        LinearLayout llAccountLogin = ResourceHelper.getInstance(context).findViewByName(rootView, "ll_account_login");
        LinearLayout llTestAccountLogin = ResourceHelper.getInstance(context).findViewByName(rootView, "ll_test_account_login");
        LinearLayout llWeixinLogin = ResourceHelper.getInstance(context).findViewByName(rootView, "ll_wei_xin_login");
        LinearLayout llDouyinLogin = ResourceHelper.getInstance(context).findViewByName(rootView, "ll_douyin_login");
        // Each row maps to exactly one OtherLoginType; the customer-service row reports
        // TYPE_OTHER_LOGIN__CUSTOM.
        llKeFu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onTypeSelected(OtherLoginType.TYPE_OTHER_LOGIN__CUSTOM);
                }
            }
        });
        llOverseaLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onTypeSelected(OtherLoginType.TYPE_OTHER_LOGIN_OVERSEA);
                }
            }
        });
        llTaptapLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onTypeSelected(OtherLoginType.TYPE_OTHER_LOGIN_TAPTAP);
                }
            }
        });
        llAccountLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onTypeSelected(OtherLoginType.TYPE_OTHER_LOGIN_ACCOUNT);
                }
            }
        });
        llTestAccountLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onTypeSelected(OtherLoginType.TYPE_OTHER_LOGIN_TEST_ACCOUNT);
                }
            }
        });

        llWeixinLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onTypeSelected(OtherLoginType.TYPE_OTHER_LOGIN__WECHAT);
                }
            }
        });
        llDouyinLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onTypeSelected(OtherLoginType.TYPE_OTHER_LOGIN_DOUYIN);
                }
            }
        });
        // Without a license config no visibility is touched, so every row keeps the visibility
        // declared in the inflated layout.
        if (SdkConfig.licenseConfig != null) {
            // accountInvestigationStatus is compared as an int, while the next two flags are
            // compared as strings against 100; for those string flags a null value also hides the
            // row.
            llTestAccountLogin.setVisibility(SdkConfig.licenseConfig.accountInvestigationStatus == 100 ? View.VISIBLE : View.GONE);
            llAccountLogin.setVisibility("100".equals(SdkConfig.licenseConfig.noPhoneLoginStatus) ? View.VISIBLE : View.GONE);
            llOverseaLogin.setVisibility("100".equals(SdkConfig.licenseConfig.noPhoneRegisterStatus) ? View.VISIBLE : View.GONE);
            // The provider rows follow LoginManager's enabled types rather than license flags,
            // though they too are only updated when a license config exists.
            llTaptapLogin.setVisibility(LoginManager.getInstance().isTypeEnabled(LoginType.TAPTAP) ? View.VISIBLE : View.GONE);
            llDouyinLogin.setVisibility(LoginManager.getInstance().isTypeEnabled(LoginType.DOUYIN) ? View.VISIBLE : View.GONE);
            llWeixinLogin.setVisibility(LoginManager.getInstance().isTypeEnabled(LoginType.WEIXIN) ? View.VISIBLE : View.GONE);
            // The customer-service row shows only when customServiceStatusQQUrl is non-empty; null
            // or empty hides it.
            if (!TextUtils.isEmpty(SdkConfig.licenseConfig.customServiceStatusQQUrl)) {
                llKeFu.setVisibility(View.VISIBLE);
            } else {
                llKeFu.setVisibility(View.GONE);
            }
        }
    }
}
