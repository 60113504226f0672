/*
 * Stand-in for the analytics client's dynamic super-properties callback (see DataAPI).
 */
package com.misaza.analytics.android.sdk;

import org.json.JSONObject;

public interface DataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
