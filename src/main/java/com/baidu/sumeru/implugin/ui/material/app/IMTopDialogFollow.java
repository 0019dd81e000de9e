/*
 * Shows a tip strip with text and an optional button at the top of an activity by adding a view
 * straight to the WindowManager, without a Dialog. The constructor inflates the tip layout once
 * and prepares the window parameters. show() fills in the text and button and, if the tip is not
 * already on screen, adds an empty FrameLayout to the window and puts the tip view into it.
 * dismiss() plays an exit animation and removes the window after mDismissTime, while
 * dismissImmediate() removes it at once. mShowAction records whether the frame is currently added.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.R;

/**
 * 自定义的下拉弹窗组件
 */
public class IMTopDialogFollow {

    private LayoutInflater mInflater;
    
    /**
     * Inflated once and reused by every show(), so its text, button visibility and click listener
     * carry over between calls unless show() sets them again.
     */
    private View mShowView;
    
    private LayoutParams mParams;
    
    /**
     * This frame is what gets added to the WindowManager, and mShowView lives inside it.
     */
    private ViewGroup mParentView;
    
    private WindowManager mWM;
    
    private TextView mTipText;
    private Button mTipButton;
    
    /**
     * True from the addView in show() until dismissPopup() runs, and checked so the frame is not
     * added twice.
     */
    private boolean mShowAction = false;
    
    /**
     * Delay in milliseconds between starting the exit animation and removing the window, which
     * gives the animation time to play.
     */
    private int mDismissTime = 300;
    
    private Context mContext;
    
    /**
     * show() displays nothing unless this context is an MAFragmentActivity. setRootView also takes
     * the inflater and window services from it.
     */
    public IMTopDialogFollow(Context context) {
        setRootView(context); 
        mContext = context;
    }
    
    @SuppressLint("InflateParams")
    private void setRootView(Context context) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        mWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent, so the root's layout attributes are not applied, and mParams is
        // set on the view below instead.
        mShowView = (ViewGroup)mInflater.inflate(R.layout.bd_im_alert_tip_dialog, null);
        mParentView = new FrameLayout(context);
        mTipButton = (Button)mShowView.findViewById(R.id.tipsButton);
        mTipText = (TextView)mShowView.findViewById(R.id.tipsText);

        // A TYPE_APPLICATION window over the activity. It is not focusable and not touch-modal, so
        // touches outside the strip still reach the activity below. It is translucent, full width,
        // and placed under the chat title bar.
        mParams = new LayoutParams();
        mParams.height = LayoutParams.WRAP_CONTENT;
        mParams.width = LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = LayoutParams.TYPE_APPLICATION;
        mParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE |
                LayoutParams.FLAG_NOT_TOUCH_MODAL |
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mParams.gravity = Gravity.TOP;
        mParams.y = (int) context.getResources().getDimension(R.dimen.bd_im_chat_title_bar);
        mShowView.setLayoutParams(mParams);
    }
    
    /**
     * An empty tipStr keeps the previous text, an empty buttonStr hides the button, and listener
     * may be null. Calling this while the tip is showing only updates its content.
     */
    public void show(String tipStr, String buttonStr, final OnTopDialogListener listener) {
        if (!(mContext instanceof MAFragmentActivity)){
            return;
        }
        
        MAFragmentActivity activity = (MAFragmentActivity)mContext;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        if(activity.getWindow().peekDecorView() == null) {
            return;
        }
    
        if (activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
            // 如果window本身不可见，就不用执行后面的代码了
            return;
        }
        
        if (!TextUtils.isEmpty(tipStr)) {
            mTipText.setText(tipStr);
        }
        
        // The views are reused, so a button hidden by an earlier call is shown again.
        if (!TextUtils.isEmpty(buttonStr)) {
            mTipButton.setText(buttonStr);
            mTipButton.setVisibility(View.VISIBLE);
        } else {
            mTipButton.setVisibility(View.GONE);
        }
        
        // Each call installs a new listener, so the button reports to the listener passed to the
        // latest show().
        if (listener != null) {
            mTipButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick();
                }
            });
        } else {
            mTipButton.setClickable(false);
        }
        
        // The tip is already on screen and its content was updated above, so there is nothing more
        // to add.
        if (mShowAction) {
            return;
        }
        // The frame is added to the window first, and then the tip view goes into it.
        mWM.addView(mParentView, mParams);
        mParentView.addView(mShowView);
        mShowAction = true;
    }
    
    public void dismiss() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the UI thread.
        final Handler handler = new Handler();
        Animation animationDown = AnimationUtils.loadAnimation(mContext, R.anim.bd_im_dimiss_tip);
        mShowView.startAnimation(animationDown);
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                dismissPopup();
            }
        }, mDismissTime);
    }
    
    public void dismissImmediate() {
        dismissPopup();
    }
    
    /**
     * If removal throws, mShowAction is still cleared, so a later show() can add the frame again.
     */
    private void dismissPopup() {
        if (mShowAction) {
            try {
                if (mWM != null && mParentView != null) {
                    mWM.removeView(mParentView);
                    // show() adds the tip view to the frame again.
                    mParentView.removeView(mShowView);
                }
            } catch (Exception e) {
                Log.e("IMTopDialogFollow", e.getMessage());
                mShowAction = false;
                return;
            }
        }
        mShowAction = false;
    }

    /**
     * Reports whether the frame is added to the window, which includes the exit animation of
     * dismiss() before removal.
     */
    public boolean isDialogShowing() {
        return mShowAction;
    } 
    
    /**
     * Callback for a tap on the tip button.
     */
    public interface OnTopDialogListener {
        void onClick();
    }
}
