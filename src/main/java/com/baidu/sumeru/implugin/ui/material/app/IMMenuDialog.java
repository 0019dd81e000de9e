/*
 * Builds and shows a floating menu of ActionItem rows as a separate window laid over the app, with
 * its position chosen from an anchor view. Each show or showSpinner call rebuilds the view tree
 * from the given items through addActionItem and setRootViewId, then measures it and computes
 * window x/y so the panel stays on screen. The built view is added to the WindowManager inside a
 * FrameLayout wrapper. Dismissal can come from an item click, a touch outside the window, a scroll
 * reported through SendMsgManager, or a direct dismiss() call. dismiss() plays an exit animation
 * and removes the window about 100 ms later.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.fragment.observer.IOnGestureListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.ui.material.widget.quickaction.ActionItem;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own outside-touch listener on the wrapper view and as the scroll callback that
 * show registers with SendMsgManager.
 */
public class IMMenuDialog implements View.OnTouchListener, IOnGestureListener {
    /**
     * Orientation values for show; they pick the horizontal or vertical popup and item layouts,
     * and VERTICAL also hides the arrow.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private View mRootView;
    private ViewGroup mTrack;
    private ImageView mArrowUp;
    private ImageView mArrowDown;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * True from the moment show/showSpinner passes its empty-list check until dismissPopup runs,
     * so it stays true during the exit animation.
     */
    private boolean mShowAction;
    /**
     * Set while a delayed removal is pending, so repeated dismiss calls do not schedule a second
     * removal.
     */
    private boolean mDismissing;

    private WindowManager mWM;
    private WindowManager.LayoutParams mParams;
    /**
     * The anchor of the last show call; it is held pressed while the menu is up and released by
     * dismiss.
     */
    private View mEventView;
    /**
     * The view actually added to the WindowManager; mRootView is placed inside it, and it receives
     * the outside touches.
     */
    private ViewGroup mParentView;
    private List<ActionItem> mActionItems;

    /**
     * pos is the item's index in the list passed to show, and actionId is copied from that
     * ActionItem.
     */
    public static interface OnActionItemClickListener {
        public abstract void onItemClick(IMMenuDialog source, int pos, int actionId);
    }

    private OnActionItemClickListener mItemClickListener;
    /**
     * Index at which the next item view is inserted into mTrack; it equals the loop index, so it
     * also matches the item's position in mActionItems.
     */
    private int mChildPos = 0;

    public IMMenuDialog() {
        mActionItems = new ArrayList<>();
    }

    @Override
    public void onGestureListener() {
        // Scrolls while the menu is not showing are ignored, so no dismiss animation runs on a
        // view that is not up.
        if (!isDialogShow()) {
            return;
        }
        dismiss();
    }

    @SuppressLint("RtlHardcoded")
    private void setRootViewId(int id) {
        // Each call inflates a fresh root and creates a new wrapper and new layout params, so a
        // menu shown again never reuses views from an earlier show.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mRootView = (ViewGroup) mInflater.inflate(id, null);

        mParentView = new FrameLayout(mContext);

        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);

        mParams = new WindowManager.LayoutParams();
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable keeps key input with the window below, and not touch modal lets outside
        // touches pass through to it. Watch outside touch makes those touches arrive here as
        // ACTION_OUTSIDE so onTouch can dismiss.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // With top-left gravity, the x and y set in show are plain pixel offsets from the top-left
        // corner.
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mRootView.setLayoutParams(mParams);
    }

    @SuppressLint("InflateParams")
    private void addActionItem(List<ActionItem> actions, int orientation) {
        if (mContext == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }
        // mActionItems is the dialog's own copy, so this empties only the previous items, never
        // the caller's list.
        mActionItems.clear();
        // Resetting here means that after a null or empty list the item list is empty, so the
        // callers return before showing.
        mChildPos = 0;

        if (null == actions) {
            return;
        }
        mActionItems.addAll(actions);
        if (actions.isEmpty()) {
            return;
        }
        if (orientation == HORIZONTAL) {
            setRootViewId(R.layout.popup_horizontal);
        } else if (orientation == VERTICAL) {
            setRootViewId(R.layout.popup_vertical);
        }

        // Items are inflated in list order, so position i in the track corresponds to
        // actions.get(i).
        for (int i = 0; i < actions.size(); i++) {
            ActionItem aItem = actions.get(i);
            String title = aItem.getTitle();
            Drawable icon = aItem.getIcon();

            View container = null;
            if (orientation == HORIZONTAL) {
                container = mInflater.inflate(R.layout.popup_item_horizontal, null);
            }
            if (orientation == VERTICAL) {
                container = mInflater.inflate(R.layout.popup_item_vertical, null);
            }
            // Only reached when orientation is neither constant; no item views are added then.
            if (container == null) {
                break;
            }

            ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
            TextView text = (TextView) container.findViewById(R.id.tv_title);

            if (icon != null) {
                img.setImageDrawable(icon);
            } else {
                img.setVisibility(View.GONE);
            }

            if (title != null) {
                text.setText(title);
            } else {
                text.setVisibility(View.GONE);
            }

            try {
                // A title color of -1 means the item sets no color, so the theme's white is used;
                // any other value is treated as a color resource id.
                if (aItem.getTitleColor() == -1) {
                    text.setTextColor(ContextCompat.getColor(mContext,
                            ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
                } else {
                    text.setTextColor(ContextCompat.getColor(mContext, aItem.getTitleColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final int actionId = aItem.getActionId();
            // Captured per item so each click listener reports its own position rather than the
            // final counter value.
            final int pos = mChildPos;

            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(IMMenuDialog.this, pos, actionId);
                    }
                    // The listener is told first; sticky items then keep the menu open, and every
                    // other item closes it.
                    if (getActionItem(pos).isSticky()) {
                        return;
                    }
                    IMMenuDialog.this.dismiss();
                }
            });

            container.setFocusable(true);
            container.setClickable(true);

            // Only the first item hides its separator, so separators appear between items and not
            // before the first one.
            if (mChildPos == 0) {
                View separater = container.findViewById(R.id.iv_separator);
                separater.setVisibility(View.GONE);
            }

            mTrack.addView(container, mChildPos);
            mChildPos++;
        }
        // Measured here so show and showSpinner can read the panel's width and height before the
        // window is added.
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void dismissPopup() {
        // The flags are cleared on every path, including when removeView throws, so a failed
        // removal never leaves the menu marked as showing.
        if (this.mShowAction) {
            try {
                if (mWM != null && mParentView != null) {
                    mWM.removeView(mParentView);
                }
            } catch (Exception e) {
                Log.e("MenuDialog", e.getMessage());
                this.mShowAction = false;
                this.mDismissing = false;
                return;
            }
            this.mShowAction = false;
            this.mDismissing = false;
        } else {
            this.mShowAction = false;
            this.mDismissing = false;
        }
    }

    /**
     * Returns whether the menu was showing when dismissal started. It schedules the window's
     * removal to run 100 ms later through a Handler on the calling thread's looper, so the exit
     * animation can play first.
     */
    public boolean dismiss() {
        if (this.mEventView != null) {
            this.mEventView.setPressed(false);
        }
        // A second call during the 100 ms delay only reports the current state, since mDismissing
        // stays set until dismissPopup clears it.
        if (this.mDismissing) {
            return this.mShowAction;
        }
        this.mDismissing = true;

        final boolean result = this.mShowAction;

        Handler handler = new Handler();
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.dimiss_from_top);
        mRootView.startAnimation(animation);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissPopup();
            }
        }, 100);
        // Unregistered at once, not after the delay, so a scroll during the exit animation cannot
        // trigger dismiss again.
        SendMsgManager.getInstance().setScrollListener(null);
        return result;
    }

    /**
     * Shows the menu at the anchor's horizontal center, above the anchor when there is room, with
     * the down arrow pointing at the anchor for horizontal menus. Nothing is shown when context is
     * null or the list is null or empty.
     */
    public void show(Context context, View anchor, List<ActionItem> actions,
                     int orientation) {
        mContext = context;
        if (this.mContext == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }
        addActionItem(actions, orientation);
        // Without items no menu is built, so there is nothing to show.
        if (mActionItems.isEmpty()) {
            return;
        }
        this.mShowAction = true;

        Rect anchorRect = new Rect();

        // The anchor stays pressed until dismiss calls setPressed(false).
        this.mEventView = anchor;
        anchor.getGlobalVisibleRect(anchorRect);
        this.mEventView.setPressed(true);

        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();

        // Centers the panel on the anchor, e.g. anchor centerX 540 and panel width 400 give xPos
        // 340, then clamps it to a margin of 10 dp from the left edge.
        int xPos = anchorRect.centerX() - (rootWidth / 2);
        // 当面板处于布局左侧或者右侧边缘时需要重新定义其x位置
        if (xPos < Utils.dip2px(mContext, 10)) {
            xPos = Utils.dip2px(mContext, 10);
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Near the right edge the panel is pinned 10 dp from it. With a 1080 px screen, a 30 px
        // margin, anchor centerX 1000 and width 400, 1080-1000-30 = 50 < 200, so xPos becomes
        // 1080-400-30 = 650.
        if (dm.widthPixels - anchorRect.centerX() - Utils.dip2px(mContext, 10) < rootWidth / 2) {
            xPos = dm.widthPixels - rootWidth - Utils.dip2px(mContext, 10);
        }
        // The anchor's center measured from the panel's left edge; showArrow uses it to place the
        // arrow tip under the anchor even after clamping, e.g. 1000-650 = 350.
        int xOff = anchorRect.centerX() - xPos;

        int yPos = 0;

        // Places the panel above the anchor, e.g. top 800, height 300, status bar 75 gives 425. If
        // the result falls above the status bar height, e.g. top 300 gives -75, it is clamped to
        // 75. Otherwise the arrow's measured height is added.
        yPos = anchorRect.top - rootHeight - Utils.getStatusBarHeight(mContext);
        if (yPos < Utils.getStatusBarHeight(mContext)) {
            yPos = Utils.getStatusBarHeight(mContext);
            showArrow(R.id.arrow_down, xOff);
        } else {
            yPos += mArrowUp.getMeasuredHeight();
            showArrow(R.id.arrow_down, xOff);
        }
        // The arrow is only kept for horizontal menus.
        if (orientation == VERTICAL) {
            mArrowDown.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams param = (WindowManager.LayoutParams) mRootView
                .getLayoutParams();
        param.x = xPos;
        param.y = yPos;
        // The wrapper is added with the root's params and the root is then placed inside it, so
        // the wrapper is what the WindowManager positions and later removes.
        mWM.addView(mParentView, param);
        mParentView.addView(mRootView);
        mParentView.setOnTouchListener(this);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_bottom);
        mRootView.startAnimation(animation);
        // After this, a scroll reported through SendMsgManager calls onGestureListener and closes
        // the menu.
        SendMsgManager.getInstance().setScrollListener(this);
    }

    /**
     * Shows a vertical menu without arrows, clamped to the screen edges with no margin. It opens
     * above the anchor when the anchor's top exceeds the panel height, and below the anchor
     * otherwise. Unlike show, it does not register this dialog as the SendMsgManager scroll
     * listener.
     */
    public void showSpinner(Context context, View anchor, List<ActionItem> actions) {
        mContext = context;
        if (this.mContext == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }
        final int[] location = new int[2];
        addActionItem(actions, VERTICAL);
        if (mActionItems.isEmpty()) {
            return;
        }
        this.mShowAction = true;

        // Screen coordinates of the anchor form the anchor rectangle here, where show uses the
        // visible rectangle instead.
        anchor.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        int x2 = location[0] + anchor.getWidth();
        int y2 = location[1] + anchor.getHeight();
        Rect anchorRect = new Rect(x1, y1, x2, y2);

        int rootHeight = mRootView.getMeasuredHeight();
        int rootWidth = mRootView.getMeasuredWidth();

        int xPos = anchorRect.centerX() - (rootWidth / 2);
        // The same centering as show, but the panel may touch the left edge.
        if (xPos < 0) {
            xPos = 0;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (dm.widthPixels - anchorRect.centerX() < rootWidth / 2) {
            xPos = dm.widthPixels - rootWidth;
        }

        int yPos = 0;
        Animation animation;
        // The animation grows from the panel's edge nearest the anchor: from the bottom when
        // above, from the top when below.
        if (anchorRect.top > rootHeight) {
            yPos = anchorRect.top - rootHeight;
            animation = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_bottom);
        } else {
            // Not enough room above the anchor: place the menu below it
            yPos = anchorRect.bottom - Utils.getStatusBarHeight(mContext);
            animation = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_top);
        }
        LogcatUtil.i("menuDialog", "yPos:" + yPos);
        mArrowDown.setVisibility(View.GONE);
        mArrowUp.setVisibility(View.GONE);

        WindowManager.LayoutParams param = (WindowManager.LayoutParams) mRootView
                .getLayoutParams();
        param.x = xPos;
        param.y = yPos;
        mWM.addView(mParentView, param);
        mParentView.addView(mRootView);
        mParentView.setOnTouchListener(this);
        mRootView.startAnimation(animation);
    }

    /**
     * Shows mArrowDown and hides mArrowUp when asked for arrow_down, then offsets the arrow so its
     * middle lands at requestedX within the panel.
     */
    private void showArrow(int whichArrow, int requestedX) {
        final View showArrow = mArrowDown;
        final View hideArrow = mArrowUp;
        final int arrowWidth;
        if (whichArrow == R.id.arrow_down) {
            arrowWidth = mArrowDown.getMeasuredWidth();
            showArrow.setVisibility(View.VISIBLE);
            hideArrow.setVisibility(View.GONE);
        } else {
            arrowWidth = hideArrow.getMeasuredWidth();
            showArrow.setVisibility(View.GONE);
            hideArrow.setVisibility(View.VISIBLE);
        }
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
                .getLayoutParams();
        // E.g. requestedX 350 and a 40 px wide arrow give a left margin of 330, so the arrow's
        // center sits at 350.
        param.leftMargin = requestedX - arrowWidth / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Outside touches close the menu, but false is always returned so the touch is not
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            return false;
        }
        return false;
    }

    /**
     * index must be within the item list of the last show call; get throws otherwise, including
     * after an empty list cleared it.
     */
    public ActionItem getActionItem(int index) {
        return this.mActionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    //判断窗口是否显示
    public boolean isDialogShow() {
        // Stays true until the delayed removal runs, so it reports true during the exit animation.
        return mShowAction;
    }
}
