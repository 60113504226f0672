/*
 * Reads values that the SDK keeps in its own shared preferences.
 */
package com.misaza.global.utils;

import android.content.Context;

public class ConfigUtil {
    public static final String PREFS_NAME = "hgsdk_config";

    /**
     * Gives the string stored under key, or null when there is none.
     */
    public static String readConfigFromSharedPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
