/*
 * Connects the SDK to an optional Google Play billing module that may be absent. The module's
 * helper class is found by name and its static methods are called through reflection, so each call
 * does nothing when the class is missing. Product lookup runs in two steps: the server is asked
 * which goods match the requested propIds, then that list is passed to the module's querySku,
 * which reports to the listener. Receipt verification posts order data to the server and reduces
 * the reply to "success" or "fail". Whether Play services are available is checked once and cached
 * in a shared static flag.
 */
package com.misaza.global.reflect;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.misaza.global.bean.GoodsIdBean;
import com.misaza.global.callback.DataCallback;
import com.misaza.global.callback.ObjectCallback;
import com.misaza.global.constants.api.ApiEndpoint;
import com.misaza.global.domain.NotifyOrderResult;
import com.misaza.global.domain.SkuDetailsResult;
import com.misaza.global.listener.IResultListener;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.third.BaseThird;
import com.misaza.global.ui.dialog.QueryTicketDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.HttpUtil;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class GoogleUtil {
    private static final String TAG = "hgsdk." + GoogleUtil.class.getSimpleName();
    /**
     * This flag has three states, and null means Play services have not been checked yet. It is
     * volatile so that the double-checked locking in isGooglePlayValid makes the result visible to
     * every thread.
     */
    private static volatile Boolean isGpValid = null;

    /**
     * The listener is only ever answered asynchronously. On success it is answered by the module's
     * querySku, and on an HTTP failure by onFailed. An exception thrown while starting the request
     * is printed and swallowed, and in that case the listener is never called.
     */
    public static void getSkuDetailsList(final Activity activity, List<String> propIds, final ISkuDetailsListener listener) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("propIds", propIds);
            HttpUtil.request(activity, ApiEndpoint.PAY_GP_LIST.path(), params, new DataCallback<SkuDetailsResult>(SkuDetailsResult.class) {
                @Override
                public void onSuccess(SkuDetailsResult response, boolean cache) {
                    // The response list holds the goods the server returned for the requested
                    // propIds. If the Google module is absent, querySku returns early and the
                    // listener gets no reply.
                    GoogleUtil.querySku(activity, response.getList(), listener);
                }

                @Override
                public void onFailure(int error, final String err) {
                    if (listener != null) {
                        // The listener may be null. When it is set, the message joins the code and
                        // the text, for example "getSkuDetailsList ERROR:500,timeout".
                        listener.onFailed("getSkuDetailsList ERROR:" + error + "," + err);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The Google module is optional, so its classes are looked up by name.
    public static Class<? extends BaseThird> getThirdGoogle() {
        // Any failure leaves clazz null, so a null result means the module cannot be used.
        Class<? extends BaseThird> clazz = null;
        try {
            Logger.d(TAG, "getThirdGoogle");
            clazz = (Class<? extends BaseThird>) Class.forName("com.misaza.global.third.google.ThirdGoogle");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdGoogle...return null");
            return null;
        } catch (Exception e) {
        }
        return clazz;
    }

    /**
     * Looks up the module's static helper class, which querySku, queryTicket and startQueryTimer
     * call into. A null result makes those calls return without doing anything.
     */
    public static Class<?> getThirdGoogleUtil() {
        Class<?> clazz = null;
        try {
            Logger.d(TAG, "getThirdGoogleUtil");
            clazz = Class.forName("com.misaza.global.third.google.ThirdGoogleUtil");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdGoogleUtil...return null");
            return null;
        } catch (Exception e) {
        }
        return clazz;
    }

    /**
     * Play services are queried only once per process. Any status other than
     * ConnectionResult.SUCCESS caches false, and later calls return the cached answer without
     * querying again.
     */
    public static boolean isGooglePlayValid(Context context) {
        if (isGpValid == null) {
            synchronized (GoogleUtil.class) {
                // The second null check, made inside the lock, stops two threads that both passed
                // the first check from querying twice.
                if (isGpValid == null) {
                    try {
                        int status = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
                        if (status != ConnectionResult.SUCCESS) {
                            Logger.w(TAG, "googlePlay invalid: status=" + status);
                            isGpValid = false;
                        } else {
                            isGpValid = true;
                        }
                    } catch (Exception e) {
                        Logger.w(TAG, "googlePlay invalid: " + e.getMessage());
                        isGpValid = false;
                    }
                }
            }
        }
        return isGpValid;
    }

    private static void querySku(Activity activity, List<GoodsIdBean> list, ISkuDetailsListener listener) {
        try {
            Logger.d(TAG, "querySku");
            Class<?> clazz = getThirdGoogleUtil();
            if (clazz == null) {
                return;
            }
            // The lookup matches only a declared method with exactly the parameters (Activity,
            // List, ISkuDetailsListener). If no such method exists, the exception is printed and
            // the listener gets no reply.
            Method method = clazz.getDeclaredMethod("querySku", Activity.class, List.class, ISkuDetailsListener.class);
            // The class object is passed as the receiver, which Method.invoke ignores for static
            // methods.
            method.invoke(clazz, activity, list, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the module to query tickets, using the same reflection pattern. Without the module, or
     * without a matching queryTicket(Context), nothing happens.
     */
    public static void queryTicket(Context context) {
        try {
            Logger.d(TAG, "queryTicket");
            Class<?> clazz = getThirdGoogleUtil();
            if (clazz == null) {
                return;
            }
            Method method = clazz.getDeclaredMethod("queryTicket", Context.class);
            method.invoke(clazz, context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTicketResultDialog(final Context context, final int status) {
        Logger.d(TAG, "showTicketResultDialog");
        // The context is cast to Activity, so callers must pass an Activity. The dialog is posted
        // to the main thread with an overlay, and the status is passed under "order_status".
        CommonUtils.runOnMainThread(context, () -> DialogManager.showDialog((Activity) context, QueryTicketDialog.class,
                DialogManager.newArgs().put("key_overlay", true)
                        .put("order_status", status)));
    }

    /**
     * Starts the module's query timer through its static startQueryTimer(Context). Any reflection
     * failure is printed and ignored.
     */
    public static void startQueryTimer(Context context) {
        try {
            Logger.d(TAG, "startQueryTimer");
            Class<?> clazz = getThirdGoogleUtil();
            if (clazz == null) {
                return;
            }
            Method method = clazz.getDeclaredMethod("startQueryTimer", Context.class);
            method.invoke(clazz, context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's code 0 maps to "success". Any other code, or a transport failure, maps to
     * "fail", so callers only ever see those two strings. resultListener is called without a null
     * check, so it must not be null.
     */
    public static void verifyGoogleReceipts(final Context context, HashMap<String, Object> notifyParams, final IResultListener resultListener) {
        HttpUtil.request(context, ApiEndpoint.NOTIFY_ORDER.path(), notifyParams, new ObjectCallback<NotifyOrderResult>() {
            @Override
            public NotifyOrderResult create() {
                return new NotifyOrderResult();
            }

            @Override
            public void onSuccess(NotifyOrderResult data, boolean cache) {
                Logger.d(TAG, "verifyGoogleReceipts...notifyOrder onSuccess code=" + data.getCode() + ", msg=" + data.getMsg());
                resultListener.onRet(data.getCode() == 0 ? "success" : "fail");
            }

            @Override
            public void onFailure(int error, String err) {
                Logger.d(TAG, "handleConsumeSuccess...notifyOrder onFailure code=" + error + ", err=" + err);
                resultListener.onRet("fail");
            }
        });
    }
}
