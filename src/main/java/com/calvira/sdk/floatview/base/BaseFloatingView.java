/*
 * Base class for floating views. Its constructor asks the subclass for the content and adds it as
 * the only child.
 */
package com.calvira.sdk.floatview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 添加到窗口中的浮窗：子类在 createView 中给出浮窗内容
 */
public abstract class BaseFloatingView extends FrameLayout {

    protected Context context;

    public BaseFloatingView(Context context) {
        super(context);
        this.context = context;
        // createView runs inside this constructor, before any subclass field is initialised, so it
        // may rely only on context.
        addView(createView(LayoutInflater.from(context)));
    }

    public abstract View createView(LayoutInflater layoutInflater);
}
