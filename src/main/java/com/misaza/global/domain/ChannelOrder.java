/*
 * An order as the pay channel made it: the goods, their currency and amount.
 */
package com.misaza.global.domain;

/**
 * Holds one channel-made order and never changes after construction; amount is a plain double,
 * such as 0.99 with "USD", and OrderResult adds a description to it.
 */
public class ChannelOrder {
    private final String goodsId;
    private final String goodsName;
    private final String currency;
    private final double amount;

    public ChannelOrder(String goodsId, String goodsName, String currency, double amount) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.currency = currency;
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }
}
