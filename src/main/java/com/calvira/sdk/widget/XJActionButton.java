/*
 * A Button whose background is replaced in every constructor with ThemeManager's pink border
 * drawable, built from the constructor's context. The background is set after super(), so it
 * overrides any background from XML attributes or the style.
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
public class XJActionButton extends Button {
    public XJActionButton(Context context) {
        super(context);
        setupBackground(context);
    }

    private void setupBackground(Context ctx) {
        this.setBackground(ThemeManager.getInstance().getPinkBorderDrawable(ctx));
    }

    public XJActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground(context);
    }

    public XJActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBackground(context);
    }
}
