/*
 * Clips its children to a rectangle whose bottom corners are rounded, rebuilding the path from the
 * current size on every dispatchDraw. Its own background, drawn before dispatchDraw, is not
 * clipped.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvira.sdk.util.common.ScreenUtil;

/**
 * 将子视图裁剪为下方圆角，防止子视图盖住圆角
 */
public class PayWebLayout extends FrameLayout {
    private Path clipPath = new Path();
    private RectF r = new RectF();
    private int r_angle = 10;

    public PayWebLayout(Context context) {
        this(context,null);
    }

    public PayWebLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PayWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike BannerLayout, the context reaches FrameLayout unchanged.
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();

        // 下方圆角
        r.left = 0;
        r.top = 0;
        r.right = w;
        r.bottom = h;

        float bottomLeftRadius = ScreenUtil.dip2px(this.getContext(),r_angle);//左下角圆角半径
        float bottomRightRadius = ScreenUtil.dip2px(this.getContext(),r_angle);//右下角圆角半径

        // Indices 4-5 and 6-7 hold the bottom-right and bottom-left (x, y) radii, and the top
        // pairs stay 0.
        float[] rids = new float[8];
        rids[0] = rids[1] = 0;//左上角
        rids[2] = rids[3] = 0;//右上角
        rids[4] = rids[5] = 0;//右下角
        rids[6] = rids[7] = 0;//左下角
        rids[4] = rids[5] = bottomRightRadius;//右下角
        rids[6] = rids[7] = bottomLeftRadius;//左下角
        clipPath.reset();
        clipPath.addRoundRect(r, rids, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
