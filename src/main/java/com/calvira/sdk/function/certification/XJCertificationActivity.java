/*
 * Real-name verification form that uses CertificationPresenter, with itself as the view. Submit
 * sends the name and ID number to the presenter unless the static verifyBlocked flag is set.
 * onCodeResult either returns RESULT_OK and closes, or counts failures: the first two re-enable
 * the button, the third to seventh lock it behind a 60-second countdown, and later failures set
 * verifyBlocked for every instance in the process. The param_boolean extra from newIntent controls
 * whether back closes the page and whether the back icon shows.
 */
package com.calvira.sdk.function.certification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpActivity;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.CertificationPresenter;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.widget.XJActionButton;
import com.calvira.sdk.ResourceHelper;

/**
 * 实名认证页面
 *
 */
public class XJCertificationActivity extends BaseMvpActivity<CertificationPresenter.CertificationView, CertificationPresenter> implements CertificationPresenter.CertificationView, View.OnClickListener {

    // 返回键
    @ViewId("iv_back")
    ImageView backIcon;

    /**
     * Shows the notice text, with one span of it colored red in initView.
     */
    @ViewId("tv_desc")
    TextView descView;

    // 真实名称编辑框
    @ViewId("et_real_name")
    EditText realNameInput;

    // 真实身份证号编辑框
    @ViewId("et_id_card")
    EditText idCardInput;

    // 确认按钮
    @ViewId("btn_certification")
    XJActionButton submitButton;

    // 记录失败次数
    private int failCount = 0;

    // 多次错误验证后显示60秒
    private int countdownSeconds = 60;

    // 验证次数过多后禁止继续验证
    public static boolean verifyBlocked = false;

    /**
     * Re-posts itself every second on the main-thread handler until countdownSeconds reaches zero.
     */
    private Runnable countdownTask;
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean backEnabled = true;


    @Override
    protected void initView() {
        backEnabled = getIntent().getBooleanExtra("param_boolean", true);
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // Trace: posted with 60, the runs show "60s", "59s" and so on down to "1s". The
                // 61st run, about 60 seconds later, restores the button and resets the counter for
                // the next lockout.
                if (countdownSeconds <= 0) {
                    submitButton.setEnabled(true);
                    submitButton.setText("确认");
                    submitButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("bg_xj_fill_btn"));
                    countdownSeconds = 60;
                    // Drops any other pending run of the task, so a duplicate post cannot keep
                    // counting.
                    handler.removeCallbacks(countdownTask);
                } else {
                    submitButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("border_shape_txv_solid_gray"));
                    submitButton.setText(countdownSeconds + "s");
                    countdownSeconds--;
                    handler.postDelayed(countdownTask, 1000);
                }
            }
        };

        // Hides the icon to match onBackPressed, which ignores back when the flag is false.
        if (!backEnabled) {
            backIcon.setVisibility(View.GONE);
        }

        //做个简单处理，方面更改标红的文字范围
        String fullText = "亲爱的玩家,根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》要求, 未实名账号不可体验游戏。";
        SpannableString spannableString = new SpannableString(fullText);
        // Character offsets into fullText, with end exclusive; update both if the text changes.
        int start = 65;
        int end = 78;
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(spannableString);
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(this);
    }


    @Override
    protected CertificationPresenter createPresenter() {
        return new CertificationPresenter();
    }

    @Override
    protected CertificationPresenter.CertificationView createView() {
        return this;
    }

    /**
     * decide whether dialog should be closed when press back key
     */
    @Override
    public void onBackPressed() {
        if (backEnabled) {
            // close dialog
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == submitButton.getId()) {
            // The flag is static, so one blocked instance blocks any later instance in the same
            // process.
            if (verifyBlocked) {
                submitButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("btn_unable_gray"));
                showMessage("您验证次数过多,请退出重试");
                return;
            }
            // Sends the raw field text, with the activity taken from ActivityStackManager.
            presenter.certify(ActivityStackManager.getInstance().getActivity(), realNameInput.getText().toString(), idCardInput.getText().toString());
        }
    }


    @Override
    protected String getLayoutName() {
        //这里使用固定的布局xml进行填充,结合预加载的控件id即可操作view
        return "activity_xj_certification";
    }


    /**
     * 实名认证结果
     */
    @Override
    public void onCodeResult(boolean result) {
        // 实名认证成功，直接关闭页面
        if (result) {
            finishWithSuccess();
        } else {
            // 失败
            if (failCount <= 8) {
                failCount++;
                if (failCount < 3) {
                    // 少于3次，就还可以继续验证
                    submitButton.setEnabled(true);
                } else if (failCount < 8) {
                    // 直接60s后可直接操作
                    submitButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("btn_unable_gray"));
                    submitButton.setEnabled(false);
                    countdownSeconds = 60;
                    // post, not postDelayed, so the first tick shows "60s" right away.
                    handler.post(countdownTask);
                } else {
                    XJCertificationActivity.verifyBlocked = true;
                }
            }
        }
    }


    /**
     * 实名认证成功，返回结果并关闭页面
     */
    private void finishWithSuccess() {
        // Gives the caller RESULT_OK before the page closes.
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Stores backEnable under param_boolean, which initView reads back into backEnabled.
     */
    public static Intent newIntent(Activity activity, boolean backEnable) {
        Intent intent = new Intent(activity, XJCertificationActivity.class);

        intent.putExtra("param_boolean", backEnable);

        return intent;
    }

}
