/*
 * Sets ThemeManager's pink border drawable as the background in each constructor, after super().
 * This replaces any background that XML attributes or the style supplied, using the context passed
 * to that constructor.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvira.sdk.ThemeManager;

/**
 * 自定义按钮
 * 边框背景
 */
public class XJButtonTextView extends Button {
    public XJButtonTextView(Context context) {
        super(context);
        setupBackground(context);
    }

    private void setupBackground(Context ctx) {
        this.setBackground(ThemeManager.getInstance().getPinkBorderDrawable(ctx));
    }

    public XJButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground(context);
    }

    public XJButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBackground(context);
    }
}
