/*
 * Callbacks that switch the view between showing a menu and showing the input box.
 */
package com.baidu.sumeru.implugin.ui.fragment.observer;

public interface IMenuListener {

    /**
     * 显示菜单
     */
    void onShowMenu();

    /**
     * 显示输入框
     */
    void onShowInput();
}
