/*
 * The game server's answer to PAY_GP_LIST: the goods under "list".
 */
package com.misaza.global.domain;

import com.misaza.global.bean.GoodsIdBean;
import com.misaza.global.callback.JsonResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsResult implements JsonResult {
    private final List<GoodsIdBean> list = new ArrayList<>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // Clearing first means that filling the same instance again holds only the newest answer's
        // goods instead of adding to the old ones.
        list.clear();
        // A missing or non-array "list" throws JSONException, which HttpUtil catches and reports
        // as onFailure(-1, message).
        JSONArray array = json.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            GoodsIdBean goods = new GoodsIdBean();
            goods.fromJson(array.getJSONObject(i));
            list.add(goods);
        }
    }

    /**
     * Gives the list that fromJson fills, not a copy, so a later fromJson changes what callers
     * hold.
     */
    public List<GoodsIdBean> getList() {
        return list;
    }
}
