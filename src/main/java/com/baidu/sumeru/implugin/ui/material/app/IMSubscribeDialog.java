/*
 * Shows a subscribe tip banner by adding an inflated layout into a caller-supplied parent
 * container, and removes it again on dismiss. The constructor fixes the tip kind (public account,
 * user or smart-service) and uses it to choose the text and the avatar source from the static
 * ChatInfo state. show() needs a visible MAFragmentActivity context: it reapplies theme colours,
 * wires the subscribe button to the matching SubscribeManagerImpl call, and attaches the view.
 * mShowAction records whether the banner is attached, so show() never adds it twice and the
 * dismiss paths do nothing when it is already hidden. Closing through the close icon stores the
 * close time in preferences and reports a statistics event.
 */
package com.baidu.sumeru.implugin.ui.material.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.statistic.StatisticsManager;
import com.baidu.sumeru.implugin.subscribe.SubscribeManagerImpl;
import com.baidu.sumeru.implugin.ui.material.widget.RoundedImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.xml.PrefConstants;
import com.baidu.sumeru.implugin.util.xml.PrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IMSubscribeDialog {
    private static final String TAG = "IMSubscribeDialog";
    
    /**
     * The tip kinds passed as showFlag select the text, the avatar source, the preference key
     * written on close and the action the subscribe button takes.
     */
    public static final int SHOW_USER_TIP = 0;
    
    public static final int SHOW_PA_TIP = 1;
    
    public static final int SHOW_SMART_SERVER_TIP = 2;
    
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewGroup mParentView;
    private View mShowView;
    
    /**
     * Stays true from the moment show() attaches mShowView until dismissPopup removes it; it stops
     * a second addView of a view that already has a parent.
     */
    private boolean mShowAction = false;
    private int mDismissTime = 300;
    
    private RoundedImageView mImageView;
    private LinearLayout mContentBg;
    private TextView mSubscribeText;
    private Button mSubscribeButton;
    private ImageView mSubscribeImg;
    private View mSpaceLine;
    private int mCurShowTip = SHOW_PA_TIP;
    private long mUserId = -1;// 如果mCurShowTip = SHOW_USER_TIP，则必须输入对应的用户id
    
    /**
     * 如果是显示用户的tip，必须传入对应的用户的id
     */
    public IMSubscribeDialog(Context context, int showFlag, long userId, FrameLayout parentView) {
        super();
        mContext = context;
        mCurShowTip = showFlag;
        mUserId = userId;
        mParentView = parentView;
        // Inflation and view binding happen here, so mShowView exists before show() or dismiss()
        // can be called.
        setRootView(context);
    }
    
    @SuppressLint("InflateParams")
    private void setRootView(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so it stays detached until show() adds it to
        // mParentView.
        mShowView = (ViewGroup) mInflater.inflate(R.layout.bd_im_subscribe_dialog, null);
        mImageView = (RoundedImageView) mShowView.findViewById(R.id.subscribe_user);
        mSubscribeButton = (Button) mShowView.findViewById(R.id.subscribe_button);
        mContentBg = (LinearLayout) mShowView.findViewById(R.id.subscribe_text_root);
        mSubscribeText = (TextView) mShowView.findViewById(R.id.subscribe_text);
        mSpaceLine = mShowView.findViewById(R.id.subscribe_space_line);
        mSubscribeImg = (ImageView) mShowView.findViewById(R.id.subscribe_close);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks are ignored until setOnClickHeaderListener has supplied a
                // listener.
                if (headerClickListener == null) {
                    return;
                }
                headerClickListener.headerClick();
            }
        });
        mSubscribeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The public-account key concatenates ChatInfo.mPaid and ChatInfo.mMyUK after the
                // prefix, so one entry is kept per account and user pair; user tips key only on
                // mUserId.
                if (mCurShowTip == SHOW_PA_TIP || mCurShowTip == SHOW_SMART_SERVER_TIP) {
                    // 智能客服公众号也按照关注公众号的方式来存储
                    PrefUtils.setPrefLong(mContext,
                            PrefConstants.KEY_PA_CLICK_PREFIX + ChatInfo.mPaid + ChatInfo.mMyUK,
                            System.currentTimeMillis());
                } else if (mCurShowTip == SHOW_USER_TIP) {
                    PrefUtils.setPrefLong(mContext, PrefConstants.KEY_USER_CLICK_PREFIX + mUserId,
                            System.currentTimeMillis());
                }
                // The context here is the constructor argument captured by the anonymous listener,
                // not mContext.
                StatisticsManager.getInstance(context.getApplicationContext()).add("416",
                        "subscribe_close");
            }
        });
        if (mCurShowTip == SHOW_PA_TIP || mCurShowTip == SHOW_SMART_SERVER_TIP) {
            mSubscribeText.setText(context.getString(R.string.bd_im_subscribe_tip_text));
            // Without public-account info the avatar is never loaded; the tip text set just above
            // still shows.
            if (ChatInfo.mPainfo == null) {
                return;
            }
            ImageLoader.getInstance()
                    .displayImage(ChatInfo.mPainfo.getAvatar(), mImageView, IMPluginApplication.getImageOptionsUser());
        } else if (mCurShowTip == SHOW_USER_TIP) {
            mSubscribeText.setText(context.getString(R.string.bd_im_chat_user_tip));
            // ChatInfo.mChatUser is read without a null check, so it must be set before a user tip
            // is built.
            ImageLoader.getInstance()
                    .displayImage(ChatInfo.mChatUser.getIconUrl(), mImageView, IMPluginApplication.getImageOptionsUser());
        }
    }
    
    public void show(final String type, final long thirdId, final IIsSubscribedListener listener) {
        // Any context other than MAFragmentActivity makes show() a silent no-op, and mShowAction
        // stays false.
        if (!(mContext instanceof MAFragmentActivity)) {
            return;
        }
        // Theme resources are applied on every show, so a theme switch made after construction
        // takes effect.
        onThemeChanged();
        MAFragmentActivity activity = (MAFragmentActivity) mContext;
        // Nothing is attached if the activity is finishing, its decor view does not exist yet, or
        // that view is not VISIBLE.
        if (activity == null || activity.isFinishing() || activity.getWindow().peekDecorView() == null) {
            return;
        }
        if (activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
            return;
        }
        // A null listener leaves the button unclickable; a later show() with a listener makes it
        // clickable again, because setOnClickListener does that.
        if (listener != null) {
            mSubscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurShowTip == SHOW_PA_TIP) {
                        SubscribeManagerImpl.getInstance(mContext).addSubscribe(type, thirdId, listener);
                    } else if (mCurShowTip == SHOW_USER_TIP) {
                        SubscribeManagerImpl.getInstance(mContext).addUserSubscribe(type, thirdId, listener);
                    } else if (mCurShowTip == SHOW_SMART_SERVER_TIP) { // 客服弹出的直接设置成成功即可
                        listener.onIsSubscribedResult(0, "", thirdId, true);
                    }
                    StatisticsManager.getInstance(mContext).add("416", "subscribe_click");
                    StatisticsManager.getInstance(mContext).addNewChatAction("416",
                            "guanzhu_click", System.currentTimeMillis());
                }
            });
        } else {
            mSubscribeButton.setClickable(false);
        }
        
        // The parent is made VISIBLE on attach and GONE again in dismissPopup.
        if (!mShowAction) {
            mParentView.setVisibility(View.VISIBLE);
            mParentView.addView(mShowView);
        }
        
        mShowAction = true;
    }
    
    public void dismiss() {
        // The exit animation starts, then dismissPopup removes the view in the same call without
        // waiting for the animation to end.
        Animation aniDown = AnimationUtils.loadAnimation(mContext, R.anim.bd_im_dimiss_tip);
        mShowView.startAnimation(aniDown);
        dismissPopup();
    }
    
    public void dismissImmediate() {
        dismissPopup();
    }
    
    private void dismissPopup() {
        // Returns early when nothing is attached, so repeated dismiss or dismissImmediate calls do
        // nothing.
        if (!mShowAction)
            return;
        try {
            if (mParentView != null) {
                mParentView.removeView(mShowView);
                mParentView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        mShowAction = false;
    }
    
    public boolean isDialogShowing() {
        return mShowAction;
    }
    
    /**
     * Each colour and drawable is resolved through ThemeManager.getCurrentThemeRes from its base
     * resource id; any exception is caught, so a theming failure does not stop show().
     */
    private void onThemeChanged() {
        try {
            if (mContentBg != null) {
                mContentBg.setBackgroundColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.color_fff8e1)));
            }
            if (mSubscribeText != null) {
                mSubscribeText.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.color_baa87e)));
            }
            if (mSubscribeButton != null) {
                mSubscribeButton.setBackground(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_subscribe_button_bg)));
                mSubscribeButton.setTextColor(ContextCompat.getColorStateList(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_subscribe_button_text_color)));
            }
            if (mSubscribeImg != null) {
                mSubscribeImg.setImageDrawable(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_subscribe_close_bg)));
            }
            if (mSpaceLine != null) {
                // The divider is hidden in NIGHT mode and shown in every other mode.
                if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
                    mSpaceLine.setVisibility(View.GONE);
                } else {
                    mSpaceLine.setVisibility(View.VISIBLE);
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the tip kind fixed at construction.
     */
    public int getCurShowTip() {
        return mCurShowTip;
    }
    
    public interface HeaderClickListener {
        void headerClick();
    }
    
    public void setOnClickHeaderListener(HeaderClickListener listener) {
        headerClickListener = listener;
    }
    
    /**
     * Null until setOnClickHeaderListener is called.
     */
    private HeaderClickListener headerClickListener;
}
