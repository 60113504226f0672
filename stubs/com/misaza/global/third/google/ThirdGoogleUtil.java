/*
 * Stand-in for the optional Google Play billing module's helper, which GoogleUtil reaches by name.
 * Google Play billing can't be had here: querySku finds each goods it is asked for listed, and
 * billing answers unpaid, so queryTicket finds no unconsumed purchase.
 */
package com.misaza.global.third.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.misaza.global.bean.GoodsIdBean;
import com.misaza.global.listener.ISkuDetailsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThirdGoogleUtil {
    private static final String TAG = "ThirdGoogleUtil";
    private static final long QUERY_INTERVAL_MS = 60_000;

    public static void querySku(Activity activity, List<GoodsIdBean> goods, ISkuDetailsListener listener) {
        List<GoodsIdBean> listed = new ArrayList<>(goods);
        Log.i(TAG, "querySku: Play lists " + listed.size() + " goods");
        if (listener != null) {
            listener.onSuccess(listed);
        }
    }

    public static void queryTicket(Context context) {
        List<String> unconsumed = Collections.emptyList();
        Log.i(TAG, "queryTicket: " + unconsumed.size() + " unconsumed purchases");
    }

    public static void startQueryTimer(final Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryTicket(context);
                handler.postDelayed(this, QUERY_INTERVAL_MS);
            }
        }, QUERY_INTERVAL_MS);
    }
}
