/*
 * Shows a modal tip with an HTML-formatted message and one confirm button whose label the caller
 * supplies. newInstance stores both strings in the fragment arguments. onCreateView inflates the
 * layout, reads the strings back into fields and then binds the views, in that order because
 * setupViews reads message and btn_text. While the listeners are registered the back key is
 * swallowed, so the confirm button is the way out; it forwards to the ClickCallback set through
 * setCallback, and the dialog never dismisses itself.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.manager.ActivityStackManager;

public class AccountTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    @ViewId("tv_message")
    private TextView tv_message;

    @ViewId("btn_confirm")
    private Button btn_confirm;

    @ViewId("imageView6")
    private ImageView iv_logo;

    private String message;
    private String btn_text;

    private ClickCallback callback;

    /**
     * The strings go into the arguments Bundle rather than straight into fields, so the framework
     * keeps them when it recreates the fragment.
     */
    public static AccountTipsDialog newInstance(String message, String btn_text) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("btn_text", btn_text);
        AccountTipsDialog fragment = new AccountTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments, message and btn_text stay null.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        message = arguments.getString("message");
        btn_text = arguments.getString("btn_text");
    }

    private void setupViews() {
        // Fills every @ViewId field from rootView; the field accesses below and in
        // registerListeners depend on this having run.
        ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).injectViews(rootView, this);

        // Flag 0 is the legacy HTML mode, so the message may carry simple markup tags.
        tv_message.setText(HtmlCompat.fromHtml(message,0));
        btn_confirm.setText(btn_text);

        iv_logo.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(),"lq_icon_logo"));
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        btn_confirm.setOnClickListener(this);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up events of the back key, so it
                // cannot close the dialog; other keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        btn_confirm.setOnClickListener(null);

        getDialog().setOnKeyListener(null);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a tap on the button does nothing.
        if (callback == null) {
            return;
        }
        if (v.getId() == btn_confirm.getId()) {
            callback.clickCallback();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).inflateLayout("dialog_account_tips");
        readArguments();
        setupViews();
        return rootView;
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public interface ClickCallback {
        void clickCallback();
    }
}
