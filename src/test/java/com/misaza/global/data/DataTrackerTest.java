/*
 * Checks the events that DataTracker hands its analytics client, read back as JSON log lines under
 * DataAPI.TAG. setUp clears DataTracker's static appContext and refills Global, so each test
 * starts before init and with known config, login and role. The tests then check several things:
 * the super properties taken from Global, the package and the device; how return_payment_result
 * falls back to the purchase flow that came before it; that null values are left out; that a role
 * passed to the event replaces Global's role; and that net_status needs init.
 */
package com.misaza.global.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.misaza.analytics.android.sdk.DataAPI;
import com.misaza.global.Config;
import com.misaza.global.OrderInfo;
import com.misaza.global.domain.ChannelOrder;
import com.misaza.global.domain.LoginResult;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.domain.RoleInfo;
import com.misaza.global.global.Global;
import com.misaza.global.reflect.FirebaseBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final OrderResult order = new OrderResult("gems_60", "60 Gems", "USD", 0.99, "60 gems");
    private final OrderInfo info = new OrderInfo("cp-1");

    @Before
    public void setUp() throws Exception {
        // DataTracker's appContext is static, so without this reset a test would see the init of
        // an earlier test; netStatusNeedsInitAndApiErrorDoesNot relies on starting with it null.
        Field appContext = DataTracker.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        // $game_version is expected to read back as this "2.1.0".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1.0";
        Global global = Global.getInstance();
        global.setApplicationContext(app);
        // Each value is asserted later under its own key: g1 as game_id, p1 as $project_id, code1
        // as $product_code and key1 as $product_key.
        global.setConfig(new Config("g1", "p1", "code1", "key1", "http://127.0.0.1:9"));
        global.setLoginResult(new LoginResult("u1"));
        global.setRoleInfoResult(new RoleInfo("r1", "Hero", "10", "s1", "Server 1"));
    }

    private static List<ShadowLog.LogItem> events() {
        return ShadowLog.getLogsForTag(DataAPI.TAG);
    }

    /** The properties of the last event that reached the client, checked for its name. */
    private static JSONObject last(String eventName) throws Exception {
        // The newest log entry is the last event sent; with no entries, get(-1) throws instead of
        // returning something stale.
        JSONObject event = new JSONObject(events().get(events().size() - 1).msg);
        assertEquals(eventName, event.getString("event"));
        return event.getJSONObject("properties");
    }

    @Test
    public void eventsCarryTheCurrentSuperAndGameProperties() throws Exception {
        DataTracker.init(app);
        FirebaseBridge.ensureInit(app);
        DataTracker.trackLoginClick(app);
        JSONObject props = last("login_click");
        assertEquals("p1", props.getString("$project_id"));
        assertEquals("code1", props.getString("$product_code"));
        assertEquals("key1", props.getString("$product_key"));
        assertEquals("2.1.0", props.getString("$game_version"));
        // The device id is random, so it is only checked for being non-empty here and for equality
        // on the next event.
        String deviceId = props.getString("$hgsdk_device_id");
        assertFalse(deviceId.isEmpty());
        assertFalse(props.getString("$appsflyer_id").isEmpty());
        // Compared with FirebaseBridge's own value rather than a literal, since the token comes
        // from the Firebase module.
        assertEquals(FirebaseBridge.getConfigValue(), props.getString("$push_token"));
        assertEquals("firebase", props.getString("$push_type"));
        assertEquals("u1", props.getString("user_id"));
        assertEquals("g1", props.getString("game_id"));
        assertEquals("Hero", props.getString("role_name"));

        // Changing Global after init must show up in the very next event; a null login gives
        // user_id "" rather than a missing key.
        Global.getInstance().setLoginResult(null);
        Global.getInstance().setRoleInfoResult(new RoleInfo("r2", "Mage", "3", "s2", "Server 2"));
        DataTracker.trackPopUserDeal(app);
        props = last("pop_user_deal");
        assertEquals("", props.getString("user_id"));
        assertEquals("r2", props.getString("role_id"));
        assertEquals("Server 2", props.getString("server_name"));
        assertEquals(deviceId, props.getString("$hgsdk_device_id"));
    }

    @Test
    public void paymentResultFallsBackToThisPurchaseFlow() throws Exception {
        DataTracker.init(app);
        DataTracker.trackClickBuyGoods(app, order, info);
        DataTracker.trackClickPayment(app, order, info, "google");
        // Null order and info make the event take cpOrder "cp-1" and pay_type "google" from the
        // two click calls before it; goods_id stays absent because no channel order was made yet.
        DataTracker.trackReturnPaymentResult(app, null, null, null, "success", null);
        JSONObject props = last("return_payment_result");
        assertEquals("cp-1", props.getString("cpOrder"));
        assertEquals("google", props.getString("pay_type"));
        assertEquals("success", props.getString("result"));
        assertFalse(props.has("goods_id"));
        assertFalse(props.has("reason"));

        // The goods expected below are gems_60 from this OrderResult, so the later plain
        // ChannelOrder (gems_300, with no description and hence no goods_info) must not replace
        // them.
        DataTracker.trackChannelOrderGenerated(app, order, info, "google", "ok", null);
        DataTracker.trackGenerateChannelOrder(app, new ChannelOrder("gems_300", "300 Gems", "USD", 4.99), info, "google", "ok", null);
        assertFalse(last("generate_channel_order").has("goods_info"));
        DataTracker.trackReturnPaymentResult(app, null, null, null, "fail", "cancelled");
        props = last("return_payment_result");
        assertEquals("gems_60", props.getString("goods_id"));
        assertEquals("60 gems", props.getString("goods_info"));
        assertEquals(0.99, props.getDouble("amount"), 0);

        // Clicking buy again with nulls starts a new flow, so cpOrder, pay_type and goods_id all
        // drop out of the next result.
        DataTracker.trackClickBuyGoods(app, null, null);
        DataTracker.trackReturnPaymentResult(app, null, null, null, "fail", null);
        props = last("return_payment_result");
        assertFalse(props.has("cpOrder"));
        assertFalse(props.has("pay_type"));
        assertFalse(props.has("goods_id"));
    }

    @Test
    public void loginEventsLeaveNullValuesOut() throws Exception {
        DataTracker.init(app);
        DataTracker.trackLoginAccount(app, "google", "login", "1", null);
        JSONObject props = last("login_account");
        assertEquals("google", props.getString("login_type"));
        assertEquals("login", props.getString("type"));
        assertEquals("1", props.getString("is_success"));
        assertFalse(props.has("reason"));

        // A null login type leaves the key out instead of writing null or "".
        DataTracker.trackChoiceLoginType(app, null);
        assertFalse(last("choice_login_type").has("login_type"));
    }

    @Test
    public void roleEventOverridesTheGameRoleWithItsOwn() throws Exception {
        DataTracker.init(app);
        DataTracker.trackCreateRoleSuccess(app, new RoleInfo("r9", "Rogue", "1", "s9", "Server 9"));
        assertEquals("Rogue", last("create_role_success").getString("role_name"));
        // A null role still overrides Global's role r1, giving empty strings rather than falling
        // back.
        DataTracker.trackCreateRoleSuccess(app, null);
        JSONObject props = last("create_role_success");
        assertEquals("", props.getString("role_id"));
        assertEquals("", props.getString("server_name"));
    }

    @Test
    public void netStatusNeedsInitAndApiErrorDoesNot() throws Exception {
        // Before init the event is dropped, so no log line appears at all.
        DataTracker.trackNetStatus("api.example", 120, 200, "ok");
        assertEquals(0, events().size());

        DataTracker.init(app);
        DataTracker.trackNetStatus("api.example", 120, 200, "ok");
        JSONObject props = last("net_status");
        // Numbers are sent as strings, so 120 and 200 come back as "120" and "200".
        assertEquals("120", props.getString("delay"));
        assertEquals("200", props.getString("status"));

        // The 500 status also becomes "500", and api_error has no delay key, unlike net_status.
        DataTracker.trackApiError(app, "api.example", 500, "down");
        props = last("api_error");
        assertEquals("500", props.getString("status"));
        assertFalse(props.has("delay"));
    }
}
