package com.baidu.sumeru.implugin.ui.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

/**
 * ImageView that draws a dark veil over its picture in night mode, so bright pictures do not glare.
 */
public class DarkImageView extends ImageView {

    /** Half-transparent black laid over the picture at night. */
    private static final int NIGHT_MASK = 0x66000000;

    public DarkImageView(Context context) {
        super(context);
    }

    public DarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
            canvas.drawColor(NIGHT_MASK);
        }
    }
}
