/*
 * Provides a floating view that inflates the "float_view_hide_area" layout and exposes three of
 * its relative layouts and its own screen position. createView inflates the layout, looks up the
 * layouts and registers this view as its own system-UI visibility listener. Whenever system UI
 * visibility changes, it reapplies sticky immersive fullscreen flags to itself and its root view,
 * so the status and navigation bars are hidden again. The Android callbacks for attach, detach,
 * configuration and window visibility only pass through to the base class.
 */
package com.calvira.sdk.function.floatview;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.floatview.base.BaseFloatingView;

public class CalviRaHideAreaFloatView extends BaseFloatingView implements View.OnSystemUiVisibilityChangeListener {

    private View floatView;
    private RelativeLayout hideAreaLayout;
    private RelativeLayout hideAreaSelectLayout;
    private RelativeLayout hideAreaUnselectLayout;

    private static final String TAG = CalviRaHideAreaFloatView.class.getSimpleName();


    /**
     * Sets the same flags on the root view and on this view. With sticky immersive mode, bars that
     * the user swipes into view hide again on their own.
     */
    private void hideSystemUI() {
        System.out.println("hideSystemUI");
        System.out.println(
                getRootView()
        );
        System.out.println(
                this
        );

        // Hide the status and navigation bars in sticky immersive mode.
        getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    private void registerUiVisibilityListener() {
        setOnSystemUiVisibilityChangeListener(this);
    }

    /**
     * Must run after floatView is inflated, since all three lookups search inside it.
     */
    private void findViews() {
        hideAreaLayout = ResourceHelper.getInstance(context).findView(floatView, "rl_hide_area");
        hideAreaSelectLayout = ResourceHelper.getInstance(context).findView(floatView, "rl_hide_area_select");
        hideAreaUnselectLayout = ResourceHelper.getInstance(context).findView(floatView, "rl_hide_area_unselect");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;
    }

    /**
     * Inflates, then finds the views, then registers the listener, in that order.
     */
    @Override
    public View createView(LayoutInflater layoutInflater) {
        floatView = ResourceHelper.getInstance(context).inflateLayout("float_view_hide_area");
        findViews();
        registerUiVisibilityListener();
        return floatView;
    }

    public RelativeLayout getRlHideArea() {
        return hideAreaLayout;
    }

    public RelativeLayout getRlHideAreaSelect() {
        return hideAreaSelectLayout;
    }

    public RelativeLayout getRlHideAreaUnSelect() {
        return hideAreaUnselectLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both visibility callbacks call hideSystemUI, so a single change can apply the flags twice.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        hideSystemUI();
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visibility) {
        super.onWindowSystemUiVisibilityChanged(visibility);
        Log.i(TAG, "onWindowSystemUiVisibilityChanged viviable = " + visibility);
        hideSystemUI();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Returns the view's top-left corner as {x, y} in screen pixels.
     */
    public int[] getLocation() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        return location;
    }

    /**
     * Protected, so only this package or subclasses can create instances; the base class receives
     * null.
     */
    protected CalviRaHideAreaFloatView() {
        super(null);
    }
}
