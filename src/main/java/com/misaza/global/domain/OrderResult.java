/*
 * An order as the SDK's server made it: the goods, their currency, amount and description.
 */
package com.misaza.global.domain;

public class OrderResult {
    private final String goodsId;
    private final String goodsName;
    private final String currency;
    private final double amount;
    private final String goodsDesc;

    public OrderResult(String goodsId, String goodsName, String currency, double amount, String goodsDesc) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.currency = currency;
        this.amount = amount;
        this.goodsDesc = goodsDesc;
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

    public String getGoodsDesc() {
        return goodsDesc;
    }
}
