package com.baidu.sumeru.implugin.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.sumeru.implugin.adapters.ChatAdapter;

/**
 * Content view of a chat row. It carries the row's listener for long presses on its sub-views;
 * a sub-view's long-click handler fetches it with getSubViewLongClickListener and calls it.
 */
public class EventDispatchRelativeLayout extends RelativeLayout {

    private ChatAdapter.SubviewLongClickListener mSubViewLongClickListener;

    public EventDispatchRelativeLayout(Context context) {
        super(context);
    }

    public EventDispatchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventDispatchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** null when the row has none; callers then just consume the press. */
    public ChatAdapter.SubviewLongClickListener getSubViewLongClickListener() {
        return mSubViewLongClickListener;
    }

    public void setSubViewLongClickListener(ChatAdapter.SubviewLongClickListener listener) {
        mSubViewLongClickListener = listener;
    }
}
