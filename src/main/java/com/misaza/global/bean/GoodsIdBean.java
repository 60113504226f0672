/*
 * One goods of the game's server: the game's propId and the goods id that Google Play sells it as.
 */
package com.misaza.global.bean;

import com.misaza.global.callback.JsonResult;

import org.json.JSONObject;

public class GoodsIdBean implements JsonResult {
    public String propId;
    public String goodsId;

    @Override
    public void fromJson(JSONObject json) {
        propId = json.optString("propId", "");
        goodsId = json.optString("goodsId", "");
    }
}
