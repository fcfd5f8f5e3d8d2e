package com.minovex.example;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drarania.unity.purchase.PurchaseBridge;
import com.drarania.unity.push.PushUnityHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.minovex.push.provider.HmsContentProvider;
import com.minovex.push.service.MinovexPushService;
import com.minovex.vitastudio.VitaDelegateActivity;
import com.minovex.backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The start: does Unity's part and no more. Starts the local backend, points the settings at it,
 * launches the app (the Application and the Unity activity), then calls the bridges' static methods
 * as the game does. Each UnitySendMessage is printed by the UnityPlayer stand-in.
 * Run with: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        System.out.println("local backend at " + backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        // Android's part at process start: the manifest's content provider; then the launcher.
        Robolectric.setupContentProvider(HmsContentProvider.class, "com.minovex.vitastudio.hmspush");
        Robolectric.buildActivity(VitaDelegateActivity.class).setup();
        record();
        analytics();
        ads();
        push();
        grt();
        purchase();
        abtest();
        settle(1000);
    }

    /** Lets the main looper and the background threads run for about ms milliseconds. */
    static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private void record() throws Exception {
        // The game's activity; Unity records a level, uploads it, then a debug launch replays it.
        android.app.Activity game = Robolectric.buildActivity(com.minovex.vitastudio.VitaDelegateActivity.class).setup().get();
        String base = backend.url() + "/";
        com.minovex.vitastudio.record.MainRecordUtils.init(false, base);
        com.minovex.vitastudio.record.MainRecordUtils.createRecordControl();
        com.minovex.vitastudio.record.MainRecordUtils.startRecord("{\"level\":3}", "L3", "easy", false, "1.0", 1080, 1920, 0);
        long down = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(100));
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), actions[i], 100, 200 + 50 * i, 0);
            game.dispatchTouchEvent(event);
            event.recycle();
        }
        System.out.println("record: start count " + com.minovex.vitastudio.record.BaseRecordGameControl.getStartGameCount());
        com.minovex.vitastudio.record.MainRecordUtils.uploadLocalFile();
        settle(1000);
        com.minovex.vitastudio.record.MainRecordUtils.stopRecord();
        String uploaded = null;
        for (String message : com.unity3d.player.UnityPlayer.messages) {
            if (message.startsWith("RecordBridgeObject.OnGameRecordUpload(")) {
                uploaded = message.substring(message.indexOf('(') + 1, message.length() - 1);
            }
        }
        System.out.println("record: backend requests " + backend.requests());

        android.content.Intent intent = new android.content.Intent(game, com.minovex.vitastudio.VitaDelegateActivity.class).putExtra("recordUrl", uploaded);
        Robolectric.buildActivity(com.minovex.vitastudio.VitaDelegateActivity.class, intent).setup();
        com.minovex.vitastudio.record.MainRecordUtils.init(true, base);
        com.minovex.vitastudio.record.MainRecordUtils.createRecordControl();
        System.out.println("record: isRecordStart " + com.minovex.vitastudio.record.MainRecordUtils.isRecordStart());
        com.minovex.vitastudio.record.MainRecordUtils.fetchReplay();
        settle(1000);
        System.out.println("record: isRecordGame " + com.minovex.vitastudio.record.MainRecordUtils.isRecordGame());
        com.minovex.vitastudio.record.MainRecordUtils.startReplay();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    }

    private void analytics() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.drarania.unity.analyze.SERVER_URL", backend.url() + "/analyze/events");
        android.os.Bundle params = new android.os.Bundle();
        params.putString("level", "1");
        com.drarania.unity.analytics.GameAnalytics.setUserProperty("player_type", "new", 8);
        com.drarania.unity.analytics.GameAnalytics.send("level_complete", params, 8);
        com.drarania.unity.analytics.GameAnalytics.send("purchase", params, 0.99, 12);
        System.out.println("country " + com.drarania.unity.nativeutil.NativeUtils.getDeviceCountry()
                + ", language " + com.drarania.unity.nativeutil.NativeUtils.getDeviceLanguage());
        com.drarania.unity.nativeutil.NativeUtils.showRateActivity(1);
        settle(500);
        for (byte[] event : backend.posted("/analyze/events")) {
            System.out.println("analytics server got " + new String(event, java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private void ads() throws Exception {
        // The ad config server: the sample config shipped with the code, as the remote config.
        String sample = new String(Example.class.getClassLoader().getResourceAsStream("adsdk/ad_config.json").readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
        backend.serve("/adconfig/v5/adconfig/production/vitastudio", ("{\"data\":" + sample + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.minovex.adsdk.CONFIG_URL", backend.url() + "/");
        com.dalriren.unity.adsdk.AdSdkBridge.init();
        settle(1000);
        com.dalriren.unity.adsdk.AdSdkBridge.setADListener("interstitial_main", "AdListener");
        com.dalriren.unity.adsdk.AdSdkBridge.load("interstitial_main");
        com.dalriren.unity.adsdk.AdSdkBridge.load("banner_main");
        settle(500);
        com.dalriren.unity.adsdk.AdSdkBridge.isReady("interstitial_main", "session-1", "request-1", "AdListener", 1);
        com.dalriren.unity.adsdk.AdSdkBridge.show("interstitial_main", "session-1", "request-1");
        com.dalriren.unity.adsdk.AdSdkBridge.showBanner("banner_main", 0, 0, "session-2", false, "#000000");
        settle(500);
    }

    private void push() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.drarania.unity.push.TOKEN_REGISTER_URL", backend.url() + "/hermes/v1/token_register");
        // Firebase's part: a new token, then a data message, delivered to the app's service.
        Robolectric.buildService(MinovexPushService.class, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra("token", "example-token")).create().startCommand(0, 1);
        PushUnityHelper.initLuid("example-luid");
        Robolectric.buildService(MinovexPushService.class, new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("hms_msg_id", "example-1").putExtra("hms_title", "Hello").putExtra("hms_content", "From the push server"))
                .create().startCommand(0, 1);
        // A local push in a minute; its alarm goes off as AlarmManager would fire it.
        PushUnityHelper.addSingleLocalPush("{\"id\":\"example-local\",\"alarmTime\":" + (System.currentTimeMillis() + 60_000)
                + ",\"contentMap\":{\"a\":{\"title\":\"Come back\",\"content\":\"Your garden grew\"}}}");
        settle(500);
        ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle(500);
        for (byte[] body : backend.posted("/hermes/v1/token_register")) {
            System.out.println("push: token registered " + new String(body));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : org.robolectric.Shadows.shadowOf(notifications).getAllNotifications()) {
            System.out.println("push: notification " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    private void grt() throws Exception {
        backend.serve("/grt/v1/sdk/configs",
                "{\"status\":{\"code\":0},\"data\":{\"version\":\"1\",\"first\":{\"cap\":3}}}".getBytes());
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.drarania.grt.HOST", backend.url());
        com.drarania.unity.grt.LearningsGrtBridge.init();
        settle(500);
        System.out.println("grt configs: " + com.drarania.grt.LearningsGrt.getConfigs().size());
        com.drarania.unity.grt.LearningsGrtBridge.setAfData("{\"af_status\":\"Organic\"}");
        com.drarania.unity.grt.LearningsGrtBridge.getLTV("GrtManager", "OnGetLTV");
    }

    private void purchase() throws Exception {
        PurchaseBridge.init(true, "example", "PurchaseHandler", new String[]{"gem_100"}, new String[]{"vip_month"});
        settle(200);
        System.out.println("in-app details: " + Arrays.toString(PurchaseBridge.queryInAppSkuDetails()));
        PurchaseBridge.queryPurchase("inapp");
        PurchaseBridge.purchase("gem_100", "{\"from\":\"shop\"}", "ShopHandler");
        settle(200);
    }

    private void abtest() throws Exception {
        // The A/B server answers with a full config, in the same form as the bundled default.
        backend.serve("/abtest/config", ("{\"versionCode\":2,\"experiments\":[{\"key\":\"level_difficulty\",\"variants\":["
                + "{\"tag\":\"difficulty_easy\",\"weight\":50,\"params\":{\"difficulty\":\"easy\",\"start_coins\":150}},"
                + "{\"tag\":\"difficulty_hard\",\"weight\":50,\"params\":{\"difficulty\":\"hard\",\"start_coins\":80}}]}]}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        android.app.Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        org.robolectric.Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("com.minovex.abtest.SERVER_URL", backend.url() + "/abtest/config");
        com.drarania.unity.abtest.AbTestBridge.init("{\"productionId\":\"local-product\",\"defaultConfigFileName\":\"abtest_default_config.json\","
                + "\"dyeing\":true,\"abResultMode\":{\"localMode\":false,\"waitTime\":3000}}");
        settle(1000);
        System.out.println("abtest start_coins = " + com.drarania.unity.abtest.AbTestBridge.getExperimentValue("start_coins"));
        System.out.println("abtest data = " + com.drarania.unity.abtest.AbTestBridge.getAbTestData());
    }
}
