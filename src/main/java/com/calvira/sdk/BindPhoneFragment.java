/*
 * Screen for binding a phone number. The user types a number and taps the send-code view, which
 * asks BindPhonePresenter for an SMS code. The user then taps the bind button to submit the number
 * and code. The presenter answers through the VerifyView callbacks: a successful send starts the
 * TimeTextView countdown, and a successful verification pushes a confirmation fragment onto the
 * current CalviRaActivity. initData dereferences the @ViewId fields, so they must already be bound
 * when it runs.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.widget.TimeTextView;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseMvpFragment<BindPhonePresenter.VerifyView,BindPhonePresenter> implements BindPhonePresenter.VerifyView,View.OnClickListener {
    @ViewId("tool_bar")
    private XjToolbarView toolBar;
    @ViewId("et_phone")
    private EditText phoneEdit;
    @ViewId("et_code")
    private EditText codeEdit;
    @ViewId("tv_send_code")
    private TimeTextView sendCodeView;
    @ViewId("tv_bind_phone")
    private TextView bindPhoneButton;
    public BindPhoneFragment(){

    }

    public static BindPhoneFragment newInstance(){
        return new BindPhoneFragment();
    }


    /**
     * Trims surrounding spaces from the number and passes it, with the fixed argument 2, to the
     * presenter. The outcome arrives later in onSendCodeResult.
     */
    private void requestSmsCode(){
        String phone = phoneEdit.getText().toString().trim();
        presenter.sendVerifyCode(ActivityStackManager.getInstance().getActivity(),phone, 2);
    }



    @Override
    public void onVerifyResult(boolean isSuccess) {
        // A failed verification ends here, and this method shows nothing to the user.
        if (!isSuccess)return;
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // The confirmation is pushed only when the current activity is a CalviRaActivity.
        // Otherwise the success produces no visible result.
        if (activity !=null && activity instanceof CalviRaActivity){
            ((CalviRaActivity)activity).pushFragment(
                    DialogFragmentFactory.create("绑定手机号","您已成功绑定手机号"));
        }

    }

    @Override
    public void onSendCodeResult(boolean isSuccess) {
        if (isSuccess) {
            // The countdown starts only after the send request succeeds. On failure the view is
            // left as it was.
            sendCodeView.start();
        }
    }

    @Override
    protected void initData() {
        toolBar.setTitle("绑定手机号");
        sendCodeView.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        sendCodeView.setBackgroundDrawable(null);
    }



    @Override
    protected String getLayoutName() {
        return "fragment_xj_bind_phone";
    }

    @Override
    protected BindPhonePresenter.VerifyView createView() {
        return this;
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View view) {
        // The two click targets are told apart by view id, so they need distinct ids in the
        // layout.
        if (view.getId()==sendCodeView.getId()){
            requestSmsCode();
        }else if (view.getId() == bindPhoneButton.getId()) {
            // Submits the raw text of both fields, and the result comes back through
            // onVerifyResult.
            presenter.verifyNewPhone(ActivityStackManager.getInstance().getActivity(),phoneEdit.getText().toString(), codeEdit.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
