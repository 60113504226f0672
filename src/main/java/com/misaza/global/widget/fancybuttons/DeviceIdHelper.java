/*
 * Gives this install's device id: a random UUID made on first use and kept in the SDK's shared
 * preferences, so every later call and restart gives the same one.
 */
package com.misaza.global.widget.fancybuttons;

import android.content.Context;
import android.content.SharedPreferences;

import com.misaza.global.utils.ConfigUtil;

import java.util.UUID;

public class DeviceIdHelper {
    private static final String KEY_DEVICE_ID = "device_id";

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ConfigUtil.PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
