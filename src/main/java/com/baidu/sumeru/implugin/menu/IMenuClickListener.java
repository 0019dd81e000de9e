package com.baidu.sumeru.implugin.menu;

/**
 * Answer of MenuClickRequest.
 */
public interface IMenuClickListener {

    /**
     * 菜单点击的结果; menuItem is the button that was tapped.
     */
    void onMenuClickResult(int errorCode, String errorMsg, MenuInfo.MenuItemInfo menuItem);
}
