/*
 * Shows the same tip layout as the account tip dialog, but as a full activity started from
 * createIntent, with the message and button label carried as intent extras. initView reads the
 * extras before setting the texts. The confirm button simply finishes the activity.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.manager.ActivityStackManager;

public class ImmaturityRemainingAvailableTipsActivity extends BaseXJActivity implements View.OnClickListener {

    @ViewId("tv_message")
    private TextView tv_message;

    @ViewId("btn_confirm")
    private Button btn_confirm;

    @ViewId("imageView6")
    private ImageView iv_logo;


    private String message;
    private String btn_text;

    public static Intent createIntent(Context context, String message, String btn_text) {
        Intent intent = new Intent(context, ImmaturityRemainingAvailableTipsActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("btn_text", btn_text);
        return intent;
    }

    /**
     * With no intent, message and btn_text stay null.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        message = intent.getStringExtra("message");
        btn_text = intent.getStringExtra("btn_text");
    }

    @Override
    protected void initView() {
        readExtras();
        // Uses the @ViewId fields directly, since nothing in this class injects them; the HTML
        // message is parsed in legacy mode.
        tv_message.setText(HtmlCompat.fromHtml(message,0));
        btn_confirm.setText(btn_text);

        btn_confirm.setOnClickListener(this);
        // The themed logo is resolved through the activity held by ActivityStackManager, not
        // through this one.
        iv_logo.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(),"lq_icon_logo"));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == btn_confirm.getId()) {
            finish();
        }
    }

    @Override
    protected String getLayoutName() {
        return "dialog_account_tips";
    }

    @Override
    protected void initData() {
    }

}
