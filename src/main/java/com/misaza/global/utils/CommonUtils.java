/*
 * Small helpers shared across the SDK.
 */
package com.misaza.global.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CommonUtils {
    /**
     * Runs the runnable now when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Context context, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
