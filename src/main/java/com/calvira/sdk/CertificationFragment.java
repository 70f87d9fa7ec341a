/*
 * Collects a real name and an ID number and submits them through the presenter, which reports back
 * through onCodeResult. On success, the page type passed to newInstance decides the next step:
 * finish the activity, show the masked bound phone, or open the phone-binding form. The first two
 * failures only re-enable the button. The third to seventh lock it behind a 60-second countdown
 * run by a main-thread Handler, and the eighth sets a static flag that blocks further submits.
 */
package com.calvira.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;

public class CertificationFragment extends BaseMvpFragment<CertificationPresenter.CertificationView, CertificationPresenter> implements CertificationPresenter.CertificationView, View.OnClickListener {
    @ViewId("tool_bar")
    XjToolbarView toolBar;
    @ViewId("et_real_name")
    EditText realNameField;
    @ViewId("et_id_card")
    EditText idCardField;
    @ViewId("tv_desc")
    TextView descText;
    @ViewId("tv_certification")
    TextView certifyButton;
    /**
     * Read from the to_page_type argument in initView; on success, only -1, 0, 11 and 17 lead
     * anywhere.
     */
    private int pageType;

    /**
     * Counts failures for this instance only, while verifyLimitReached is static and outlives it.
     */
    private int failCount = 0;

    /**
     * Seconds left in a lockout; set to 60 when a lockout starts and again when it ends.
     */
    private int countdownSeconds = 60;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdownRunnable;

    /**
     * Once true, every later instance of this fragment refuses to submit, and no code here sets it
     * back.
     */
    public static boolean verifyLimitReached = false;

    private void handlePageType() {
        switch (pageType) {
            case -1:
            case 0:
                ActivityStackManager.getInstance().getActivity().finish();
                break;
            case 11:
            case 17:
                // Types 11 and 17 both open the masked phone view with type 11 when a number is
                // bound.
                if (UserInfoManager.getUserInfo().hasBindMobileNo()) {
                    navigateTo(PhoneNumberMasker.newInstance(UserInfoManager.getUserInfo().getNewBindMobileNo(), 11));
                } else {
                    navigateTo(BindPhoneFragment.newInstance());
                }
                break;
        }
    }

    @Override
    protected CertificationPresenter createPresenter() {
        return new CertificationPresenter();
    }

    @Override
    protected String getLayoutName() {
        return "fragment_xj_certification";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == certifyButton.getId()) {
            // Checked before the presenter call, so once the limit is hit a tap only greys the
            // button and shows a message.
            if (verifyLimitReached) {
                certifyButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("btn_unable_gray"));
                showMessage("您验证次数过多,请退出重试");
                return;
            }

            presenter.submitCertification(ActivityStackManager.getInstance().getActivity(), realNameField.getText().toString(), idCardField.getText().toString());
        }
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("param_string");
        }
        pageType = getArguments().getInt("to_page_type");
        if (pageType == 0) {
            toolBar.setUnbindPhoneViewVisibility(false);
        }

        // Runs once a second on the main looper: while seconds remain it shows the count and
        // reposts itself after 1000 ms, and at zero it restores the button and resets the count to
        // 60. For example, from 60 it shows 60s down to 1s and re-enables the button on the 61st
        // run, about 60 seconds after starting.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds <= 0) {
                    certifyButton.setEnabled(true);
                    certifyButton.setText("确认");
                    certifyButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("bg_xj_fill_btn"));
                    countdownSeconds = 60;
                    handler.removeCallbacks(countdownRunnable);
                } else {
                    certifyButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("border_shape_txv_solid_gray"));
                    certifyButton.setText(countdownSeconds + "s");
                    countdownSeconds--;
                    handler.postDelayed(countdownRunnable, 1000);
                }
            }
        };

        String fullText = "亲爱的玩家,根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》要求, 未实名账号不可体验游戏。";
        SpannableString spannableString = new SpannableString(fullText);
        // Colours characters 65 to 77 of the fixed notice red; these indices depend on this exact
        // text and must be recomputed if it changes.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), 65, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(spannableString);
    }

    @Override
    protected void initData() {
        toolBar.setTitle("用户实名认证");
        certifyButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Removes any pending tick so the countdown does not touch views after the fragment is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    protected CertificationPresenter.CertificationView createView() {
        return this;
    }

    public static CertificationFragment newInstance(int actionType) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("to_page_type", actionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCodeResult(boolean success) {
        if (success) {
            handlePageType();
        } else {
            // Trace: failures 1 and 2 re-enable the button, 3 to 7 start a countdown, 8 sets the
            // limit flag, the ninth sets it again, and from the tenth on nothing happens.
            if (failCount <= 8) {
                failCount++;
                if (failCount < 3) {
                    certifyButton.setEnabled(true);
                } else if (failCount < 8) {
                    certifyButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("btn_unable_gray"));
                    certifyButton.setEnabled(false);
                    countdownSeconds = 60;
                    handler.post(countdownRunnable);
                } else {
                    verifyLimitReached = true;
                }
            }

        }
    }
}
