/*
 * Wraps one empty TextView whose height sets the footer's size: initView adds it at full width and
 * 80 pixels tall, and setFooterHeight later changes only that height.
 */
package com.baidu.sumeru.implugin.ui.material.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IMChatFooter extends LinearLayout {
	
    private View mFootView;

	public IMChatFooter(Context context) {
		super(context);
		initView(context);
	}

	public IMChatFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
        mFootView = new TextView(context);
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 80);
        
        mFootView.setLayoutParams(lp);
        
        addView(mFootView);
	}
    
	/**
	 * set footer height.
	 * 
	 * @param height
	 *            footer height
	 */
    public void setFooterHeight(int height) {
        // The cast holds because initView gave the view LinearLayout params; setting them again
        // makes the layout pick up the new height.
        LinearLayout.LayoutParams lp =
            (LinearLayout.LayoutParams) mFootView.getLayoutParams();

        lp.height = height;

        mFootView.setLayoutParams(lp);
    }
}
