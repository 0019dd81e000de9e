/*
 * Shows a themed hint view that already sits inside a caller-supplied layout, and hides it again
 * after a delay or on request. A show only proceeds when the context is an MAFragmentActivity
 * whose window is loaded and visible; it then fills in the texts, tints them and the arrow, and
 * makes the view visible. The shared mShowAction flag and the single Handler tie showing to
 * hiding: each show restarts one pending hide timer, and the hide only acts while the flag is set.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

public class IMCenterClickDialog {
    private static final String TAG = "IMCenterClickDialog";
    private Context mContext;
    private View mView;
    /**
     * True from the moment the view is made visible until dismissPopup hides it; repeated shows
     * therefore skip setVisibility, and hides of an already hidden view do nothing.
     */
    private boolean mShowAction;
    private TextView mTitleText;
    private TextView mTipText;
    private ImageView mTipImage;
    /** Runs the hide timer, so that a later show can cancel the earlier one. */
    private final Handler mHandler = new Handler();
    /**
     * Delay in milliseconds, as postDelayed takes it, so the view hides itself three seconds after
     * the latest show.
     */
    private static final int DISMISS_TIME = 3000;

    /**
     * The child views are looked up once here, so the given group must already contain titleText,
     * tipsText and tipsImage; a missing id leaves a field null and a later show fails into its
     * catch.
     */
    public IMCenterClickDialog(@NonNull Context context, @NonNull ViewGroup view) {
        this.mShowAction = false;
        this.mContext = context;
        this.mView = view;
        this.mTitleText = (TextView) this.mView.findViewById(R.id.titleText);
        this.mTipText = (TextView) this.mView.findViewById(R.id.tipsText);
        this.mTipImage = (ImageView) this.mView.findViewById(R.id.tipsImage);
    }



    public void showCenterClickToast(String title, String tip, View.OnClickListener listener) {
        try {
            // Only an MAFragmentActivity context is checked for a live window; any other context
            // just logs, and nothing is shown.
            if (mContext instanceof MAFragmentActivity) {
                MAFragmentActivity fragmentActivity = (MAFragmentActivity) mContext;
                if (!fragmentActivity.isFinishing()
                        && (fragmentActivity.getWindow().peekDecorView() != null) // 窗口正常加载完毕
                        && (fragmentActivity.getWindow().peekDecorView().getVisibility() == View.VISIBLE)) { // 窗口有显示
                    // A null listener keeps whatever click listener the view already had.
                    if (listener != null) {
                        mView.setOnClickListener(listener);
                    }

                    // An empty or null title or tip keeps the text from the previous show.
                    if (!TextUtils.isEmpty(title)) {
                        mTitleText.setText(title);
                    }

                    if (!TextUtils.isEmpty(tip)) {
                        mTipText.setText(tip);
                    }

                    // The texts, the divider and the arrow all take the theme's variant of white,
                    // resolved again on each show so a theme change appears on the next call.
                    mTitleText.setTextColor(ContextCompat.getColor(mContext,
                            ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
                    mTipText.setTextColor(ContextCompat.getColor(mContext,
                            ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
                    ((TextView) mView.findViewById(R.id.divider_line)).setTextColor(
                            ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bd_im_arrow_up);
                    // The drawable is wrapped so DrawableCompat.setTint can tint it; its bounds
                    // come from its minimum size.
                    drawable = DrawableCompat.wrap(drawable);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
                    mTipImage.setImageDrawable(drawable);

                    // Makes the view visible only once per shown period; each call restarts the
                    // hide timer.
                    if (!mShowAction) {
                        mView.setVisibility(View.VISIBLE);
                        mShowAction = true;
                    }
                    dismiss();
                }
            } else {
                LogUtils.e(TAG, "showCenterClickToast context is not MAFragmentActivity");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "showCenterClickToast exception, ", e);
        }
    }

    /**
     * 默认消失的延迟，在非特定的消失调用的时候
     */
    private void dismiss() {
        // mHandler uses the Looper of the thread that built this dialog, normally the main thread
        // that owns the view.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        }, DISMISS_TIME);
    }

    /**
     * Hides at once; a timer still pending later finds mShowAction false and does nothing, and any
     * new show replaces that timer anyway.
     */
    public void dismissImmediate() {
        dismissPopup();
    }

    /**
     * 移除提示信息
     */
    private void dismissPopup() {
        if (mShowAction) {
            try {
                if (mView != null) {
                    mView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "dismissPopup :", e);
            }
            // The flag is cleared even if hiding threw, so the next show sets the view visible
            // again.
            mShowAction = false;
        }
    }
}
