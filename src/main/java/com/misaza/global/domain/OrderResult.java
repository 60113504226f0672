/*
 * An order as the SDK's server made it: the goods, their currency and amount, as in ChannelOrder,
 * and their description.
 */
package com.misaza.global.domain;

public class OrderResult extends ChannelOrder {
    private final String goodsDesc;

    public OrderResult(String goodsId, String goodsName, String currency, double amount, String goodsDesc) {
        super(goodsId, goodsName, currency, amount);
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }
}
