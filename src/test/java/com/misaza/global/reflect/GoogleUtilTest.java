/*
 * Tests GoogleUtil's static helpers under Robolectric against a local GameServer: the Play
 * services check, the ticket result dialog, the goods lookup and receipt verification. setUp
 * clears the static isGpValid field by reflection, starts a server and points the Global config at
 * its URL, and tearDown stops that server. Background requests are waited on with await, which
 * polls an AtomicReference and runs the main looper so that answers posted there arrive.
 */
package com.misaza.global.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.misaza.global.Config;
import com.misaza.global.bean.GoodsIdBean;
import com.misaza.global.global.Global;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.server.GameServer;
import com.misaza.global.ui.dialog.QueryTicketDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GoogleUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // isGpValid is static, so whatever an earlier test left there stays unless it is reset to
        // null here.
        Field isGpValid = GoogleUtil.class.getDeclaredField("isGpValid");
        isGpValid.setAccessible(true);
        isGpValid.set(null, null);
        server = new GameServer();
        useServer(server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void useServer(String url) {
        Global.getInstance().setApplicationContext(app);
        // The fifth Config argument is the base URL the requests go to, as the receipt test shows
        // by swapping servers; the other arguments are fixed test values.
        Global.getInstance().setConfig(new Config("g1", "p1", "code1", "key1", url));
    }

    /** Waits for a background request's answer, running the main looper where it is posted. */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Polls at most 400 times at 25 ms, about 10 seconds, then returns whatever is set, which
        // is null on timeout; idling the main looper each round delivers callbacks posted to it.
        for (int i = 0; i < 400 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void playServicesAreMissingHere() {
        Bundle meta = new Bundle();
        meta.putInt("com.google.android.gms.version", 12451000);
        app.getApplicationInfo().metaData = meta;
        // The Play services version metadata is placed both in the Application's ApplicationInfo
        // and in the shadow package manager's record of the package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertFalse(GoogleUtil.isGooglePlayValid(app));
        // Robolectric has no Play services, so the check still gives false; the first log line
        // under hgsdk.GoogleUtil carries the status=9 that the check reported.
        assertTrue(ShadowLog.getLogsForTag("hgsdk.GoogleUtil").get(0).msg.contains("status=9"));
    }

    @Test
    public void playServicesCheckThatThrowsGivesFalse() {
        // A null context and the app with no version metadata must both come out as false, with no
        // exception reaching the test.
        assertFalse(GoogleUtil.isGooglePlayValid(null));
        assertFalse(GoogleUtil.isGooglePlayValid(app));
    }

    @Test
    public void ticketResultDialogShowsTheStatusAndCloses() {
        // Status 0 gives a QueryTicketDialog whose message says the purchase was delivered; a
        // nonzero status, here 7, puts that number in the message.
        GoogleUtil.showTicketResultDialog(activity, 0);
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(success instanceof QueryTicketDialog);
        assertTrue(shadowOf(success).getMessage().toString().contains("delivered"));

        GoogleUtil.showTicketResultDialog(activity, 7);
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(failure).getMessage().toString().contains("status 7"));
        // Showing the second dialog leaves the first one open, and the positive button closes only
        // its own dialog.
        assertTrue(success.isShowing());
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click run before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failure.isShowing());
    }

    /**
     * Both callbacks write into one AtomicReference, so await returns on either outcome; the test
     * tells a goods list from a failure message by its type.
     */
    private static ISkuDetailsListener skuListener(AtomicReference<Object> answer) {
        return new ISkuDetailsListener() {
            @Override
            public void onSuccess(List<GoodsIdBean> goods) {
                answer.set(goods);
            }

            @Override
            public void onFailed(String msg) {
                answer.set(msg);
            }
        };
    }

    @Test
    public void skuDetailsListGivesTheServersGoods() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // 999 is not in GameServer's catalogue, so the server returns 1001 and 1003 in the order
        // asked, which makes index 1 the month card.
        GoogleUtil.getSkuDetailsList(activity, Arrays.asList("1001", "1003", "999"), skuListener(answer));
        List<?> goods = (List<?>) await(answer);
        assertEquals(2, goods.size());
        assertEquals("1003", ((GoodsIdBean) goods.get(1)).propId);
        assertEquals("com.example.game.month_card", ((GoodsIdBean) goods.get(1)).goodsId);

        AtomicReference<Object> error = new AtomicReference<>();
        // A null list reaches the server with no propIds array, so it answers 400 "propIds
        // missing", which GoogleUtil passes to onFailed after "getSkuDetailsList ERROR:" and the
        // status.
        GoogleUtil.getSkuDetailsList(activity, null, skuListener(error));
        assertEquals("getSkuDetailsList ERROR:400,propIds missing", await(error));
    }

    private String verify() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", "GPA.1");
        // The method reference stores whatever result string the callback is given.
        GoogleUtil.verifyGoogleReceipts(app, params, answer::set);
        return await(answer);
    }

    @Test
    public void receiptVerificationGivesSuccessOnlyForCodeZero() throws Exception {
        // GameServer's NOTIFY_ORDER answers with code 1, so the first call gives fail.
        assertEquals("fail", verify());

        // A second server on a free port answers code 0 on every path; pointing the config at it
        // turns the result into success.
        HttpServer paid = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        paid.createContext("/", exchange -> GameServer.reply(exchange, 200, "{\"code\":0,\"msg\":\"paid\"}"));
        paid.start();
        useServer("http://127.0.0.1:" + paid.getAddress().getPort());
        assertEquals("success", verify());

        // The config still points at the stopped server's port, so the request cannot connect, and
        // a failed connection also gives fail.
        paid.stop(0);
        assertEquals("fail", verify());
    }
}
