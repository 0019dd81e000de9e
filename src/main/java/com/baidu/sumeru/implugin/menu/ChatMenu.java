package com.baidu.sumeru.implugin.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.manager.TaskManager;
import com.baidu.sumeru.implugin.menu.requset.MenuClickRequest;
import com.baidu.sumeru.implugin.menu.requset.MenuInfoGetRequest;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.ui.material.app.IMMenuDialog;
import com.baidu.sumeru.implugin.ui.material.widget.quickaction.ActionItem;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bottom menu bar of a public-account chat (R.id.bd_im_chat_main_menu): it shows the stored
 * menu, refreshes it from the server, opens a button's sub-buttons in an IMMenuDialog and sends
 * each tap to the server (button_act); a "view" button then opens its url through the host.
 */
public class ChatMenu implements IMenuGetListener, IMenuClickListener, IMMenuDialog.OnActionItemClickListener {
    private static final String TAG = ChatMenu.class.getSimpleName();

    private final Activity mActivity;
    private final LinearLayout mBar;
    private final long mPaId;
    private final IMMenuDialog mDialog = new IMMenuDialog();
    private MenuInfo mMenu;
    /** The buttons whose titles the open dialog shows, by action id. */
    private List<MenuInfo.MenuItemInfo> mSubItems = new ArrayList<MenuInfo.MenuItemInfo>();

    public ChatMenu(Activity activity, long paId) {
        mActivity = activity;
        mBar = (LinearLayout) activity.findViewById(R.id.bd_im_chat_main_menu);
        mPaId = paId;
    }

    /**
     * Shows the stored menu at once, then asks the server for the current one.
     */
    public void load() {
        final MenuInfoGetRequest request = new MenuInfoGetRequest(mActivity, mPaId);
        show(request.getMenuInfoSync());
        TaskManager.getInstance(mActivity).addTaskRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    request.getMenuInfo(ChatMenu.this);
                } catch (NoSuchAlgorithmException e) {
                    LogcatUtil.e(TAG, "getMenuInfo: " + e.getMessage());
                }
            }
        });
    }

    /** Puts one button per menu item into the bar; without items the bar hides. */
    private void show(MenuInfo menu) {
        mMenu = menu;
        mBar.removeAllViews();
        if (menu == null || menu.getMenuItems().isEmpty()) {
            mBar.setVisibility(View.GONE);
            return;
        }
        for (final MenuInfo.MenuItemInfo item : menu.getMenuItems()) {
            TextView button = new TextView(mActivity);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(ContextCompat.getColor(mActivity, R.color.bd_im_chat_title));
            button.setText(item.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(v, item);
                }
            });
            mBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mBar.setVisibility(View.VISIBLE);
    }

    /**
     * The keyboard and the input's panels close; a button with sub-buttons opens them above
     * itself, any other is sent.
     */
    private void onButtonClick(View button, MenuInfo.MenuItemInfo item) {
        if (SendMsgManager.getInstance().getGestureListener() != null) {
            SendMsgManager.getInstance().getGestureListener().onGestureListener();
        }
        if (item.getSubItems().isEmpty()) {
            click(item);
            return;
        }
        mSubItems = item.getSubItems();
        List<ActionItem> actions = new ArrayList<ActionItem>();
        for (int i = 0; i < mSubItems.size(); i++) {
            actions.add(new ActionItem(i, mSubItems.get(i).getName(), null));
        }
        mDialog.setOnActionItemClickListener(this);
        mDialog.show(mActivity, button, actions, IMMenuDialog.VERTICAL);
    }

    @Override
    public void onItemClick(IMMenuDialog source, int pos, int actionId) {
        click(mSubItems.get(actionId));
    }

    /** Tells the server which button was tapped (button_act). */
    private void click(final MenuInfo.MenuItemInfo item) {
        final MenuClickRequest request = new MenuClickRequest(mActivity, mPaId, mMenu.getVersionId(), item,
                item.getId());
        TaskManager.getInstance(mActivity).addTaskRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    request.getMenuInfo(ChatMenu.this);
                } catch (NoSuchAlgorithmException e) {
                    LogcatUtil.e(TAG, "button_act: " + e.getMessage());
                }
            }
        });
    }

    /** A new menu from the server replaces the shown one; a failure shows its error and keeps it. */
    @Override
    public void onGetMenuInfoResult(final int errorCode, final String errorMsg, long paUid,
            final Map<Long, MenuInfo> menus) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    showError(errorMsg);
                } else if (menus != null && menus.containsKey(mPaId)) {
                    show(menus.get(mPaId));
                }
            }
        });
    }

    /**
     * After the server took the tap, a "view" button opens its page; the account answers the
     * others with a message in the chat.
     */
    @Override
    public void onMenuClickResult(final int errorCode, final String errorMsg, final MenuInfo.MenuItemInfo menuItem) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    showError(errorMsg);
                } else if (MenuInfo.TYPE_VIEW.equals(menuItem.getType())) {
                    PluginHostFactory.getInstance().loadUrlWithLightBrowser(mActivity, menuItem.getUrl(), false);
                }
            }
        });
    }

    private void showError(String errorMsg) {
        Toast.makeText(mActivity, mActivity.getString(R.string.bd_im_pa_menu_server_error, errorMsg),
                Toast.LENGTH_SHORT).show();
    }
}
