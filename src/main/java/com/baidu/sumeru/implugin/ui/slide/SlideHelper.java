package com.baidu.sumeru.implugin.ui.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * Swipe right to close a screen. The activity's content is wrapped in a SlidingPaneLayout whose
 * left pane is a mask and whose right pane is the content, so dragging the content to the right
 * opens the pane; the listener set with setSlideListener then decides what happens.
 */
public class SlideHelper {

    /** Dims the screen underneath at the start of a drag; its alpha is set by the listener. */
    private static final int MASK_COLOR = 0x80000000;

    private SlideLayout mSlideLayout;
    private View mMaskView;
    private Activity mActivity;
    private boolean mForceTransparent = false;
    private boolean mTranslucent = false;

    /**
     * Moves content's children into a page on the right of a SlidingPaneLayout, with the mask on
     * the left, and puts that layout into content; content itself stays where the window's
     * layout expects it. The window background moves onto the page, so the area the page leaves
     * shows the mask and what lies under the window.
     */
    public void attachSlideView(Activity activity, View content) {
        ViewGroup contentGroup = (ViewGroup) content;
        FrameLayout page = new FrameLayout(activity);
        while (contentGroup.getChildCount() > 0) {
            View child = contentGroup.getChildAt(0);
            contentGroup.removeViewAt(0);
            page.addView(child, child.getLayoutParams());
        }

        mSlideLayout = new SlideLayout(activity);
        mSlideLayout.setSliderFadeColor(Color.TRANSPARENT);
        mSlideLayout.setCoveredFadeColor(Color.TRANSPARENT);

        mMaskView = new View(activity);
        mMaskView.setBackgroundColor(MASK_COLOR);
        mSlideLayout.addView(mMaskView, new SlidingPaneLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Drawable windowBackground = activity.getWindow().getDecorView().getBackground();
        if (windowBackground != null) {
            page.setBackground(windowBackground);
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSlideLayout.addView(page, new SlidingPaneLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentGroup.addView(mSlideLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** false stops the layout from taking any touch, so the screen cannot be swiped away. */
    public void setCanSlide(boolean canSlide) {
        mSlideLayout.mCanSlide = canSlide;
    }

    /** The interceptor is asked about each touch before the layout takes it; null allows all. */
    public void setSlideInterceptor(SlideInterceptor interceptor) {
        mSlideLayout.mInterceptor = interceptor;
    }

    /**
     * true marks the activity as transparent already, so setActivityIsTranslucent leaves it as
     * it is.
     */
    public void forceActivityTransparent(boolean force) {
        mForceTransparent = force;
    }

    /** The activity whose translucency setActivityIsTranslucent switches. */
    public void attachActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The listener gets the layout's slide events. The activity is made translucent when a drag
     * starts, so the screen underneath shows while the content moves.
     */
    public void setSlideListener(final SlidingPaneLayout.PanelSlideListener listener) {
        mSlideLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (!mTranslucent) {
                    setActivityIsTranslucent(true);
                }
                listener.onPanelSlide(panel, slideOffset);
            }

            @Override
            public void onPanelOpened(View panel) {
                listener.onPanelOpened(panel);
            }

            @Override
            public void onPanelClosed(View panel) {
                listener.onPanelClosed(panel);
            }
        });
    }

    public View getMaskView() {
        return mMaskView;
    }

    /**
     * Switches the attached activity between translucent and opaque. Only Android R and above
     * can do it; below, and when forced transparent, nothing changes.
     */
    public void setActivityIsTranslucent(boolean translucent) {
        mTranslucent = translucent;
        if (mForceTransparent || mActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mActivity.setTranslucent(translucent);
        }
    }

    /** SlidingPaneLayout that can be switched off and that asks a SlideInterceptor first. */
    private static class SlideLayout extends SlidingPaneLayout {

        private boolean mCanSlide = true;
        private SlideInterceptor mInterceptor;

        SlideLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mCanSlide) {
                return false;
            }
            if (mInterceptor != null && !mInterceptor.isSlidable(ev)) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mCanSlide) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
    }
}
