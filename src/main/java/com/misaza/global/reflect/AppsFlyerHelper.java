/*
 * Reads the AppsFlyer id and SDK version from the optional AppsFlyer SDK, reached by reflection.
 * Each gives null when the SDK is absent or its call fails.
 */
package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.data.ReflectInvoker;
import com.misaza.global.global.Global;

public class AppsFlyerHelper {
    private static final String APPS_FLYER_LIB = "com.appsflyer.AppsFlyerLib";

    /**
     * A null context stands for Global's application context.
     */
    public static String getAppsFlyerId(Context context) {
        Context ctx = context != null ? context : Global.getInstance().getApplicationContext();
        Object lib = ReflectInvoker.invokeStatic(APPS_FLYER_LIB, "getInstance", new Object[0]);
        return (String) ReflectInvoker.invoke(lib, "getAppsFlyerUID", new Object[]{ctx}, new Class[]{Context.class});
    }

    public static String getAfVersion() {
        Object lib = ReflectInvoker.invokeStatic(APPS_FLYER_LIB, "getInstance", new Object[0]);
        return (String) ReflectInvoker.invoke(lib, "getSdkVersion", new Object[0]);
    }
}
