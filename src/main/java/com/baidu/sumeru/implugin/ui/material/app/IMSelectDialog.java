/*
 * A modal dialog with a title and a single ensure button, where closing plays an exit animation
 * before the dialog is really cancelled. The constructors load the exit animation and store the
 * texts, and onCreate builds the view and applies them. Pressing the button or calling
 * dismissWithAnimation starts the animation on the content view. The animation's end listener then
 * hides that view and posts the real cancel. mDialogView is set only in onCreate, so the dismiss
 * methods need the dialog to have been created first.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.material.util.AnimationUtil;

public class IMSelectDialog extends Dialog implements DialogInterface {

    private View mDialogView;
    private AnimationSet mModalOutAnim;

    private String mTitleString;
    private String mEnsureString;

    private TextView mTitle;
    private TextView mBtnEnsure;

    /**
     * The back key still cancels, but it goes straight to Dialog.cancel without the animation,
     * since cancel is not overridden here. Touches outside the dialog are ignored.
     */
    protected IMSelectDialog(Context context) {
        super(context, R.style.NoTitleDialog);

        initAnimation();

        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }


    public IMSelectDialog(Context context,String title,String ensure,String cancel) {
        this(context);

        mTitleString = title;
        mEnsureString = ensure;


    }


    private void initAnimation() {
        Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hide the content, then cancel the dialog once the animation is done
                mDialogView.setVisibility(View.GONE);
                // Posting defers the cancel to a later pass of the view's message queue instead of
                // running it inside the animation callback.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super call reaches Dialog's own cancel from inside the
                        // anonymous Runnable, which fires any cancel listener and dismisses.
                        IMSelectDialog.super.cancel();
                    }
                });
            }
        };

        // The cast requires the bd_im_modal_out resource to define an animation set.
        mModalOutAnim = (AnimationSet) AnimationUtil.loadAnimation(getContext(),
                R.anim.bd_im_modal_out);
        mModalOutAnim.setAnimationListener(mAnimListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd_im_multi_select_dialog);


        // stretch the content to the width of the visible display frame
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The frame excludes system bars, so a 1080-pixel-wide visible area gives lp.width = 1080.
        Rect rect = new Rect();
        mDialogView.getWindowVisibleDisplayFrame(rect);
        int width = rect.width();
        ViewGroup.LayoutParams lp = mDialogView.getLayoutParams();
        lp.width = width;
        mDialogView.setLayoutParams(lp);

        mBtnEnsure = (TextView) findViewById(R.id.bd_im_dialog_ensure);

        mBtnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dilogCancel();
            }
        });

        mTitle = (TextView) findViewById(R.id.bd_im_dialog_title);

        // A null or empty title keeps whatever text the layout defines, and the same holds for the
        // button text below.
        if(TextUtils.isEmpty(mTitleString)){

        }else{
            mTitle.setText(mTitleString);
        }

        if(TextUtils.isEmpty(mEnsureString)){

        }else{
            mBtnEnsure.setText(mEnsureString);
        }

    }

    public void dilogCancel(){
        // The out animation cancels the dialog once it ends.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation(){
        dismissWithAnimation(false);
    }



    /**
     * The animation runs on mDialogView, which is the content view found in onCreate.
     */
    private void dismissWithAnimation(boolean fromMasker){
        mDialogView.startAnimation(mModalOutAnim);
    }



}
