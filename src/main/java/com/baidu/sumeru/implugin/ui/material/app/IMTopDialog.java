/*
 * Shows one tip dialog with an optional icon and some text at the top of an activity, and closes
 * it by itself after a given delay. show() checks that the context is a visible MAFragmentActivity
 * that is not finishing, dismisses any tip already on screen, and builds a new AutoCloseDialog.
 * The dialog's show listener posts mDismissRunnable on a main-looper Handler, and its dismiss
 * listener removes that post, so a dialog closed early leaves no pending callback. The one shared
 * instance holds the current dialog, the handler and the tip views, so each call replaces the
 * previous tip.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.LogcatUtil;

public class IMTopDialog {

    /**
     * Display durations in milliseconds that callers can pass as the time argument of show(): 1.5
     * s and 3 s.
     */
    public static final int TIME_SHORT = 1500;
    public static final int TIME_LONG = 3 * 1000;

    /**
     * AutoCloseDialog.onCreate sets these each time a new dialog is created, so they refer to the
     * views of the latest dialog.
     */
    private ImageView mTipImage;
    private TextView mTipText;

    /**
     * Created once in show() on the context's main looper and reused for every later dialog.
     */
    private Handler mHandler;

    private AutoCloseDialog mDialog;

    private static IMTopDialog sInstance;

    /**
     * Creates the one shared instance on the first call.
     */
    public static IMTopDialog getInstance() {
        if (sInstance == null) {
            sInstance = new IMTopDialog();
        }

        return sInstance;
    }

    /**
     * image is a drawable resource id, and zero or below hides the icon. content is the tip text.
     * time is the delay in milliseconds before the dialog closes by itself, for example
     * TIME_SHORT.
     */
    public void show(final Context context, final int image, final String content,
            final int time) {
        if (!(context instanceof MAFragmentActivity)){
            return;
        }
        
        MAFragmentActivity activity = (MAFragmentActivity)context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        // peekDecorView returns null while the window has no decor view yet, and then there is
        // nothing to attach a dialog to.
        if(activity.getWindow().peekDecorView() == null) {
            return;
        }
        
        if (activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
            // 如果window本身不可见，就不用执行后面的代码了
            return;
        }

        // Only one tip is kept at a time. An earlier tip that is still visible is closed first,
        // and its dismiss listener cancels its pending auto-close post.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mHandler == null) {
            mHandler = new Handler(context.getMainLooper());
        }
        mDialog = new AutoCloseDialog(context, image, content);
        mDialog.setCanceledOnTouchOutside(true);
        // The auto-close timer starts when the dialog actually appears, not when show() is called.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                mHandler.postDelayed(mDismissRunnable, time);
            }
        });

        // Removing the callback here stops an old timer from closing a newer dialog when this one
        // was closed by a touch outside or by a new show().
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeCallbacks(mDismissRunnable);
            }
        });
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dialog.show can throw, for example a WindowManager.BadTokenException when the activity's
        // window token is gone. The failure is only logged.
        try {
            mDialog.show();
        } catch (Exception e) {
            LogcatUtil.e("IMTopDialog", e.getMessage());
        }
    }

    /**
     * An inner, non-static class, so onCreate can fill the outer instance's mTipImage and
     * mTipText.
     */
    private class AutoCloseDialog extends Dialog {

        private Context mContext;
        private int mImage;
        private String mContent;

        public AutoCloseDialog(Context context, int image, String content) {
            super(context, R.style.DialogStyle);
            mContext = context;
            mImage = image;
            mContent = content;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bd_im_audio_speaker_dialog);
            Window dialogWindow = getWindow();
            // Stretches the window to the full screen width and places it at the top, moved down
            // by the chat title bar height so the tip sits just under the title bar.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            lp.width = dm.widthPixels; // 宽度
            lp.gravity = Gravity.TOP;
            lp.y = (int) mContext.getResources().getDimension(R.dimen.bd_im_chat_title_bar);
            dialogWindow.setAttributes(lp);

            mTipImage = (ImageView) findViewById(R.id.tipsImage);
            mTipText = (TextView) findViewById(R.id.tipsText);
            // With empty content, the text defined in the layout stays.
            if (!TextUtils.isEmpty(mContent)) {
                mTipText.setText(mContent);
            }

            // Resource ids are positive, so a value of zero or below means no icon and hides the
            // ImageView.
            if (mImage > 0) {
                mTipImage.setVisibility(View.VISIBLE);
                mTipImage.setImageResource(mImage);
            } else {
                mTipImage.setVisibility(View.GONE);
            }
        }
    }

    public boolean isDialogShowing() {
        if (mDialog == null) {
            return false;
        } else {
            return mDialog.isShowing();
        }
    }

    /**
     * Shared by every dialog. When it runs, it dismisses whichever dialog mDialog holds, and does
     * nothing if none is showing.
     */
    private Runnable mDismissRunnable = new Runnable() {

        @Override
        public void run() {
            if (mDialog == null) {
                return;
            }
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
