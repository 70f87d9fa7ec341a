/*
 * Change-password page. updatePassword checks the three fields in order, builds an
 * UpdatePwdRequest with the old and new passwords and the logged-in user's ids, and passes it to
 * sendUpdate. sendUpdate is static and takes the page and RequestManager as arguments, so another
 * page can send through it with its own manager; its callbacks reach the activity only through the
 * page it was given.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BaseFragment;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.update.UpdatePwdResponse;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;

/**
 * 修改密码：输入旧密码和两次新密码
 */
public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {
    @ViewId("tool_bar")
    private XjToolbarView toolBar;
    @ViewId("et_old_password")
    private EditText oldPasswordEdit;
    @ViewId("et_password")
    private EditText passwordEdit;
    @ViewId("et_re_password")
    private EditText rePasswordEdit;
    @ViewId("tv_update_password")
    private TextView updateButton;

    /**
     * Owned by this page and cancelled in onDestroy; sendUpdate is given this manager rather than
     * creating its own.
     */
    private RequestManager requestManager = new RequestManager();

    @Override
    protected String getLayoutName() {
        return "fragment_xj_modify_password";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        toolBar.setTitle("修改密码");
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == updateButton.getId()) {
            updatePassword();
        }
    }

    private void updatePassword() {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String rePassword = rePasswordEdit.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast: empty old password
        // first, then the new password's rules, then the repeat.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast("请输入旧密码", getActivity());
            return;
        }
        // CheckUtil gives an empty message for a valid password and the reason otherwise.
        String tips = CheckUtil.checkPasswdVaild(password);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.showToast(tips, getActivity());
            return;
        }
        // Both fields were trimmed, so "abc " and "abc" count as the same.
        if (!password.equals(rePassword)) {
            ToastUtil.showToast("两次密码输入不一致", getActivity());
            return;
        }
        UpdatePwdRequest request = new UpdatePwdRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no logged-in user, userNo and loginName stay unset and the request is still sent.
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
        }
        request.setLoginPwd(oldPassword);
        request.setNewLoginPwd(password);
        sendUpdate(this, requestManager, request);
    }

    /**
     * Sends the password change; success marks the user and closes the page, a refusal shows the
     * server's message. ForgetPasswordFragment sends through it too.
     */
    static void sendUpdate(final BaseFragment page, RequestManager requestManager, UpdatePwdRequest request) {
        requestManager.execute(AccountApi.updatePassword(request), new RequestManager.DataCallback<DataResponse<UpdatePwdResponse>>() {
            @Override
            public void onSuccess(DataResponse<UpdatePwdResponse> response) {
                // The user is read again when the response arrives; if nobody is logged in then,
                // the flag is skipped.
                if (UserInfoManager.getUserInfo() != null) {
                    UserInfoManager.getUserInfo().hasChangePwd = true;
                }
                // By now the page may be detached, so activity can be null. The toast receives it
                // as it is, and finish is guarded.
                Activity activity = page.getActivity();
                ToastUtil.showToast("修改密码成功！", activity);
                if (activity != null) {
                    // This finishes the host activity, not only this fragment.
                    activity.finish();
                }
            }

            @Override
            public void onError(XJNetworkException exception) {
                // Refusals and network failures both show the exception's message, and nothing
                // else changes.
                ToastUtil.showToast(exception.getMessage(), page.getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        // This is the same manager that carried the update request, so cancelAll covers it too.
        requestManager.cancelAll();
        super.onDestroy();
    }
}
