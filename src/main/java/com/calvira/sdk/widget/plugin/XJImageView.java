/*
 * Plain ImageView subclass that offers only the (Context, AttributeSet) constructor used when
 * layouts are inflated.
 */
package com.calvira.sdk.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * SDK 布局中使用的 ImageView
 */
public class XJImageView extends ImageView {

    public XJImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
