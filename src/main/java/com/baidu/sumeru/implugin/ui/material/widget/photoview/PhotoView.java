package com.baidu.sumeru.implugin.ui.material.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView for full-screen pictures. A PhotoViewAttacher on it does the zooming; a new
 * picture or size brings it back to fit the view.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
    }

    /** Called by the attacher that takes over this view's matrix. */
    void setAttacher(PhotoViewAttacher attacher) {
        mAttacher = attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
