/*
 * Holds one purchasable product for a payment channel. fromJson fills it from JSON and toJson
 * writes it back. fromJson also works out the PayChannel from payId and, when no label is set yet,
 * takes the channel's label. Support checks are delegated to PayChannelSupport.
 */
package com.misaza.global.third.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayListItem {

    /**
     * Not serialised by toJson. It is always derived from payId in fromJson.
     */
    protected PayChannel payChannel;

    public int payId;
    public int propId;
    public String propName;
    public String goodsId;
    public Double price;
    public String currency;
    public boolean showOnWifi;
    /**
     * Filled from the channel in fromJson but never written by toJson.
     */
    public String channelLabel;

    public JSONObject toJson() throws JSONException{
        JSONObject json = new JSONObject();
        json.put("payId", payId);
        json.put("propId", propId);
        json.put("propName", propName);
        json.put("goodsId", goodsId);
        json.put("price", price);
        json.put("currency", currency);
        json.put("showOnWifi", showOnWifi ? 1 : 0);
        return json;
    }

    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // When payId is missing, -1 is used, and that value then chooses the channel.
        payId = json.optInt("payId", -1);
        payChannel = PayChannel.fromId(payId);
        propId = json.optInt("propId", 0);
        propName = json.optString("propName", "");
        goodsId = json.optString("goodsId", "");
        // Double.MIN_VALUE (the smallest positive double) serves as the marker for a missing or
        // non-numeric price.
        price = json.optDouble("price", Double.MIN_VALUE);
        // A missing price is kept as null.
        if (Double.MIN_VALUE == price) {
            price = null;
        }
        currency = json.optString("currency", "");
        // Only the integer 1 means true. A missing value or any other number gives false.
        showOnWifi = json.optInt("showOnWifi", 0) == 1;
        // The channel's label fills only a null label, so a label set before fromJson is kept.
        if (null == channelLabel && payChannel.isLabelled()) {
            channelLabel = payChannel.getLabel();
        }
    }

    public boolean checkSupport(final int supportState) {
        return PayChannelSupport.check(supportState, this);
    }

    public PayListItem asPayItem() {
        return this;
    }

    public String getTypeName() {
        return "paylist";
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    @Override
    public String toString() {
        try {
            // The output is the type name, a newline and then the JSON, for example
            // "paylist:\n{...}". If building the JSON fails, only the type name is returned.
            return getTypeName() + ":\n"+toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ignore) {}
        return getTypeName();
    }
}
