/*
 * Checks an entered real name and ID number through the shared presenter's verifyCertification. On
 * success it routes by the page type from newInstance the same way the certification form does: it
 * finishes the activity for -1 or 0, and opens the masked phone or phone binding for 11 or 17.
 * This form has no failure counter or lockout.
 */
package com.calvira.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;

public class CheckCertificationFragment extends BaseMvpFragment<CertificationPresenter.CertificationView, CertificationPresenter> implements CertificationPresenter.CertificationView, View.OnClickListener {
    @ViewId("tool_bar")
    XjToolbarView toolBar;
    @ViewId("et_real_name")
    EditText realNameField;
    @ViewId("et_id_card")
    EditText idCardField;
    @ViewId("tv_certification")
    TextView certifyButton;
    private int pageType;

    /**
     * Any other page type leaves the fragment open after a successful check.
     */
    private void handlePageType() {
        switch (pageType) {
            case -1:
            case 0:
                ActivityStackManager.getInstance().getActivity().finish();
                break;
            case 11:
            case 17:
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
        return "fragment_xj_check_certification";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == certifyButton.getId()) {
            // No limit check here, unlike the certification form, so every tap reaches the
            // presenter.
            presenter.verifyCertification(ActivityStackManager.getInstance().getActivity(), realNameField.getText().toString(), idCardField.getText().toString());
        }
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // pageType is read only when arguments exist; without them it stays 0, which finishes the
        // activity on success.
        if (bundle != null) {
            bundle.getString("phone");
            pageType = getArguments().getInt("to_page_type");

        }
    }

    @Override
    protected void initData() {
        toolBar.setTitle("验证实名认证");

        certifyButton.setOnClickListener(this);
    }

    @Override
    protected CertificationPresenter.CertificationView createView() {
        return this;
    }

    /**
     * Stores the action type under to_page_type, which initView reads back.
     */
    public static CheckCertificationFragment newInstance(int actionType) {
        CheckCertificationFragment fragment = new CheckCertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("to_page_type", actionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCodeResult(boolean success) {
        // Only success is handled; a failed check leaves the form as it is so the user can try
        // again.
        if (success) {
            handlePageType();
        }
    }
}
