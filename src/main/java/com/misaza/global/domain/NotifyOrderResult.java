/*
 * The game server's answer to NOTIFY_ORDER: code 0 when the purchase was checked and delivered,
 * another code with a message when not.
 */
package com.misaza.global.domain;

import com.misaza.global.callback.JsonResult;

import org.json.JSONObject;

public class NotifyOrderResult implements JsonResult {
    private int code = -1;
    private String msg;

    @Override
    public void fromJson(JSONObject json) {
        code = json.optInt("code", -1);
        msg = json.optString("msg", "");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
