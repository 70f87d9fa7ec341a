/*
 * Shows an error notice that cannot be cancelled and whose only action is to exit the game. show
 * creates the dialog and attaches it through the activity's fragment manager. onCreateView
 * inflates the layout and binds the views by name. The exit click finishes all activities, runs
 * and then clears the SDK callbacks, clears user info, dismisses the dialog and kills the process.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.manager.UserInfoManager;

public class ExitGameErrorDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView exit;
    private TextView error_msg;
    private ImageView imageView;

    public ExitGameErrorDialog() {
        // Because it is not cancelable, back presses and outside touches leave it open, and the
        // exit button is the only way out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).inflateLayout("dialog_exit_game_error");
        bindViews();
        return rootView;
    }

    private void bindViews() {
        exit = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(rootView, "btn_exit");

        error_msg = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(rootView, "tv_error_msg");
        // The message text comes from a format string resource filled with a fixed code argument.
        error_msg.setText(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getFormattedString("xj_tip_f_game_error", "13032"));




        imageView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(rootView,"imageView");

        imageView.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(),"lq_img_panel_title"));
    }

    @Override
    public void registerListeners() {
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == exit.getId()) {
            // 这里需要退出
            // 关闭所有的activity
            ActivityStackManager.getInstance().finishAllActivities();

            // The exit callback must run before clearCallBacks below, which would otherwise remove
            // it.
            if (CallBackManager.getInstance().getExitCallBack() != null) {
                CallBackManager.getInstance().getExitCallBack().onExit();
            }

            // 退出操作
            UserInfoManager.setUserInfo(null);
            CallBackManager.getInstance().clearCallBacks();
            dismissDialog();   // 关闭游戏错误弹框


            // Once the user state is reset, background processes of the package are killed, then
            // the current process itself, with System.exit as the last step.
            ActivityManager mActivityManager = (ActivityManager) ActivityStackManager.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.killBackgroundProcesses(ActivityStackManager.getInstance().getActivity().getPackageName());

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Returns the dialog so the caller can keep a handle to it; showDialog receives the platform
     * android.app fragment manager, not a support one.
     */
    public static ExitGameErrorDialog show(Activity activity) {
        ExitGameErrorDialog exitGameErrorDialog = new ExitGameErrorDialog();
        exitGameErrorDialog.showDialog(activity.getFragmentManager());
        return exitGameErrorDialog;
    }
}
