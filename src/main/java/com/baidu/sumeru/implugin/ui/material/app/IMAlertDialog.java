/*
 * Shows a confirmation dialog with a title, a message, an ensure button and an optional cancel
 * button. The constructor stores the texts, builds the closing animation and sets the dialog to
 * close on back but not on an outside touch. onCreate inflates the layout, stretches it to the
 * screen width, fills in any texts given and then applies theme colors and backgrounds. Closing
 * plays the modal-out animation, and its end listener hides the content and cancels the dialog.
 * dialogEvent attaches click handlers, so it works only after onCreate, that is, once the dialog
 * has been shown.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.material.util.AnimationUtil;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

public class IMAlertDialog extends Dialog implements DialogInterface {

    private Context mContext;
    private String mTitleString;
    private String mContentString;

    private String mEnsureString;
    private String mCancelString;

    private AnimationSet mModalOutAnim;
    private View mSpaceLine2;
    private View mSpaceLine3;
    private View mSpaceLine4;

    private View mDialogView;
    private TextView mBtnCancel;

    private TextView mBtnEnsure;
    private TextView mTitle;
    private TextView mContent;
    private RelativeLayout mDialogRoot;

    protected IMAlertDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        initAnimation();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public IMAlertDialog(Context context, String mTitleString, String mContentString, String mEnsureString, String mCancelString) {
        this(context);
        mContext = context;
        this.mTitleString = mTitleString;
        this.mContentString = mContentString;
        this.mEnsureString = mEnsureString;
        this.mCancelString = mCancelString;
    }

    private void initAnimation() {
        // The listener uses mDialogView, which is assigned in onCreate. It works because the
        // animation is started only through dismissWithAnimation, after the dialog has been
        // created.
        Animation.AnimationListener modalOutListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content is hidden first so it does not flash back in its end state. The
                // cancel is posted to the view's queue so the dialog is not torn down inside the
                // animation callback.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        IMAlertDialog.super.cancel();
                    }
                });
            }
        };
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(getContext(),
                R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(modalOutListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_alert_select_dialog);
        // The window's content container is the view that gets the width change and the closing
        // animation, not the inflated root.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams layout = mDialogView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Setting the width to the display's pixel width makes the dialog span the full screen
        // horizontally.
        layout.width = dm.widthPixels;
        mDialogView.setLayoutParams(layout);
        mDialogRoot = (RelativeLayout) findViewById(R.id.searchbox_alert_dialog);
        mBtnCancel = (TextView) findViewById(R.id.bd_im_dialog_cancel);
        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView) findViewById(R.id.bd_im_dialog_content);
        mSpaceLine2 = findViewById(R.id.bd_im_dialog_divider2);
        mSpaceLine3 = findViewById(R.id.bd_im_dialog_divider3);
        mSpaceLine4 = findViewById(R.id.bd_im_dialog_divider4);
        // An empty or null text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mTitleString)) {
            mTitle.setText(mTitleString);
        }
        if (!TextUtils.isEmpty(mContentString)) {
            mContent.setText(mContentString);
        }
        if (!TextUtils.isEmpty(mEnsureString)) {
            mBtnEnsure.setText(mEnsureString);
        }
        // With no cancel text the cancel button is removed from the layout. onThemeChanged reads
        // this visibility, so it must run after this step.
        if (!TextUtils.isEmpty(mCancelString)) {
            mBtnCancel.setText(mCancelString);
            mBtnCancel.setVisibility(View.VISIBLE);
        } else {
            mBtnCancel.setVisibility(View.GONE);
        }
        onThemeChanged();
    }

    public void dilogCancel() {
        // The out animation cancels the dialog once it ends.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(final boolean fromCancel) {
        // Requires onCreate to have run, because mDialogView is null before then.
        mDialogView.startAnimation(mModalOutAnim);
    }

    /**
     * Call only after onCreate, since the buttons are null before it; cancelListener and
     * ensureListener must not be null when a button is clicked.
     */
    public void dialogEvent(final View.OnClickListener cancelListener, final View.OnClickListener ensureListener) {
        // Each wrapper only forwards the clicked view. Neither one closes the dialog, so the
        // supplied listeners must call dilogCancel or dismissWithAnimation themselves to close it.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(v);
            }
        });
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureListener.onClick(v);
            }
        });
    }


    /**
     * 同步主题皮肤
     */
    private void onThemeChanged() {
        // Each style step swaps a default resource id for the one matching the current theme
        // before loading it.
        try {
            if (mDialogRoot != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_alert_dialog_shape);
                mDialogRoot.setBackground(ContextCompat.getDrawable(mContext, res));
            }
            if (mTitle != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.color.color_666666);
                mTitle.setTextColor(ContextCompat.getColor(mContext, res));
            }
            if (mContent != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.color.color_666666);
                mContent.setTextColor(ContextCompat.getColor(mContext, res));
            }
            if (mBtnCancel != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.color.color_666666);
                mBtnCancel.setTextColor(ContextCompat.getColor(mContext, res));

                res = ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_dialog_button_bg_left_selector);
                mBtnCancel.setBackground(ContextCompat.getDrawable(mContext, res));
            }
            if (mBtnEnsure != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.color.color_666666);
                mBtnEnsure.setTextColor(ContextCompat.getColor(mContext, res));
                // The layout depends on the cancel button. If it is visible, the ensure button
                // gets the right-half background and divider 4 is shown between the two buttons.
                // If it is gone, the ensure button gets the single full-width background and
                // divider 4 is hidden.
                if (mBtnCancel == null || mBtnCancel.getVisibility() != View.GONE) {
                    mSpaceLine4.setVisibility(View.VISIBLE);
                    res = ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_dialog_button_bg_right_selector);
                    mBtnEnsure.setBackground(ContextCompat.getDrawable(mContext, res));
                } else {
                    mSpaceLine4.setVisibility(View.GONE);
                    res = ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_dialog_button_bg_selector);
                    mBtnEnsure.setBackground(ContextCompat.getDrawable(mContext, res));
                }
            }
            // All three dividers take the same themed line color.
            if (mSpaceLine2 != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.color.space_line_bg);
                mSpaceLine2.setBackgroundColor(ContextCompat.getColor(mContext, res));
            }
            if (mSpaceLine3 != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.color.space_line_bg);
                mSpaceLine3.setBackgroundColor(ContextCompat.getColor(mContext, res));
            }
            if (mSpaceLine4 != null) {
                int res = ThemeManager.getCurrentThemeRes(mContext, R.color.space_line_bg);
                mSpaceLine4.setBackgroundColor(ContextCompat.getColor(mContext, res));
            }
        } catch (Exception e) {
            // Any failure in loading a resource is only printed. Styling stops at that point, but
            // the dialog is still shown.
            e.printStackTrace();
        }
    }
}
