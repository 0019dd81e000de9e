/*
 * Builds and fills the chat row for a received goods message, reusing a row through its view tag.
 * The factory either returns the holder stored on a recycled convertView or inflates a fresh
 * layout whose child views the constructor looks up. init then copies title, image, price, coupon,
 * shop and source from a GoodsMsg into those views, installs a long-press handler and reapplies
 * theme colors and backgrounds. Prices are shown cut down to at most two decimals. init must run
 * after construction, since it writes into the views the constructor found.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.GoodsMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapters.ChatAdapter;
import com.baidu.sumeru.implugin.ui.common.EventDispatchRelativeLayout;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ReceiveGoodsItem extends ChatAdapterReceiveItem{


    /**
     * Root of the inflated row; it carries this holder as its tag, which is how the factory finds
     * the holder again on reuse.
     */
    public View mConvertView;

    private Context mContext;
    private ImageView mGoodsImg;
    public View mContentView;
    private TextView mGoodsTitle;
    private TextView mGoodsCount;
    private TextView mGoodsPrice;
    private TextView mGoodsCoupon;
    private TextView mGoodsCouponPrice;
    private TextView mGoodsShop;
    private TextView mGoodsSource;
    private View mSplitLine;

    @Override
    public void init(Context context, ChatMsg imMsg){
        // A message of any other type leaves the goods views untouched and only gets the theme
        // applied below.
        if(imMsg instanceof GoodsMsg){
           GoodsMsg goodMsg = (GoodsMsg)imMsg;
           mGoodsTitle.setText(goodMsg.getTitle());

           ImageLoader.getInstance().displayImage(goodMsg.getImage(),mGoodsImg,IMPluginApplication.getImageOptions4Image());
           // Example: a price of 12.345 shows as "￥12.34", and 12.0 shows as "￥12".
           mGoodsPrice.setText("￥" + getPrice(goodMsg.getPrice()));
           // Negative sales leave the text as it is; in every case the view is hidden just below
           // with INVISIBLE, which keeps its space in the layout.
           if(goodMsg.getSales()<0){
               // 没有销量时不设置文字
           }else{
               mGoodsCount.setText("月销量" + goodMsg.getSales());
           }
           //去掉月销量,不可见
           mGoodsCount.setVisibility(View.INVISIBLE);

           // The coupon appears only for a strictly positive amount, for example 5.0 gives "5元".
           // Zero or a negative amount hides both the label and the amount with GONE, so they take
           // no space.
           if(goodMsg.getCoupon()>0){
               mGoodsCouponPrice.setText(getPrice(goodMsg.getCoupon())+"元");
               mGoodsCouponPrice.setVisibility(View.VISIBLE);
               mGoodsCoupon.setVisibility(View.VISIBLE);
           }else{
               mGoodsCouponPrice.setVisibility(View.GONE);
               mGoodsCoupon.setVisibility(View.GONE);
           }

            // A null or empty shop name empties the shop view.
            if(TextUtils.isEmpty(goodMsg.getShopName())){
                mGoodsShop.setText("");
            }else{
                mGoodsShop.setText(goodMsg.getShopName());
            }


           // The source view is removed entirely when the jump name is null or empty. The shop
           // view, by contrast, stays visible with empty text.
           if(!TextUtils.isEmpty(goodMsg.getJumpName())){
               mGoodsSource.setText(goodMsg.getJumpName());
               mGoodsSource.setVisibility(View.VISIBLE);
           }else{
               mGoodsSource.setVisibility(View.GONE);
           }
           // The listener is set again on every goods bind and reads the current content view
           // through getContentView.
           onContentLongClick();
        }

        // The theme is applied for every message, including ones that are not GoodsMsg.
        onThemeChanged();

    }

    /**
     * Inflates without a parent; mTimeTxt, mHeadView and mVipView are inherited fields filled here
     * for the base class. The tag set at the end is what lets the factory reuse this holder.
     */
    public ReceiveGoodsItem(Context context, LayoutInflater mInflater) {
        super();
        mContext = context;
        mConvertView = mInflater.inflate(R.layout.bd_im_chating_receive_goods_item, null);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mVipView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview_vip);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mGoodsShop = (TextView) mConvertView.findViewById(R.id.bd_im_chat_goods_shop);
        mGoodsSource = (TextView) mConvertView.findViewById(R.id.bd_im_chat_goods_source);
        mSplitLine = mConvertView.findViewById(R.id.bd_im_chat_split_line);
        mGoodsImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chat_goods_img);

        mGoodsTitle = (TextView) mConvertView.findViewById(R.id.bd_im_chat_goods_title);
        mGoodsCount = (TextView) mConvertView.findViewById(R.id.bd_im_chat_goods_count);
        mGoodsPrice = (TextView) mConvertView.findViewById(R.id.bd_im_chat_goods_price);
        mGoodsCoupon = (TextView) mConvertView.findViewById(R.id.bd_im_chat_goods_coupon);
        mGoodsCouponPrice = (TextView) mConvertView.findViewById(R.id.bd_im_chat_goods_coupon_price);

        mConvertView.setTag(this);

    }



    /**
     * Returns the holder already tagged on convertView when that tag is a ReceiveGoodsItem;
     * otherwise, including a null convertView, it builds a new row. imMsg is not read here, so the
     * caller still has to call init.
     */
    public static ReceiveGoodsItem createReceiveCommodityItem(Context context, LayoutInflater mInflater, ChatMsg imMsg, View convertView) {
        ReceiveGoodsItem holder = null;
        if (convertView == null || (!(convertView.getTag() instanceof ReceiveGoodsItem ))) {
            holder = new ReceiveGoodsItem(context, mInflater);

        } else {
            holder = (ReceiveGoodsItem) convertView.getTag();
        }

        return holder;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Each color or drawable is resolved by passing a default resource id through
     * ThemeManager.getCurrentThemeRes. The null checks skip any view the layout lacks. Because all
     * steps share one try, an exception is printed and the remaining updates are skipped.
     */
    private void onThemeChanged() {
        try {
            // 内容背景
            if (mContentView != null) {
                mContentView.setBackground(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.drawable.bd_im_chat_left)));
            }

            // 时间
            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.color_999999)));
            }

            // 商品店铺
            if (mGoodsShop != null) {
                mGoodsShop.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_shop_text)));
            }
            // 商品来源
            if (mGoodsSource != null) {
                mGoodsSource.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_shop_text)));
            }

            // 商品标题
            if (mGoodsTitle != null) {
                mGoodsTitle.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_title_text)));
            }
            // 月销量
            if (mGoodsCount != null) {
                mGoodsCount.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_sales_count_text)));
            }
            //商品价格
            if (mGoodsPrice != null) {
                mGoodsPrice.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_price_text)));
            }

            //商品优惠券
            if (mGoodsCoupon != null) {
                // The coupon label and its amount get separate background drawables but share the
                // price text color.
                mGoodsCoupon.setBackgroundResource(ThemeManager.getCurrentThemeRes(mContext,
                        R.drawable.bd_im_goods_coupon_bg));
                mGoodsCoupon.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_price_text)));
            }

            // 商品优惠券价格
            if (mGoodsCouponPrice != null) {
                mGoodsCouponPrice.setBackgroundResource(ThemeManager.getCurrentThemeRes(mContext,
                        R.drawable.bd_im_goods_coupon_price_bg));
                mGoodsCouponPrice.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_price_text)));
            }
            //分割线
            if (mSplitLine != null) {
                mSplitLine.setBackgroundColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.bd_im_goods_split_line)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler always returns true, so the long press is consumed and no click follows. It
     * forwards the press only when the content view is an EventDispatchRelativeLayout that has a
     * sub-view listener set.
     */
    private void onContentLongClick() {
        mContentView.setLongClickable(true);
        mContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View contentView = getContentView();
                if (contentView instanceof EventDispatchRelativeLayout) {
                    EventDispatchRelativeLayout dispatchRelativeLayout = (EventDispatchRelativeLayout) contentView;
                    ChatAdapter.SubviewLongClickListener subViewLongClickListener = dispatchRelativeLayout.getSubViewLongClickListener();
                    if (subViewLongClickListener == null) {
                        return true;
                    }
                    subViewLongClickListener.onSubViewLongClick();
                }
                return true;
            }
        });
    }

    /**
     * DecimalFormat with the pattern "0.##" and RoundingMode.DOWN gives, for example, 3.999 →
     * "3.99", 0.5 → "0.5" and 7.10 → "7.1". It uses the default locale, so the decimal separator
     * follows the device locale.
     */
    private String getPrice(double price){
        DecimalFormat df = new DecimalFormat("0.##");//最多保留两位小数，多余的舍去
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(price);//返回的是String类型的
    }

}
