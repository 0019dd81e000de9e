/*
 * Shows a modal tip dialog with a fixed title and button text and a body taken from the string
 * resource id passed in, and closes it by playing an out animation first. The animation is built
 * in the constructor while the views are found in onCreate, so a dismiss only works once the
 * dialog has been created. The animation's end listener hides the content view and then posts the
 * real cancel. Back press cancels directly, and touches outside are ignored.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.material.util.AnimationUtil;

public class IMGroupTipDialog extends Dialog implements DialogInterface {

    private View mDialogView;
    private TextView mTitle;
    private String mTitleString;
    private TextView mContent;
    private Context mContext;
    private int mResid;
    private String mContentString;
    private TextView mBtnEnsure;
    private String mEnsureString;

    /**
     * Loaded once and reused for every dismiss; its listener is what finally cancels the dialog.
     */
    private AnimationSet mModalOutAnim;

    public IMGroupTipDialog(Context context, int resid) {
        super(context, R.style.NoTitleDialog);
        initAnimation();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mResid = resid;
    }

    private void initAnimation() {

        Animation.AnimationListener modalOutListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at once so the view does not reappear in its unanimated state while the
                // cancel waits in the queue.
                mDialogView.setVisibility(View.GONE);
                // The cancel is posted rather than called, so it runs after the animation callback
                // returns; super.cancel() names the Dialog's own cancel explicitly.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        IMGroupTipDialog.super.cancel();
                    }
                });
            }
        };
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(
                getContext(), R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(modalOutListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd_im_group_tip_dialog);
        // This is the framework content frame holding the inflated layout; it is the view that
        // animates and gets resized.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // 主体窗口的宽度
        Rect rect = new Rect();
        // Stretching the frame to the visible display width makes the dialog span the screen, for
        // example 1080 px wide on a 1080 px visible frame.
        mDialogView.getWindowVisibleDisplayFrame(rect);
        int width = rect.width();
        ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
        params.width = width;
        mDialogView.setLayoutParams(params);
        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dilogCancel();
            }
        });
        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);
        mContent = (TextView) findViewById(R.id.bd_im_dialog_content);
        mTitleString = mContext.getString(R.string.bd_im_user_zhida_prompt);
        // mResid must name a string resource, or getString throws here.
        mContentString = mContext.getString(mResid);
        mTitle.setText(mTitleString);
        mContent.setText(mContentString);
        mEnsureString = mContext.getString(R.string.bd_im_user_zhida_ensure);
        mBtnEnsure.setText(mEnsureString);


    }

    public void dilogCancel() {
        // The out animation cancels the dialog once it ends.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromPositiveButton) {
        // Both public dismiss paths play this same animation, and the dialog stays showing until
        // it ends.
        mDialogView.startAnimation(mModalOutAnim);
    }


}
