/*
 * Stand-in for the analytics client's game-properties callback (see DataAPI).
 */
package com.misaza.analytics.android.sdk;

import org.json.JSONObject;

public interface DataGameProperties {
    JSONObject getGameProperties();
}
