/*
 * A result object that fills itself from the JSON answer of the game's server.
 */
package com.misaza.global.callback;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonResult {
    void fromJson(JSONObject json) throws JSONException;
}
