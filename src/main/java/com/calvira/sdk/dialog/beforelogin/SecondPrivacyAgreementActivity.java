/*
 * Asks the user to accept the user agreement and privacy policy before a login goes ahead. The
 * message has two clickable spans that open those documents as dialogs without leaving the screen.
 * Confirm sets RESULT_OK and finishes; cancel finishes without setting a result, so the caller
 * sees the activity default of RESULT_CANCELED. The confirm label is supplied by the caller
 * through createIntent.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;

/**
 * 二次隐私协议弹框
 */

public class SecondPrivacyAgreementActivity extends BaseXJActivity implements View.OnClickListener {

    @ViewId("tv_message")
    private TextView tv_message;

    @ViewId("tv_cancle")
    private TextView tv_cancle;

    @ViewId("btn_confirm")
    private Button btn_confirm;

    /**
     * Set in readButtonText from the "btn_text" extra; stays null when there is no intent or no
     * extra.
     */
    private String btnText;

    @Override
    protected String getLayoutName() {
        return "dialog_second_privacy_agreement";
    }

    @Override
    protected void initData() {

    }

    /**
     * 创建启动页面的Intent，携带确认按钮文字
     */
    public static Intent createIntent(Context context, String btnText){
        Intent intent = new Intent(context, SecondPrivacyAgreementActivity.class);
        intent.putExtra("btn_text", btnText);
        return intent;
    }

    private void readButtonText(){
        Intent intent = getIntent();
        if (intent == null) {
            return ;
        }
        btnText =intent.getStringExtra("btn_text");
    }

    @Override
    protected void initView() {

        readButtonText();

        SpannableString message = new SpannableString("已阅读并同意《用户协议》和《隐私政策》,您的个人信息将被严格保管");
        //设置超链接
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserAgreementDialog.newInstance(0).showDialog(getFragmentManager());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ThemeManager.getInstance().getButtonColor(SecondPrivacyAgreementActivity.this));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyPolicyFragment.newInstance(0).showDialog(getFragmentManager());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ThemeManager.getInstance().getButtonColor(SecondPrivacyAgreementActivity.this));
                ds.setUnderlineText(false);
            }
        };

        // Offsets count chars in the fixed message: the six chars before the first bracket put its
        // title at 6 to 11 (end 12 is exclusive), and the single char after it puts the second
        // title at 13 to 18 (end 19). Changing the wording means recounting both ranges.
        message.setSpan(userAgreement, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(privacyPolicy, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_message.setText(message);
        // LinkMovementMethod is what lets the spans receive taps. A highlight color of 0 is fully
        // transparent, so tapped links show no selection tint.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setHighlightColor(0);

        btn_confirm.setText(btnText);
        btn_confirm.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_confirm.getId()) {
            setResult(RESULT_OK);
            // Only confirm sets a result; the caller starts the login only when it receives
            // RESULT_OK.
            finish();//结束当前的activity的生命周期
        } else if (v.getId() == tv_cancle.getId()) {
            finish();
        }
    }

}
