/*
 * Shows a dialog where the user types an activation code and sends it to the server for checking
 * against the login name passed in through its arguments. The static factory stores the name and a
 * type flag in the argument bundle; onCreateView inflates the layout, reads them back and binds
 * the views, and the type picks the description and button text. The confirm button stays disabled
 * until the input holds text. A successful check reports to the callback and closes the dialog; a
 * failed one only shows the error, so the user can try another code.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.GameActivationCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.SimpleTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;

/**
 * 激活码弹窗
 */
public class ActivationCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    @ViewId(value = "iv_back")
    private ImageView backButton;

    @ViewId(value = "tv_describe")
    private TextView descText;

    @ViewId(value = "et_code")
    private EditText codeInput;

    @ViewId(value = "btn_confirm")
    private Button confirmButton;

    /**
     * Login name read from the arguments and sent with the check request; stays null when the
     * dialog was built without arguments.
     */
    private String loginName;
    /**
     * Type flag from the arguments: "1" and "2" choose different texts in initViews; any other
     * value keeps the layout's default texts.
     */
    private String type;

    @Override
    public void addListeners() {
        super.addListeners();
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        // Clears the same two listeners addListeners set, so the views no longer refer to this
        // dialog.
        backButton.setOnClickListener(null);
        confirmButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            goBack();
        } else if (v.getId() == confirmButton.getId()) {
            submitActivationCode();
        }
    }

    private void goBack() {
        dismissDialog();
    }

    /**
     * 提交验证激活码
     */
    private void submitActivationCode() {
        // Nothing is trimmed, so a code of only spaces counts as non-empty and is sent as typed.
        String activationCode = codeInput.getText().toString();
        if (TextUtils.isEmpty(activationCode)) {
            showToast("请输入激活码");
            return;
        }
        GameActivationCodeRequest request = new GameActivationCodeRequest();
        request.setCheckType("101");
        request.setActivationCode(activationCode);
        request.setLoginName(loginName);
        // The callback gets action code "100" and the raw response only when the server accepts
        // the code; on error it is never called and the dialog stays open.
        requestManager.execute(AccountApi.checkGameActivationCode(request), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                if (callback != null) {
                    callback.onActionResult("100", response);
                }
                dismissDialog();
            }

            @Override
            public void onError(XJNetworkException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and views come from the current top activity through ResourceHelper, not from the
        // inflater parameter.
        rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).inflateLayout("dialog_game_activation_code");
        // Arguments must be read before initViews, because initViews picks its texts from type.
        readArguments();
        initViews();
        doNothing();
        return rootView;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        loginName = arguments.getString("name");
        type = arguments.getString("type");
    }

    private void initViews() {
        // Fills the @ViewId fields; every later line that touches a view depends on this binding
        // running first.
        ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).bindViews(rootView, this);
        // Starts disabled because the input starts empty; the watcher below re-enables it once one
        // character is present.
        confirmButton.setEnabled(false);
        ViewUtil.setFocusable(codeInput);
        codeInput.requestFocus();
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    setConfirmEnabled(true);
                } else {
                    setConfirmEnabled(false);
                }
            }
        });

        //type:
        //1 注册激活码
        //2 登录激活码
        if ("1".equals(type)) {
            descText.setText("激活码仅可使用一次,用后即废!");
            confirmButton.setText("注册");
        } else if ("2".equals(type)) {
            descText.setText("激活有效期限已过,需使用新激活码激活!");
        }
    }

    /**
     * Besides enabling or disabling, swaps the background so the button looks active or gray.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setEnabled(true);
            confirmButton.setBackground(ThemeManager.getInstance().getPinkBorderDrawable(ActivityStackManager.getInstance().getActivity()));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackground(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("border_shape_txv_solid_gray"));
        }
    }

    public static ActivationCodeDialog newInstance(String name, String type) {
        Bundle bundle = new Bundle();
        // These keys must match the ones readArguments reads back.
        bundle.putString("name", name);
        bundle.putString("type", type);
        ActivationCodeDialog fragment = new ActivationCodeDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void doNothing() {
    }
}
