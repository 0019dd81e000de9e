/*
 * Single callback fired when the gesture keyboard reports a gesture.
 */
package com.baidu.sumeru.implugin.ui.fragment.observer;

public interface IOnGestureListener {

    /**
     * 手势键盘的回调接口
     */
    void onGestureListener();
}
