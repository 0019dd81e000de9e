/*
 * Clips the drawing to a rounded rectangle the size of the view before the picture is drawn, so
 * the corners are cut off.
 */
package com.baidu.sumeru.implugin.ui.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {

    /** Corner radius in dp. */
    private static final float CORNER_RADIUS_DP = 6f;

    /**
     * Kept as fields and reset on each draw, so drawing allocates no new objects.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 3 the corner radius is 18 px.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // The save and restore pair limits the clip to the picture, so later drawing on this
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
