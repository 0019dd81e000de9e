/* Stand-in for the host's IM SDK message GoodsMsg (type 29): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class GoodsMsg extends ChatMsg {

    public GoodsMsg() {
        super(29);
    }

    public double getCoupon() {
        return content().optDouble("coupon", 0);
    }

    public String getImage() {
        return optString("image");
    }

    public String getJumpName() {
        return optString("jump_name");
    }

    public double getPrice() {
        return content().optDouble("price", 0);
    }

    public int getSales() {
        return content().optInt("sales", -1);
    }

    public String getShopName() {
        return optString("shop_name");
    }

    public String getTitle() {
        return optString("title");
    }
}
