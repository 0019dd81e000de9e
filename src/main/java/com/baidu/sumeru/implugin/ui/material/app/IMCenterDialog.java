/*
 * Shows a centred tip dialog with an optional image and message, and calls back the caller when
 * the tip is tapped. The show method builds a new TipDialog and keeps it in tipDialog, which
 * dimiss and isDialogShowing then read. The inner dialog fills the outer class's view fields when
 * it is created, so those fields stay null until a dialog has first been shown.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.R;

public class IMCenterDialog {
    
    /**
     * Holds the dialog from the latest call to show that got past its checks; null until then.
     */
    private TipDialog tipDialog;
    /**
     * Assigned in TipDialog.onCreate rather than in this class.
     */
    private ImageView tipImage;
    private TextView tipText;
    private LinearLayout tipLayout;
    
    public interface OnTipClickListener{
        void onTipClick();
    }
    
    /**
     * Does nothing unless context is an MAFragmentActivity that is not finishing and whose decor
     * view exists and is visible.
     */
    public void show(Context context, int resId, String text, OnTipClickListener listener) {
        if(context instanceof MAFragmentActivity) {
        	MAFragmentActivity activity = (MAFragmentActivity)context;
            if(activity == null || activity.isFinishing() || activity.getWindow().peekDecorView() == null  || activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
                return;
            }
            tipDialog = new TipDialog(context, resId, text, listener);
            // Touching outside dismisses the dialog without calling the listener.
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.show();
        }
    }
    
    /**
     * Does nothing when no dialog has been shown or it is already closed.
     */
    public void dimiss() {
        if(tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
    
    public boolean isDialogShowing() {
        if(tipDialog != null && tipDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
    
    private class TipDialog extends Dialog {
        
        private Context context;
        private int imageResId;
        private String message;
        private OnTipClickListener listener;

        public TipDialog(Context context, int imageResId, String message, OnTipClickListener listener) {
            super(context, R.style.alert_dialog);
            this.context = context;
            this.imageResId = imageResId;
            this.message = message;
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bd_im_image_save_dialog);
            
            // 设置弹出宽度
            Window window = this.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Divides before multiplying, so a 1080 px wide screen gives 1080/4*3 = 810 px, and a
            // 1082 px screen also gives 810 because integer division drops the remainder.
            params.width = context.getResources().getDisplayMetrics().widthPixels / 4 * 3;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            
            tipLayout = (LinearLayout)findViewById(R.id.bd_im_tip_layout);
            tipImage = (ImageView)findViewById(R.id.bd_im_tip_image);
            tipText = (TextView)findViewById(R.id.bd_im_tip_text);
            
            // A null or empty message leaves whatever text the layout defines.
            if(!TextUtils.isEmpty(message)) {
                tipText.setText(message);
            }
            // A resource id of 0 or less hides the image and removes its space from the layout.
            if(imageResId > 0) {
                tipImage.setVisibility(View.VISIBLE);
                tipImage.setImageResource(imageResId);
            } else {
                tipImage.setVisibility(View.GONE);
            }
            
            // The whole layout is the tap target; this handler does not dismiss the dialog itself.
            tipLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    listener.onTipClick();
                }
            });
        }
    }
}
