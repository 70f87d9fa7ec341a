/*
 * ImageView that clips every draw to the largest circle centred in the view.
 */
package com.calvira.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：将图片裁剪为圆形
 */
public class CircleImageView extends ImageView {
    /**
     * Kept as a field and reset on each draw, so onDraw allocates no new Path.
     */
    private Path clipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        clipPath.reset();
        // The radius is half the shorter side. For example, a 200x100 view gets a circle centred
        // at (100, 50) with radius 50.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is painted only inside it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
