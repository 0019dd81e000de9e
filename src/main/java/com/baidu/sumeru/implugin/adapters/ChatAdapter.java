package com.baidu.sumeru.implugin.adapters;

public class ChatAdapter {

    /** Long presses on a row's sub-views go to the row's listener, set by the adapter. */
    public interface SubviewLongClickListener {
        void onSubViewLongClick();
    }
}
