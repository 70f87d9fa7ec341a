/*
 * Counts down once per second by posting itself as a Runnable on its own view queue, showing the
 * remaining seconds plus loadingText while disabled. start() marks it running and calls run() at
 * once. Each run() decrements the count, then either reposts itself after 1000 ms or calls
 * resetCountdown(). resetCountdown() restores the end colors, sets the count back to 60, shows
 * loadingOverText and re-enables the view, and it also stops the count early.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvira.sdk.DexContextWrapper;
import com.calvira.sdk.ResourceHelper;

/**
 * 倒数计时器控件
 */
public class TimeTextView extends TextView implements Runnable {
    /**
     * 计时器在运行过程中的背景
     */
    private Drawable runDrawable = null;
    /**
     * 计时器在运行结束后的背景
     */
    private Drawable endDrawable = null;
    /**
     * 计时器运行过程中的字体颜色
     */
    private int runTextColor = 0;
    /**
     * 计时器运行完毕后的字体颜色
     */
    private int endTextColor = 0;
    /**
     * 倒计时的秒数
     */
    private long seconds = 60;
    /**
     * 是否正在运行
     */
    private boolean running = false;
    /**
     * 是否要修改控件的颜色
     */
    public boolean refreshCanvas = true;

    /**
     * 运行时的文字
     */
    private String loadingText = "";

    /**
     * 运行结束后的文字
     */
    private String loadingOverText = "重新获取";

    public TimeTextView(Context context) {
        // TextView receives the unwrapped base context, while the original context is kept in the
        // field and used for resource lookups.
        super(context instanceof DexContextWrapper? ((DexContextWrapper)context).getBaseContext(): context);
        this.context = context;
        setTextColor(ResourceHelper.getInstance(context).getColor("lq_gray_color"));
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context instanceof DexContextWrapper? ((DexContextWrapper)context).getBaseContext(): context, attrs);
        this.context = context;
        setTextColor(ResourceHelper.getInstance(context).getColor("lq_gray_color"));
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof DexContextWrapper? ((DexContextWrapper)context).getBaseContext(): context, attrs, defStyle);
        this.context = context;
        setTextColor(ResourceHelper.getInstance(context).getColor("lq_gray_color"));
    }

    private Context context;

    /**
     * 更新剩余时间
     */
    private void tick() {
        // Run colors apply only when refreshCanvas is set, runTextColor is nonzero and runDrawable
        // is set, so 0 acts as "unset" and can't be used as a color.
        if (refreshCanvas && runTextColor != 0 && runDrawable != null) {
            setTextColor(runTextColor);
            setBackgroundDrawable(runDrawable);
        }
        --seconds;
    }

    /**
     * 开始
     */
    public void start() {
        // run() ticks before showing text, so the default of 60 first shows "59". With setTimes(3)
        // the view shows 2, then 1, then resets after about two seconds.
        running = true;
        setEnabled(false);
        run();
    }

    /**
     * 停止并且重置
     */
    public void resetCountdown() {
        // End colors follow the same rule as in tick(): nothing changes if endTextColor is 0 or
        // endDrawable is null.
        if (refreshCanvas && endTextColor != 0 && endDrawable != null) {
            setTextColor(endTextColor);
            setBackgroundDrawable(endDrawable);
        }
        // The count returns to 60, not to the value given to setTimes, so a custom length must be
        // set again before each start.
        seconds = 60;
        running = false;
        removeCallbacks(this);
        setText(loadingOverText);
        setEnabled(true);
    }

    @Override
    public void run() {
        // Once running is false, a run already queued only removes callbacks and changes no text.
        if (running) {
            tick();

            if (seconds != 0) {
                setText(seconds + loadingText);
                postDelayed(this, 1000);
            } else {
                removeCallbacks(this);
                resetCountdown();
            }
        } else {
            removeCallbacks(this);
        }
    }

    public void setEndDrawable(Drawable endDrawable) {
        this.endDrawable = endDrawable;
    }

    public void setEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
    }

    public void setIsRefreshCanvas(boolean refreshCanvas) {
        this.refreshCanvas = refreshCanvas;
    }

    public void setLoadingOverText(String loadingOverText) {
        this.loadingOverText = loadingOverText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setRunDrawable(Drawable runDrawable) {
        this.runDrawable = runDrawable;
    }

    public void setRunTextColor(int runTextColor) {
        this.runTextColor = runTextColor;
    }

    /**
     * Read by run() on each tick, so it must be called before start() to set the first value
     * shown.
     */
    public void setTimes(long seconds) {
        this.seconds = seconds;
    }
}
