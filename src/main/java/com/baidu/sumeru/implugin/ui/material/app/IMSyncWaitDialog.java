/*
 * Shows a borderless, centered wait dialog that does not dim the screen or close on an outside
 * touch, and spins a loading image.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;

/**
 * 显示同步信息的等待框
 */
public class IMSyncWaitDialog extends Dialog {
    
    public IMSyncWaitDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        
        setCanceledOnTouchOutside(false); // 不允许点击屏幕取消
        setContentView(R.layout.bd_im_syncwaitdialog); // 设置界面
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setDimAmount(0f);
    }
    
    private Animation mRotateRefresh;
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A new rotation is built and started on every focus change, whether focus is gained or
        // lost.
        ImageView spaceshipIv = (ImageView) this.findViewById(R.id.loadingImageView);
        
        // 初始化旋转动画
        mRotateRefresh = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The image turns 0 to 359 degrees about its centre every 1500 ms and repeats without end.
        mRotateRefresh.setRepeatMode(RotateAnimation.INFINITE);
        mRotateRefresh.setRepeatCount(RotateAnimation.INFINITE);
        mRotateRefresh.setDuration(1500);
        spaceshipIv.startAnimation(mRotateRefresh);
    }
    
    public void setMessage(String strMessage) {
        TextView tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        
        // Has no effect if the layout has no message view.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }
}
