/*
 * Binds a multi-article push message to its row. The constructor inflates the fixed part (big
 * cover, its title and an empty LinearLayout) and tags the row so createPushMultiImageItem can
 * reuse the holder. init makes the first article the header and inflates one cell for each further
 * article into that layout, each cell with its own tap target. It then themes the fixed views and
 * passes on to ChatAdapterPushItem. Cells are themed as they are built, because onThemeChanged
 * reaches only the header's background and the time label.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Holder for one push row with several articles: the first one big (cover with its title), the
 * others as smaller rows below it. Tapping an article opens its URL in the host's light browser.
 */
public class PushGraphicMultiItem extends ChatAdapterPushItem {
    private Context mContext;
    /**
     * Kept so init can inflate the article cells.
     */
    private LayoutInflater mInflater;
    public View mConvertView;
    public View mContentView;
    /**
     * Tap target for the first article; the other articles' taps are set on their own cells.
     */
    public View mFirstView;
    public LinearLayout mMultiLayout;

    @SuppressLint("InflateParams")
    public PushGraphicMultiItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_push_graphic_multi, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mFirstView = mConvertView.findViewById(R.id.bd_im_chating_push_image);
        mImageView = (DarkImageView) mConvertView.findViewById(R.id.bd_im_chating_push_image_content);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_title);
        mMultiLayout = (LinearLayout) mConvertView.findViewById(R.id.bd_im_chating_push_graph_multi);
        optionsImgRadius = IMPluginApplication.getImageOptions4Image();
        mConvertView.setTag(this);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Reuses convertView's holder only when its tag is a PushGraphicMultiItem; otherwise it
     * inflates a new row.
     */
    public static ChatAdapterPushItem createPushMultiImageItem(Context context, LayoutInflater inflater,
            MultiGraphicTextMsg msg, View convertView) {
        if (convertView != null && convertView.getTag() instanceof PushGraphicMultiItem) {
            return (PushGraphicMultiItem) convertView.getTag();
        } else {
            return new PushGraphicMultiItem(context, inflater);
        }
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        // The smaller rows are built again on every bind, so a recycled row drops the old ones.
        mMultiLayout.removeAllViews();
        if (msg instanceof MultiGraphicTextMsg) {
            List<MultiGraphicTextMsg.Article> articles = ((MultiGraphicTextMsg) msg).getArticles();
            for (int i = 0; i < articles.size(); i++) {
                MultiGraphicTextMsg.Article article = articles.get(i);
                // Three articles fill the header from article 0 and add cells for articles 1 and
                // 2, while a single article leaves the layout empty. The header is written only
                // when there is at least one article.
                if (i == 0) {
                    mTitleTxt.setText(article.mTitle);
                    ImageLoader.getInstance().displayImage(article.mCover, mImageView, optionsImgRadius);
                    setOpenUrl(mFirstView, article.mUrl);
                } else {
                    // Inflated against mMultiLayout with attachToRoot false, so the cell gets the
                    // parent's layout params but is added only after it is filled.
                    View cell = mInflater.inflate(R.layout.bd_im_chating_cell_push_graphic, mMultiLayout, false);
                    TextView title = (TextView) cell.findViewById(R.id.bd_im_chating_push_text);
                    DarkImageView cover = (DarkImageView) cell.findViewById(R.id.bd_im_chating_push_image);
                    title.setText(article.mTitle);
                    ImageLoader.getInstance().displayImage(article.mCover, cover, optionsImgRadius);
                    setOpenUrl(cell, article.mUrl);
                    // Each cell must be themed here, since onThemeChanged does not reach the
                    // cells.
                    onCellThemeChanged(cell, title);
                    mMultiLayout.addView(cell);
                }
            }
        }
        onThemeChanged();
        super.init(context, msg);
    }

    // Tapping view opens url in the host's light browser
    private void setOpenUrl(View view, final String url) {
        // url is fixed at bind time, and each call replaces the view's earlier listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginHostFactory.getInstance().loadUrlWithLightBrowser(mContext, url, false);
            }
        });
    }

    private void onCellThemeChanged(View cell, TextView title) {
        try {
            // On failure the stack trace is printed and the cell keeps whatever it had been given
            // up to that point.
            cell.setBackground(ContextCompat.getDrawable(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_push_item_ground)));
            title.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onThemeChanged() {
        // A failure while resolving a themed resource is only printed.
        try {
            mContentView.setBackground(ContextCompat.getDrawable(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_push_ground)));
            mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
