/*
 * The example: plays the game's part, with Robolectric as the host app and the stand-ins in stubs/
 * as the optional modules and the game's server. It starts the server, fills Global, then calls
 * each of the SDK's jobs and prints what each gives back. Run it with
 * `mvn -B test -Dtest=SdkExample`; the default test run leaves it out.
 */
package com.misaza.global.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.misaza.global.Config;
import com.misaza.global.OrderInfo;
import com.misaza.global.bean.GoodsIdBean;
import com.misaza.global.data.DataTracker;
import com.misaza.global.domain.LoginResult;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.domain.RoleInfo;
import com.misaza.global.global.Global;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.reflect.FirebaseBridge;
import com.misaza.global.reflect.GoogleUtil;
import com.misaza.global.server.GameServer;
import com.misaza.global.third.pay.PayChannelSupport;
import com.misaza.global.third.pay.PayListItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured android.util.Log output to the console, so the SDK's Logger
        // warnings from failed reflective or HTTP calls print beside the results.
        ShadowLog.stream = System.out;
        // The server must exist before Config is built, because its url() becomes the base address
        // that HttpUtil prefixes to each endpoint path.
        GameServer server = new GameServer();
        Application app = RuntimeEnvironment.getApplication();
        // What a real app's manifest gives: its version name and Play services' meta-data.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        packageInfo.versionName = "1.0.0";
        Bundle meta = new Bundle();
        meta.putInt("com.google.android.gms.version", 12451000);
        // The bundle goes on both the package info's applicationInfo and the app's own
        // ApplicationInfo, so the meta-data is found whichever of the two a reader asks.
        packageInfo.applicationInfo.metaData = meta;
        app.getApplicationInfo().metaData = meta;

        // Global is filled before any SDK call, as its readers take the context, config, login and
        // role from it on each use.
        Global global = Global.getInstance();
        global.setApplicationContext(app);
        global.setConfig(new Config("1", "100", "demo", "demo-key", server.url()));
        global.setLoginResult(new LoginResult("10001"));
        global.setRoleInfoResult(new RoleInfo("r1", "Hero", "12", "s1", "Server 1"));
        // setup() drives the activity through create, start and resume, so it can host the ticket
        // dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // init comes first, since track calls made before it are dropped.
        DataTracker.init(app);
        FirebaseBridge.ensureInit(app);
        System.out.println("push token: " + FirebaseBridge.getConfigValue());
        DataTracker.trackLoginClick(app);
        DataTracker.trackLoginAccount(app, "google", "login", "1", null);
        OrderResult order = new OrderResult("com.example.game.gems_60", "60 Gems", "USD", 0.99, "60 gems");
        OrderInfo info = new OrderInfo("cp-0001");
        DataTracker.trackClickBuyGoods(app, order, info);
        DataTracker.trackClickPayment(app, order, info, "google");

        boolean playValid = GoogleUtil.isGooglePlayValid(app);
        System.out.println("Google Play valid: " + playValid);

        // Two answers are awaited: the goods list, which counts down once on either success or
        // failure, and the receipt check.
        CountDownLatch answers = new CountDownLatch(2);
        GoogleUtil.getSkuDetailsList(activity, Arrays.asList("1001", "1002", "4242"), new ISkuDetailsListener() {
            @Override
            public void onSuccess(List<GoodsIdBean> goods) {
                for (GoodsIdBean bean : goods) {
                    System.out.println("goods: propId " + bean.propId + " -> " + bean.goodsId);
                }
                answers.countDown();
            }

            @Override
            public void onFailed(String msg) {
                System.out.println("goods failed: " + msg);
                answers.countDown();
            }
        });
        HashMap<String, Object> notifyParams = new HashMap<>();
        notifyParams.put("orderId", "GPA.0000-0001");
        notifyParams.put("cpOrder", info.getCpOrder());
        GoogleUtil.verifyGoogleReceipts(app, notifyParams, result -> {
            System.out.println("receipt check: " + result);
            // With order, info and pay type all null, the event falls back to the cpOrder and pay
            // type of the click calls above.
            DataTracker.trackReturnPaymentResult(app, null, null, null, result, null);
            answers.countDown();
        });
        // Answers posted to the main looper from background threads run only when it is idled
        // here; 400 rounds of 25 ms bound the wait at about 10 s, after which the run goes on even
        // if an answer never came.
        for (int i = 0; i < 400 && answers.getCount() > 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        GoogleUtil.queryTicket(app);
        GoogleUtil.startQueryTimer(app);
        // Advances the main looper's clock by one minute and runs every task due by then,
        // including any that queryTicket or startQueryTimer posted with a delay inside that
        // minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        GoogleUtil.showTicketResultDialog(activity, 0);
        // Reads back the message of the last AlertDialog shown, the one for status 0.
        System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        PayListItem item = new PayListItem();
        // org.json accepts the unquoted keys and single-quoted strings of this lenient JSON.
        item.fromJson(new JSONObject("{payId:1,propId:1001,propName:'60 Gems',goodsId:'com.example.game.gems_60',price:0.99,currency:'USD',showOnWifi:1}"));
        // supportState never has WIFI set; under PayChannelSupport's rule this showOnWifi item
        // also needs WIFI, so only the second check, with state 2 | 1 = 3, can pass.
        int supportState = playValid ? PayChannelSupport.GOOGLE_PLAY : 0;
        System.out.println(item + "\nlabel: " + item.channelLabel + ", supported: " + item.checkSupport(supportState)
                + ", on Wi-Fi with Google Play: " + item.checkSupport(PayChannelSupport.GOOGLE_PLAY | PayChannelSupport.WIFI));
        server.stop();
    }
}
