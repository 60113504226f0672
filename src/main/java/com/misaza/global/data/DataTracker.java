/*
 * Sends named analytics events with JSON properties to an analytics client that is reached only by
 * reflection, by class and method name. init stores the application context, initializes the
 * client and registers two proxy callbacks. Those callbacks rebuild their properties from the
 * current login, config and role state on every call. Every public track method builds a
 * JSONObject and passes it to trackEvent or track, which fetch the lazily cached client instance.
 * The payment methods share three static fields, so a later result event can fall back to the
 * order, order info and pay type seen earlier in the same purchase flow.
 */
package com.misaza.global.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.misaza.global.Config;
import com.misaza.global.OrderInfo;
import com.misaza.global.domain.ChannelOrder;
import com.misaza.global.domain.LoginResult;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.domain.RoleInfo;
import com.misaza.global.global.Global;
import com.misaza.global.reflect.AppsFlyerHelper;
import com.misaza.global.reflect.FirebaseBridge;
import com.misaza.global.utils.Logger;
import com.misaza.global.widget.fancybuttons.DeviceIdHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTracker {
    /**
     * Application context saved by init. Until init runs, trackNetStatus sends nothing and the
     * dynamic super properties leave out the fields that need a context.
     */
    private static Context appContext;
    /**
     * Client instance cached by getDataApiInstance. If the reflective lookup gives null, this
     * stays null and the next call looks it up again.
     */
    private static Object dataApiInstance;
    /**
     * Set only by trackChannelOrderGenerated and cleared by trackClickBuyGoods.
     * trackReturnPaymentResult reads it when its orderResult argument is null.
     */
    private static OrderResult lastOrderResult;
    /**
     * Set by trackClickBuyGoods. trackReturnPaymentResult uses it when its orderInfo argument is
     * null.
     */
    private static OrderInfo lastOrderInfo;
    /**
     * Set by trackClickPayment and cleared by trackClickBuyGoods. trackReturnPaymentResult uses it
     * when its payType argument is null.
     */
    private static String lastPayType;

    /**
     * Order keys are added only when orderResult is non-null, and cpOrder only when orderInfo is
     * non-null, so passing both as null yields an empty object and the event still fires.
     * Android's JSONObject.put removes the key when the value is null, so a getter that returns
     * null drops its key rather than writing a null.
     */
    private static JSONObject buildOrderParams(OrderResult orderResult, OrderInfo orderInfo) throws JSONException {
        JSONObject params = new JSONObject();
        if (orderResult != null) {
            params.put("goods_id", orderResult.getGoodsId());
            params.put("goods_name", orderResult.getGoodsName());
            params.put("coin_type", orderResult.getCurrency());
            params.put("amount", orderResult.getAmount());
            params.put("goods_info", orderResult.getGoodsDesc());
        }
        if (orderInfo != null) {
            params.put("cpOrder", orderInfo.getCpOrder());
        }
        return params;
    }

    /**
     * Mirrors buildOrderParams but reads a ChannelOrder, and it has no goods_info key.
     */
    private static JSONObject buildChannelOrderParams(ChannelOrder channelOrder, OrderInfo orderInfo) throws JSONException {
        JSONObject params = new JSONObject();
        if (channelOrder != null) {
            params.put("goods_id", channelOrder.getGoodsId());
            params.put("goods_name", channelOrder.getGoodsName());
            params.put("coin_type", channelOrder.getCurrency());
            params.put("amount", channelOrder.getAmount());
        }
        if (orderInfo != null) {
            params.put("cpOrder", orderInfo.getCpOrder());
        }
        return params;
    }

    public static void trackLoginClick(Context context) {
        trackEvent(context, "login_click");
    }

    /**
     * Starts a new purchase flow. It stores orderInfo and clears the pay type and order result, so
     * trackReturnPaymentResult cannot fall back to values left from an earlier purchase.
     */
    public static void trackClickBuyGoods(Context context, OrderResult orderResult, OrderInfo orderInfo) {
        try {
            lastOrderInfo = orderInfo;
            lastPayType = null;
            lastOrderResult = null;

            JSONObject params = buildOrderParams(orderResult, orderInfo);
            track(context, "click_buy_goods", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickPayment(Context context, OrderResult orderResult, OrderInfo orderInfo, String payType) {
        try {
            // Stored before the JSON is built, so the pay type is remembered even if building the
            // parameters throws.
            lastPayType = payType;

            JSONObject params = buildOrderParams(orderResult, orderInfo);
            params.put("pay_type", payType);
            track(context, "click_payment", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each null argument is replaced by the value remembered in this flow. For example, after
     * trackClickBuyGoods(ctx, r, info) and trackClickPayment(ctx, r, info, "card"), a call with
     * null order, info and pay type reports info's cpOrder and "card". The goods keys are left
     * out, because lastOrderResult is filled only by trackChannelOrderGenerated.
     */
    public static void trackReturnPaymentResult(Context context, OrderResult orderResult, OrderInfo orderInfo, String payType, String result, String reason) {
        try {
            OrderResult actualOrderResult = orderResult != null ? orderResult : lastOrderResult;
            OrderInfo actualOrderInfo = orderInfo != null ? orderInfo : lastOrderInfo;
            String actualPayType = payType != null ? payType : lastPayType;

            JSONObject params = buildOrderParams(actualOrderResult, actualOrderInfo);
            params.put("pay_type", actualPayType);
            params.put("result", result);
            params.put("reason", reason);
            track(context, "return_payment_result", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * trackEvent and track differ only in the argument array, which selects the client's one- or
     * two-argument track method. The context must be non-null while the instance is not yet
     * cached, because getDataApiInstance reads its application context.
     */
    public static void trackEvent(Context context, String eventName) {
        Logger.d("hgsdk.data", "t");
        Object instance = getDataApiInstance(context);
        ReflectInvoker.invoke(instance, "track", new Object[]{eventName});
    }

    public static void track(Context context, String eventName, JSONObject properties) {
        Logger.d("hgsdk.data", "t");
        Object instance = getDataApiInstance(context);
        ReflectInvoker.invoke(instance, "track", new Object[]{eventName, properties});
    }

    public static void trackPopUserDeal(Context context) {
        trackEvent(context, "pop_user_deal");
    }

    /**
     * The type is sent as given under "type"; a null type leaves the key out.
     */
    public static void trackUserDealResult(Context context, String type) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            track(context, "user_deal_result", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same order parameters as trackGainPayList, under its own event name.
     */
    public static void trackPopPayWindow(Context context, OrderResult orderResult, OrderInfo orderInfo) {
        try {
            JSONObject params = buildOrderParams(orderResult, orderInfo);
            track(context, "pop_pay_windwos", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEnterWindowSuccess(Context context) {
        trackEvent(context, "enter_window_success");
    }

    public static void trackGainPayList(Context context, OrderResult orderResult, OrderInfo orderInfo) {
        try {
            JSONObject params = buildOrderParams(orderResult, orderInfo);
            track(context, "gain_pay_list", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * payList, result and reason are added as given. Any null among them leaves its key out of the
     * event.
     */
    public static void trackReturnPayList(Context context, OrderResult orderResult, OrderInfo orderInfo, String payList, String result, String reason) {
        try {
            JSONObject params = buildOrderParams(orderResult, orderInfo);
            params.put("pay_list", payList);
            params.put("result", result);
            params.put("reason", reason);
            track(context, "return_pay_list", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickPaymentMethod(Context context, OrderResult orderResult, OrderInfo orderInfo, String payType) {
        try {
            JSONObject params = buildOrderParams(orderResult, orderInfo);
            params.put("pay_type", payType);
            track(context, "click_payment_method", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records orderResult for trackReturnPaymentResult. It emits the same event name as
     * trackGenerateChannelOrder, which takes a ChannelOrder instead and records nothing.
     */
    public static void trackChannelOrderGenerated(Context context, OrderResult orderResult, OrderInfo orderInfo, String payType, String result, String reason) {
        try {
            lastOrderResult = orderResult;

            JSONObject params = buildOrderParams(orderResult, orderInfo);
            params.put("pay_type", payType);
            params.put("result", result);
            params.put("reason", reason);
            track(context, "generate_channel_order", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as trackChannelOrderGenerated, but nothing is remembered for the result
     * fallback.
     */
    public static void trackPaymentResult(Context context, OrderResult orderResult, OrderInfo orderInfo, String payType, String result, String reason) {
        try {
            JSONObject params = buildOrderParams(orderResult, orderInfo);
            params.put("pay_type", payType);
            params.put("result", result);
            params.put("reason", reason);
            track(context, "payment_result", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built from a ChannelOrder, so there is no goods_info key. lastOrderResult is left untouched.
     */
    public static void trackGenerateChannelOrder(Context context, ChannelOrder channelOrder, OrderInfo orderInfo, String payType, String result, String reason) {
        try {
            JSONObject params = buildChannelOrderParams(channelOrder, orderInfo);
            params.put("pay_type", payType);
            params.put("result", result);
            params.put("reason", reason);
            track(context, "generate_channel_order", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSwitchAccount(Context context) {
        trackEvent(context, "switch_account");
    }

    /**
     * A null loginType leaves login_type out, and the event is still sent.
     */
    public static void trackChoiceLoginType(Context context, String loginType) {
        try {
            JSONObject params = new JSONObject();
            params.put("login_type", loginType);
            track(context, "choice_login_type", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * result is sent under the key "type" and isSuccess under "is_success", both as the strings
     * given.
     */
    public static void trackLoginAccount(Context context, String loginType, String result, String isSuccess, String reason) {
        try {
            JSONObject params = new JSONObject();
            params.put("login_type", loginType);
            params.put("type", result);
            params.put("is_success", isSuccess);
            params.put("reason", reason);
            track(context, "login_account", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same four keys as trackLoginAccount, under a separate event name.
     */
    public static void trackUserLoginSuccess(Context context, String loginType, String result, String isSuccess, String reason) {
        try {
            JSONObject params = new JSONObject();
            params.put("login_type", loginType);
            params.put("type", result);
            params.put("is_success", isSuccess);
            params.put("reason", reason);
            track(context, "user_login_success", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When roleInfo is null, every role key is written as an empty string, so the event always
     * carries all five keys.
     */
    public static void trackCreateRoleSuccess(Context context, RoleInfo roleInfo) {
        try {
            JSONObject params = new JSONObject();
            if (roleInfo != null) {
                params.put("role_id", roleInfo.getRoleId());
                params.put("role_name", roleInfo.getRoleName());
                params.put("role_level", roleInfo.getRoleLevel());
                params.put("server_id", roleInfo.getServerId());
                params.put("server_name", roleInfo.getServerName());
            } else {
                params.put("role_id", "");
                params.put("role_name", "");
                params.put("role_level", "");
                params.put("server_id", "");
                params.put("server_name", "");
            }
            track(context, "create_role_success", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no Context and uses the one stored by init, so before init it returns without
     * tracking. delay and status are sent as strings; for example, 120 and 200 become "120" and
     * "200".
     */
    public static void trackNetStatus(String domain, long delay, int status, String msg) {
        try {
            if (appContext == null) return;
            JSONObject params = new JSONObject();
            params.put("domain", domain);
            params.put("delay", String.valueOf(delay));
            params.put("status", String.valueOf(status));
            params.put("msg", msg);
            track(appContext, "net_status", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike trackNetStatus, this uses the caller's context and has no delay key. status is sent
     * as a string.
     */
    public static void trackApiError(Context context, String domain, int status, String msg) {
        try {
            JSONObject params = new JSONObject();
            params.put("domain", domain);
            params.put("status", String.valueOf(status));
            params.put("msg", msg);
            track(context, "api_error", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the client's shared instance with a static reflective call, passing the application
     * context, and caches it. The class lock stops concurrent first calls from fetching it twice.
     */
    private static Object getDataApiInstance(Context context) {
        synchronized (DataTracker.class) {
            if (dataApiInstance == null) {
                dataApiInstance = ReflectInvoker.invokeStatic("com.misaza.analytics.android.sdk.DataAPI", "sharedInstance", new Object[]{context.getApplicationContext()}, Context.class);
            }
            return dataApiInstance;
        }
    }

    /**
     * Exceptions are printed, not rethrown, so init goes on to the registration steps even if
     * initialization fails.
     */
    private static void initDataApi(Context context, String serverUrl, String channelName) {
        try {
            ReflectInvoker.invokeStatic("com.misaza.analytics.android.sdk.DataAPI", "initialDataApi", new Object[]{context, serverUrl, channelName}, Context.class, String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the client's callback interface, known only by name, in a dynamic proxy created with
     * the client's class loader. If the instance is null, getClass throws, the catch prints it,
     * and nothing is registered.
     */
    public static void registerGameProperties(Context context) {
        try {
            Object dataApiInstance = getDataApiInstance(context);
            Class<?> dataGamePropertiesClass = Class.forName("com.misaza.analytics.android.sdk.DataGameProperties");
            // Every call on the proxy returns freshly built user and role properties
            Object gameProperties = Proxy.newProxyInstance(
                    dataApiInstance.getClass().getClassLoader(),
                    new Class[]{dataGamePropertiesClass},
                    new InvocationHandler() {
                        // Answers every method called on the proxy with the same freshly built
                        // object, whatever the method or its arguments.
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            return buildUserAndRoleProperties();
                        }
                    }
            );
            // The parameter types are passed explicitly because the proxy's runtime class is a
            // generated class, not dataGamePropertiesClass itself.
            ReflectInvoker.invoke(dataApiInstance, "registerGameProperties", new Object[]{"global", gameProperties}, new Class[]{String.class, dataGamePropertiesClass});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same proxy pattern as registerGameProperties, for the client's dynamic
     * super-properties interface.
     */
    public static void registerDynamicSuperProperties(Context context) {
        try {
            Object dataApiInstance = getDataApiInstance(context);
            Class<?> dataDynamicSuperPropertiesClass = Class.forName("com.misaza.analytics.android.sdk.DataDynamicSuperProperties");
            // Every call on the proxy returns freshly built super properties
            Object dynamicSuperProperties = Proxy.newProxyInstance(
                    dataApiInstance.getClass().getClassLoader(),
                    new Class[]{dataDynamicSuperPropertiesClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            return buildDynamicSuperProperties();
                        }
                    }
            );
            // The explicit types again name the interface rather than the generated proxy class.
            ReflectInvoker.invoke(dataApiInstance, "registerDynamicSuperProperties", new Object[]{"global", dynamicSuperProperties}, new Class[]{String.class, dataDynamicSuperPropertiesClass});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every proxy call, so it reads Global's current login, config and role each time.
     * Missing pieces become empty strings so every key is present, and any exception makes it
     * return null instead.
     */
    private static JSONObject buildUserAndRoleProperties() {
        try {
            JSONObject properties = new JSONObject();

            LoginResult loginResult = Global.getInstance().getLoginResult();
            if (loginResult != null) {
                properties.put("user_id", loginResult.getSuid());
            } else {
                properties.put("user_id", "");
            }

            Config config = Global.getInstance().getConfig();
            if (config != null) {
                properties.put("game_id", config.getGameId());
            } else {
                properties.put("game_id", "");
            }

            RoleInfo roleInfo = Global.getInstance().getRoleInfoResult();
            if (roleInfo != null) {
                properties.put("role_id", roleInfo.getRoleId());
                properties.put("role_name", roleInfo.getRoleName());
                properties.put("role_level", roleInfo.getRoleLevel());
                properties.put("server_id", roleInfo.getServerId());
                properties.put("server_name", roleInfo.getServerName());
            } else {
                properties.put("role_id", "");
                properties.put("role_name", "");
                properties.put("role_level", "");
                properties.put("server_id", "");
                properties.put("server_name", "");
            }

            return properties;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Also rebuilt on every proxy call. Config fields become empty strings when there is no config
     * yet.
     */
    private static JSONObject buildDynamicSuperProperties() {
        try {
            JSONObject properties = new JSONObject();
            Config config = Global.getInstance().getConfig();
            if (config != null) {
                properties.put("$project_id", config.getProjectId());
                properties.put("$product_code", config.getProductCode());
                properties.put("$product_key", config.getProductKey());
            } else {
                properties.put("$project_id", "");
                properties.put("$product_code", "");
                properties.put("$product_key", "");
            }
            properties.put("$hgsdk_version", "4.3.3.a");
            // $game_version and, below, $hgsdk_device_id appear only after init has set
            // appContext.
            if (appContext != null) {
                properties.put("$game_version", getAppVersionName(appContext));
            }
            String afId = AppsFlyerHelper.getAppsFlyerId(null);
            String afVersion = AppsFlyerHelper.getAfVersion();
            // Null values from the helper become empty strings, so both keys are always sent.
            properties.put("$appsflyer_id", afId != null ? afId : "");
            properties.put("$af_version", afVersion != null ? afVersion : "");
            properties.put("$channel_version", "4.3.3.a");
            if (appContext != null) {
                properties.put("$hgsdk_device_id", DeviceIdHelper.getDeviceId(appContext));
            }
            String pushToken = FirebaseBridge.getConfigValue();
            properties.put("$push_token", pushToken != null ? pushToken : "");
            // $push_type is "firebase" only when the token is non-empty. Both null and "" give an
            // empty type, alongside an empty $push_token.
            properties.put("$push_type", (pushToken == null || pushToken.isEmpty()) ? "" : "firebase");
            return properties;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" when the package lookup throws NameNotFoundException. versionName itself may be
     * null, in which case put drops $game_version.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * appContext is set first, so the proxy callbacks and trackNetStatus can use it. The client is
     * initialized before the registrations, which fetch and cache its shared instance through
     * getDataApiInstance. Each step catches its own exceptions, so a failing step does not stop
     * the next one.
     */
    public static void init(Context context) {
        try {
            Log.d("hgsdk.data", "ini");
            appContext = context.getApplicationContext();
            initDataApi(context, "https://data-track-global.analytics.example/v2/md/android/data", "global");
            registerGameProperties(context);
            registerDynamicSuperProperties(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
