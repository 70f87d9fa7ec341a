/*
 * Asks the player to confirm leaving the game. onCreateView inflates the layout and then looks up
 * its views by name. Exit tears the app down through exitApp, while continue only dismisses the
 * dialog. The dialog is cancelable, so it can also be closed without choosing either button.
 */
package com.calvira.sdk.dialog.afterlogin;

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

public class ExitGameDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView btn_exit;
    private TextView btn_continue;
    private ImageView imgAdvert;
    private ImageView imageView;

    public ExitGameDialog() {
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).inflateLayout("dialog_exit_game");
        setupLayout();
        bindViews();
        return rootView;
    }

    private void setupLayout() {
    }

    private void bindViews() {
        // Views are resolved by resource name against rootView, so this must run after
        // inflateLayout has set rootView.
        btn_exit = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(rootView, "btn_exit");
        btn_continue = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(rootView, "btn_continue");
        imgAdvert = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(rootView, "img_advert");


        imageView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(rootView,"imageView");

        // The title image comes from the current theme, not from the layout.
        imageView.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(),"lq_img_panel_title"));
    }

    @Override
    public void registerListeners() {
        btn_exit.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        imgAdvert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are compared against the bound buttons, so a click on any other view, imgAdvert
        // included, falls through with no effect.
        if (viewId == btn_exit.getId()) {
            exitApp();
        } else if (viewId == btn_continue.getId()) {
            dismissDialog();
        }
    }

    /**
     * Shutdown order matters: the exit callback is read and invoked before clearCallBacks, which
     * would otherwise remove it, and user info is cleared before the process is ended.
     */
    private void exitApp() {
        ActivityStackManager.getInstance().finishAllActivities();

        if (CallBackManager.getInstance().getExitCallBack() != null) {
            CallBackManager.getInstance().getExitCallBack().onExit();
        }

        UserInfoManager.setUserInfo(null);
        CallBackManager.getInstance().clearCallBacks();


        // The system ActivityManager is reached through the activity held by ActivityStackManager,
        // and it is asked to kill this package's background processes.
        ActivityManager mActivityManager = (ActivityManager) ActivityStackManager.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.killBackgroundProcesses(ActivityStackManager.getInstance().getActivity().getPackageName());

        // The current process is killed, with System.exit(0) as the final step.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
