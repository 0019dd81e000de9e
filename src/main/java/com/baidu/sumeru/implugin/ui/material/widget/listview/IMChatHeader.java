/*
 * A pull-to-refresh header for a list: an inflated layout with a hint, a frame-animated progress
 * image and a last-update time sits in a container that starts at zero height. Callers open or
 * collapse it with setVisiableHeight and set the hint through setState. setRefreshTime shows the
 * gap since its previous call, then records the current time for the next one.
 */
package com.baidu.sumeru.implugin.ui.material.widget.listview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;

public class IMChatHeader extends LinearLayout {
    /**
     * Refresh states passed to setState; any other value is stored but changes no text.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    public        Context        mContext;
    private       LinearLayout   mContainer;
    private       TextView       mHintTextView;
    private       TextView       mViewTime;
    private       LinearLayout   mViewContent;
    private       AnimationDrawable mAnimationDrawable;
    private       ImageView      mProgressBar;
    private       int            mState         = STATE_NORMAL;
    /**
     * Milliseconds since the epoch of the last setRefreshTime call; -1 marks that none has
     * happened yet.
     */
    private       long           mLastUpdateTime= -1;

    public IMChatHeader(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public IMChatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    /**
     * initial view.
     * 
     * @param context context used to inflate the header layout
     */
    private void initView(Context context) {
        // Zero height keeps the header collapsed until setVisiableHeight is given a positive
        // value.
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

        // Inflated with no parent, so the params passed to addView below are the ones the
        // container keeps.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.bd_im_listview_header, null);

        addView(mContainer, lp);

        mHintTextView   = (TextView) findViewById(R.id.bd_im_listview_header_hint_textview);
        mProgressBar    = (ImageView) findViewById(R.id.bd_im_listview_header_progressbar);
        mViewContent    = (LinearLayout) findViewById(R.id.bd_im_listview_header_content);
        mViewTime       = (TextView) findViewById(R.id.bd_im_listview_header_time);
        // The cast requires the layout's image drawable to be an AnimationDrawable; it starts at
        // once and runs until setVisiableContent hides the content.
        mAnimationDrawable = (AnimationDrawable) mProgressBar.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * set listview refresh state.
     * 
     * @param state STATE_NORMAL/STATE_READY/STATE_REFRESHING
     */
    public void setState(int state) {
        if (state == mState) {
            return;
        }

        // All three states set the same hint string, so the visible text does not change between
        // states.
        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText(R.string.bd_im_listview_header_hint_loading);
                break;
            case STATE_READY:
                mHintTextView.setText(R.string.bd_im_listview_header_hint_loading);
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.bd_im_listview_header_hint_loading);
                break;
            default:
                break;
        }

        mState = state;
    }

    /**
     * set listview visiable height: 0 when height is not positive, otherwise wrap content.
     * 
     * @param height
     */
    public void setVisiableHeight(int height) {
        // Only the sign matters: setVisiableHeight(35) and setVisiableHeight(500) both give
        // WRAP_CONTENT, while 0 or -10 collapse the container.
        if (height <= 0) {
            height = 0;
        } else {
            height = LayoutParams.WRAP_CONTENT;
        }

        LinearLayout.LayoutParams lp =
            (LinearLayout.LayoutParams) mContainer.getLayoutParams();

        lp.height = height;

        mContainer.setLayoutParams(lp);
    }

    /**
     * return listview's visiable height.
     * 
     * @return height of the header container
     */
    public int getVisiableHeight() {
        // Returns the laid-out height, not what setVisiableHeight requested, so it reads 0 until a
        // layout pass has run.
        return mContainer.getHeight();
    }

    /**
     * set header content visibility; stops the progress animation when not visible.
     */
    public void setVisiableContent(int visibility) {
        mViewContent.setVisibility(visibility);
        // Showing the content again does not restart the animation once it has been stopped.
        if (visibility == View.VISIBLE) {
            
        } else {
            if(null == mAnimationDrawable) {
                
            } else {
                mAnimationDrawable.stop();
            }
            
        }
    }

    /**
     * set refresh time
     */
    public void setRefreshTime() {
        refreshUpdateTime();
    }

    public long getRefreshTime() {
        return mLastUpdateTime;
    }

    private void refreshUpdateTime() {
        long now = System.currentTimeMillis();

        // On the first call this difference is meaningless, which is why the -1 check comes before
        // the elapsed checks.
        long elapsed = (now - mLastUpdateTime);
        String format = null;
        if (mLastUpdateTime == -1) {
            format = getResources().getString(R.string.bd_im_listview_not_updated_yet);
        } else if (elapsed < 0) {
            format = getResources().getString(R.string.bd_im_listview_time_error);
        } else if (elapsed < 60 * 1000) {
            format = getResources().getString(R.string.bd_im_listview_updated_just_now);
        } else if (elapsed < 60 * 60 * 1000) {
            long m = elapsed / (60 * 1000);
            String msg = m + getResources().getString(R.string.bd_im_listview_minute);

            format =
                String.format(getResources()
                        .getString(R.string.bd_im_listview_updated_at), msg);
        } else if (elapsed < 24 * 60 * 60 * 1000) {
            long h = elapsed / (60 * 60 * 1000);
            String msg = h + getResources().getString(R.string.bd_im_listview_hour);

            format =
                String.format(getResources()
                        .getString(R.string.bd_im_listview_updated_at), msg);
        } else if (elapsed < 30L * 24 * 60 * 60 * 1000) {
            long d = elapsed / (24 * 60 * 60 * 1000);
            String msg = d + getResources().getString(R.string.bd_im_listview_day);

            format =
                String.format(getResources()
                        .getString(R.string.bd_im_listview_updated_at), msg);
        } else if (elapsed < 12L * 30 * 24 * 60 * 60 * 1000) {
            // Months are counted as 30 days, so 45 days elapsed shows 1 month.
            long m = elapsed / (30L * 24 * 60 * 60 * 1000);
            String msg = m + getResources().getString(R.string.bd_im_listview_month);

            format =
                String.format(getResources()
                        .getString(R.string.bd_im_listview_updated_at), msg);
        } else {
            // A year here is 12 such months, 360 days.
            long y = elapsed / (12L * 30 * 24 * 60 * 60 * 1000);
            String msg = y + getResources().getString(R.string.bd_im_listview_year);

            format =
                String.format(getResources()
                        .getString(R.string.bd_im_listview_updated_at), msg);
        }

        // mLastUpdateTime moves to now even when the clock went backwards and a time error was
        // shown.
        mViewTime.setText(format);
        // The next refresh shows the time since this one.
        mLastUpdateTime = now;
    }
}
