/*
 * Draws an optional red dot over the picture, in the top right corner; setShowRedTip toggles it
 * and forces a redraw.
 */
package com.baidu.sumeru.implugin.ui.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can show a small red dot at its top right corner, marking something new.
 */
public class RedTipImageView extends ImageView {

    /** Dot radius in dp. */
    private static final float TIP_RADIUS_DP = 4f;

    /**
     * Anti-aliased for a smooth circle; each constructor sets the red colour.
     */
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowRedTip = false;

    public RedTipImageView(Context context) {
        super(context);
        mTipPaint.setColor(Color.RED);
    }

    public RedTipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTipPaint.setColor(Color.RED);
    }

    public RedTipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTipPaint.setColor(Color.RED);
    }

    /** Shows or hides the red dot. */
    public void setShowRedTip(boolean show) {
        mShowRedTip = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowRedTip) {
            // Converts dp to pixels: at density 2 the radius is 8 px.
            float radius = TIP_RADIUS_DP * getResources().getDisplayMetrics().density;
            // Drawn after the picture and centred at (width - r, r), so the dot touches the top
            // and right edges.
            canvas.drawCircle(getWidth() - radius, radius, radius, mTipPaint);
        }
    }
}
