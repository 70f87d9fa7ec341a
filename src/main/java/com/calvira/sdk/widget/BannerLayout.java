/*
 * Clips its children to a rectangle with rounded left corners. The clip path is rebuilt from the
 * current width and height on every dispatchDraw, so it follows resizes. Only children are
 * clipped: the layout's own background is drawn before dispatchDraw and keeps square corners.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvira.sdk.DexContextWrapper;
import com.calvira.sdk.util.common.ScreenUtil;

/**
 * 将子视图裁剪为左侧圆角，防止子视图盖住圆角
 */
public class BannerLayout extends FrameLayout {
    private Path clipPath = new Path();
    private RectF r = new RectF();
    /**
     * The corner radius in dp, converted with ScreenUtil.dip2px on each draw.
     */
    private int r_angle = 10;

    public BannerLayout(Context context) {
        this(context,null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // A DexContextWrapper is unwrapped to its base context before reaching FrameLayout. Other
        // contexts pass through unchanged.
        super(context instanceof DexContextWrapper? ((DexContextWrapper)context).getBaseContext(): context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();

        // 左上，右上，右下，左下
        r.left = 0;
        r.top = 0;
        r.right = w;
        r.bottom = h;

        float topLeftRadius = ScreenUtil.dip2px(this.getContext(),r_angle);//左上角圆角半径
        float bottomLeftRadius = ScreenUtil.dip2px(this.getContext(),r_angle);//左下角圆角半径

        // Radii go in (x, y) pairs for top-left, top-right, bottom-right and bottom-left. Only
        // indices 0-1 and 6-7 end nonzero, which rounds the left corners.
        float[] rids = new float[8];
        rids[0] = rids[1] = 0;//左上角
        rids[2] = rids[3] = 0;//右上角
        rids[4] = rids[5] = 0;//右下角
        rids[6] = rids[7] = 0;//左下角
        rids[0] = rids[1] = topLeftRadius;//左上角
        rids[6] = rids[7] = bottomLeftRadius;//左下角
        // The reused path is reset so the previous frame's shape is not added twice.
        clipPath.reset();
        clipPath.addRoundRect(r, rids, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
