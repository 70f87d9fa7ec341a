/*
 * A draggable floating button. It takes every touch away from its children and handles it here. A
 * drag beyond the touch slop moves its window through WindowManager, and a touch that never moved
 * counts as a click, which opens a screen through ActivityLauncher. setParams must be given the
 * window's layout params before the first touch, or onTouchEvent throws.
 */
package com.calvira.sdk.function.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.calvira.sdk.ActivityLauncher;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.floatview.base.BaseFloatingView;

/**
 * 悬浮球：可拖动，点击打开用户中心
 */
public class FloatView extends BaseFloatingView implements View.OnClickListener {

    private Activity activity;
    private WindowManager windowManager;
    /**
     * 悬浮球所在窗口的布局参数，拖动时更新其位置
     */
    private WindowManager.LayoutParams params;
    private int touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean moved;

    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return ResourceHelper.getInstance(context).inflateLayout("float_view");
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means the inflated content never receives touches, so every gesture
        // reaches onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The window position at touch-down is the base that every later move adds its
                // total offset to, so rounding errors do not build up.
                downX = params.x;
                downY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                // Example with a slop of 8: a 5 px move stays a tap, and a 20 px move marks a drag
                // and shifts params.x by 20. Once set, moved stays true until the next down, so
                // the button then follows even small moves.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    params.x = downX + dx;
                    params.y = downY + dy;
                    windowManager.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag never clicks. ACTION_CANCEL is not handled, so a cancelled gesture
                // neither clicks nor resets anything.
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // 打开用户中心
        ActivityLauncher.startActivity(activity, 10);
    }
}
