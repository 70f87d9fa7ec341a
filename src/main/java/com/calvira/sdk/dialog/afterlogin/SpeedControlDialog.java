/*
 * Lets the player pick a game speed from 1 to 10 with a seek bar or with minus and plus buttons,
 * and writes it to SdkConfig.gameSpeed only on confirm. The field speed is the working value: the
 * buttons change it and move the seek bar, the seek bar listener recomputes it from the progress,
 * and updateSpeedText copies it into tv_speed. Progress is kept at speed minus one, so the bar's
 * range 0 to 9 maps to speeds 1 to 10.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.manager.ActivityStackManager;

public class SpeedControlDialog extends BaseDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    @ViewId("seek_bar")
    private SeekBar seek_bar;

    @ViewId("ib_sub_speed")
    private ImageButton ib_sub_speed;

    @ViewId("ib_add_speed")
    private ImageButton ib_add_speed;

    @ViewId("tv_speed")
    private TextView tv_speed;

    @ViewId("btn_back")
    private Button btn_back;

    @ViewId("btn_confirm")
    private Button btn_confirm;

    @ViewId("textView11")
    private TextView tv_speed_tip;

    @ViewId("textView8")
    private TextView tv_speed_label;

    /**
     * The initial value comes from SdkConfig.gameSpeed and is written back only on confirm.
     */
    private int speed = SdkConfig.gameSpeed;

    /**
     * Needs the views injected in setupViews; the seek bar listener is what keeps speed in step
     * with the bar.
     */
    @Override
    public void registerListeners() {                //设置点击监听器
        super.registerListeners();
        ib_sub_speed.setOnClickListener(this);
        ib_add_speed.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        seek_bar.setOnSeekBarChangeListener(this);

    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        ib_sub_speed.setOnClickListener(null);
        ib_add_speed.setOnClickListener(null);
        btn_back.setOnClickListener(null);
        btn_confirm.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ib_sub_speed.getId()) {
            decreaseSpeed();
        } else if (viewId == ib_add_speed.getId()) {
            increaseSpeed();
        } else if (viewId == btn_back.getId()) {
            cancelSpeed();
        } else if (viewId == btn_confirm.getId()) {
            confirmSpeed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).inflateLayout("dialog_control_speed");


        setupViews();
        return rootView;
    }


    private void setupViews() {
        ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).injectViews(rootView, this);

        // The bar starts from the initial speed; for example speed 3 gives progress 2, and
        // setMax(9) gives the bar ten positions.
        seek_bar.setProgress(speed - 1);
        seek_bar.setMax(9);
        updateSpeedText();


        tv_speed_tip.setTextColor(ThemeManager.getInstance().getButtonColor(ActivityStackManager.getInstance().getActivity()));
        tv_speed_label.setText(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getString(ThemeManager.getInstance().buildPlatformKey("xj_game_speed")));
    }

    /**
     * Stops at 10, which is progress 9. Otherwise the new progress fires onProgressChanged, which
     * recomputes speed and the label: speed 4 becomes 5, progress 4, label "+5".
     */
    private void increaseSpeed() {
        if (speed >= 10) {
            showToast("超过最大调整速度");

            return;
        }
        speed++;
        seek_bar.setProgress(speed - 1);
    }

    /**
     * Works like increaseSpeed, with the floor at 1, which maps to progress 0.
     */
    private void decreaseSpeed() {
        if (speed <= 1) {
            showToast("超过最小调整速度");
            return;
        }
        speed--;
        seek_bar.setProgress(speed - 1);
    }

    /**
     * Closes without writing speed back, so any change made in the dialog is dropped.
     */
    private void cancelSpeed() {
        SdkConfig.isDebug = true;
        dismissDialog();
    }

    /**
     * Writes the working speed into the shared SdkConfig.gameSpeed before closing; a later dialog
     * instance starts from that value, because the field initializer reads it.
     */
    private void confirmSpeed() {
        SdkConfig.isDebug = true;
        SdkConfig.gameSpeed = speed;
        dismissDialog();
    }

    private void updateSpeedText() {
        // Within 1..10 this always prints a leading "+". The other branch applies only if gameSpeed
        // starts at 0 or below.
        if (speed > 0) {
            tv_speed.setText("+" + speed);
        } else {
            tv_speed.setText(String.valueOf(speed));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs both for user drags and for setProgress calls from the buttons, so it is the single
        // place where speed follows the bar.
        speed = progress + 1;
        updateSpeedText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reads the progress again when a drag starts, so the label is right even before the first
        // change.
        speed = seekBar.getProgress() + 1;
        updateSpeedText();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


}
