/*
 * Runs a help screen with buttons for the privacy policy, the user agreement and problem feedback,
 * plus a back icon. initView shows or hides the feedback button from SdkConfig.licenseConfig and
 * then registers the click listeners, which onDestroy clears. The policy and agreement buttons
 * open their dialogs over this activity. A feedback tap sets SdkConfig.isAutoInit, saves it to
 * preferences and, 300 ms later, opens ProblemFeedbackDialog with feedback type "102", today's
 * date, an empty oaid and type 2.
 */
package com.calvira.sdk.function.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvira.sdk.PreferenceStore;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyFragment;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.util.common.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

//帮助与反馈弹出页面
public class UserHelpPowerActivity extends BaseXJActivity implements
        View.OnClickListener, View.OnFocusChangeListener {

    private static final Logger log = Logger.getLogger(UserHelpPowerActivity.class);

	/*************************** views ***************************/

    @ViewId("power_agreement")
    private Button powerAgreementButton;
    @ViewId("power_policy")
    private Button powerPolicyButton;
    @ViewId("feedback_question")
    private Button feedbackQuestionButton;
    @ViewId("power_icon_back")
    private ImageView powerBackIcon;

    /**
     * Builds a plain Intent with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, UserHelpPowerActivity.class);
    }

    /**
     * Supplies the layout resource name requested by the overridden base-class method.
     */
    @Override
    protected String getLayoutName() {
        return "activity_home_power";
    }

    private void onBackIconTap() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 打开问题反馈
     */
    private void openFeedbackQuestion() {
        finishWithFeedbackDialog();
    }

    /**
     * 获取传递的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
    }

    /**
     * The flag and the "isStorageInfo" preference are written before the dialog is scheduled. The
     * try block covers only creating and posting to the Handler; exceptions thrown inside run()
     * later are not caught here.
     */
    private void finishWithFeedbackDialog() {
        SdkConfig.isAutoInit = true;
        PreferenceStore.getInstance(UserHelpPowerActivity.this).putBoolean("isStorageInfo", SdkConfig.isAutoInit);
        try {
            Handler mHandler = new Handler();
            // The runnable runs 300 ms later on the thread that created the Handler. It shows the
            // dialog through this activity's fragment manager, so this activity stays beneath it.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    long dateTime = System.currentTimeMillis();
                    Date date = new Date(dateTime);
                    // Formats the current time as year-month-day in the device's default time zone
                    // and locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String data_time = simpleDateFormat.format(date);
                    ProblemFeedbackDialog dialog = ProblemFeedbackDialog.newInstance(
                            "102",
                            data_time, "", 2);
                    dialog.showDialog(getFragmentManager());
                }
            }, 300);
        } catch (Exception e) {
            LogUtil.debugM("feedback_question Exception");
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {

        // licenseConfig is used without a null check, so it must be set before this activity
        // starts. A null or empty status leaves the button with its layout-defined visibility, and
        // only the exact string "100" shows it.
        Config config = SdkConfig.licenseConfig;
        if (!TextUtils.isEmpty(config.mobileFeedbackButtonStatus)) {
            if ("100".equals(config.mobileFeedbackButtonStatus)) {
                LogUtil.debug("mobileFeedbackButtonStatus   = " + config.mobileFeedbackButtonStatus);
                feedbackQuestionButton.setVisibility(View.VISIBLE);
            } else {
                LogUtil.debug("mobileFeedbackButtonStatus   = " + config.mobileFeedbackButtonStatus);
                feedbackQuestionButton.setVisibility(View.GONE);
            }
        }
        readIntent();
        setClickListeners();
    }

    /**
     * Called from initView, after the annotated views are available.
     */
    public void setClickListeners() {
        // Title bar.
        powerBackIcon.setOnClickListener(this);

        powerPolicyButton.setOnClickListener(this);
        powerAgreementButton.setOnClickListener(this);
        feedbackQuestionButton.setOnClickListener(this);

    }

    public void clearClickListeners() {
        // Title bar.
        powerBackIcon.setOnClickListener(null);

        powerPolicyButton.setOnClickListener(null);
        feedbackQuestionButton.setOnClickListener(null);
        powerAgreementButton.setOnClickListener(null);
    }

    /**
     * Dispatches by view id. The back icon calls finish and then onBackIconTap, which does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == powerPolicyButton.getId()) {
            //隐私政策
            PrivacyPolicyFragment
                    .newInstance(0)
                    .showDialog(getFragmentManager());
        } else if (v.getId() == powerAgreementButton.getId()) {
            //用户协议
            UserAgreementDialog
                    .newInstance(0)
                    .showDialog(getFragmentManager());
        } else if (v.getId() == powerBackIcon.getId()) {
            finish();
            onBackIconTap();
        } else if (v.getId() == feedbackQuestionButton.getId()) {
            //log_问题反馈
            openFeedbackQuestion();
        }

    }

    /**
     * Detaches all four click listeners after the base class's onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearClickListeners();
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

}
