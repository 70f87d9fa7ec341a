package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.function.agreen.PrivacyAgreementDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start-up dialogs open under Robolectric: the licensing agreement dialog with its layout,
 * whose agree button stores what SdkInitializer.checkPrivacyStatus reads, and DialogBuilder's
 * system alert with the message and buttons its callers chain.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {

    private ActivityController<Activity> controller;
    private Activity activity;
    private Config savedConfig;

    @Before
    public void setUp() {
        savedConfig = SdkConfig.licenseConfig;
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        SdkConfig.licenseConfig = savedConfig;
        controller.destroy();
    }

    @Test
    public void privacyAgreementDialogShowsItsLayoutAndAgreeStoresConsent() {
        Config config = new Config();
        config.licensingAgreementStatus = "100";
        config.licensingAgreementStatusDay = "7";
        config.licensingAgreementStatusUrl = "";
        SdkConfig.licenseConfig = config;
        SdkConfig.isSkipLicensing = false;
        SdkConfig.isAutoInit = false;
        PreferenceStore store = PreferenceStore.getInstance(activity);
        store.putBoolean("isFirst", true);
        store.putString("licensingAgreementStatusDay", "");
        store.putBoolean("isSendDeviceInfo", false);
        store.putBoolean("isStorageInfo", false);

        final String[] result = new String[1];
        PrivacyAgreementDialog dialog = PrivacyAgreementDialog.newInstance();
        dialog.setActionCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(String code, Object data) {
                result[0] = code;
            }
        }).show(activity.getFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog.getDialog());
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        View root = dialog.getView();
        ResourceHelper helper = ResourceHelper.getInstance(activity);
        assertTrue(helper.findView(root, "webView") instanceof WebView);
        Button agree = (Button) helper.findView(root, "btn_agree");
        assertEquals("同意", agree.getText().toString());
        assertNull(result[0]);

        assertTrue(agree.performClick());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("100", result[0]);
        assertFalse(store.getBoolean("isFirst", true));
        assertEquals("7", store.getString("licensingAgreementStatusDay", ""));
        assertTrue(store.getBoolean("isSendDeviceInfo", false));
        assertTrue(store.getBoolean("isStorageInfo", false));
        assertTrue(SdkConfig.isSkipLicensing);
        assertTrue(SdkConfig.isAutoInit);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dialogBuilderShowsAnAlertWithTheChainedMessageAndButtons() {
        final int[] clicked = {0};
        DialogBuilder builder = DialogBuilder.create(activity, DialogBuilder.DialogType.ALERT)
                .setMessage("初始化失败,是否重试")
                .setCancelable(false)
                .setNegativeButton("离开游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked[0] = which;
                    }
                }).setPositiveButton("点击重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked[0] = which;
                    }
                });
        // Shown once the chain is done, on the main looper's next turn.
        assertFalse(builder.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(builder.isShowing());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败,是否重试", shadowOf(alert).getMessage().toString());
        assertEquals("离开游戏", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("点击重试", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(builder.isShowing());
    }

    @Test
    public void dialogBuilderConfirmHasOneButton() {
        DialogBuilder builder = DialogBuilder.create(activity, DialogBuilder.DialogType.CONFIRM)
                .setMessage("游客体验时间已到")
                .setCancelable(false)
                .setButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(builder.isShowing());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我知道了", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
