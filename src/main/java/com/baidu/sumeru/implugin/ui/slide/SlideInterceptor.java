package com.baidu.sumeru.implugin.ui.slide;

import android.view.MotionEvent;

/**
 * Lets a screen refuse swipe-to-close for a touch, e.g. one that starts on a horizontally
 * scrolling view.
 */
public interface SlideInterceptor {

    /** Returns false to keep the slide layout from taking this touch. */
    boolean isSlidable(MotionEvent ev);
}
