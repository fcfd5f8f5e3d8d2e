/*
 * Drives the app's native side in a Robolectric test the way the Unity game would, with every
 * server it talks to replaced by a local backend. setUp starts the backend, and
 * pointSettingsAtBackend writes its URLs into the manifest meta-data and registers canned answers
 * before the content provider and the activity are created. The single test then calls the
 * bridges' static methods in a fixed order: record, analytics, GRT init, ads, push, GRT, purchase,
 * A/B test. Between steps, settle lets main-looper tasks and other threads run. At the end it
 * prints every body the backend received on the analytics path.
 */
package com.minovex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalriren.unity.adsdk.AdSdkBridge;
import com.drarania.grt.LearningsGrt;
import com.drarania.unity.abtest.AbTestBridge;
import com.drarania.unity.analytics.GameAnalytics;
import com.drarania.unity.grt.LearningsGrtBridge;
import com.drarania.unity.nativeutil.NativeUtils;
import com.drarania.unity.purchase.PurchaseBridge;
import com.drarania.unity.push.PushUnityHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.minovex.backend.LocalBackend;
import com.minovex.push.provider.HmsContentProvider;
import com.minovex.push.service.MinovexPushService;
import com.minovex.vitastudio.VitaDelegateActivity;
import com.minovex.vitastudio.record.BaseRecordGameControl;
import com.minovex.vitastudio.record.MainRecordUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: does Unity's part and no more. Starts the local backend, points the settings at it,
 * launches the app (the Application and the Unity activity), then calls the bridges' static methods
 * as the game does. Each UnitySendMessage is printed by the UnityPlayer stand-in.
 * Run with: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Started fresh for each test in setUp and stopped in tearDown, so served answers and recorded
     * requests never carry over between tests.
     */
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        System.out.println("local backend at " + backend.url());
        // The Robolectric application whose package info pointSettingsAtBackend edits and whose
        // system services push reads.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test throws, so the backend is always stopped.
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        // Runs before anything is launched so that every setting read from the meta-data
        // afterwards already names the backend.
        pointSettingsAtBackend();
        // Android's part at process start: the manifest's content provider; then the launcher.
        Robolectric.setupContentProvider(HmsContentProvider.class, "com.minovex.vitastudio.hmspush");
        // setup() takes the activity through create, start and resume before record dispatches
        // touches into it.
        Activity game = Robolectric.buildActivity(VitaDelegateActivity.class).setup().get();
        record(game);
        analytics();
        // Unity starts GRT before the first ad, so every paid impression counts toward the LTV.
        LearningsGrtBridge.init();
        ads();
        push();
        grt();
        purchase();
        abtest();
        // A last wait so requests queued by the final steps reach the backend before its posted
        // bodies are read.
        settle(1000);
        // Each entry is one request body posted to the analytics path, decoded as UTF-8 for
        // printing.
        for (byte[] event : backend.posted("/analyze/events")) {
            System.out.println("analytics server got " + new String(event, StandardCharsets.UTF_8));
        }
    }

    /** The servers the code names are manifest settings: here they all point at the local backend. */
    private void pointSettingsAtBackend() throws Exception {
        // The meta-data Bundle is taken from Robolectric's package info for this app and edited
        // there, which is where the code under test looks its settings up.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // The values differ in form: full endpoints for analytics, token registration and A/B
        // config, a base ending in '/' for the ad config, and the bare backend URL for GRT.
        metaData.putString("com.drarania.unity.analyze.SERVER_URL", backend.url() + "/analyze/events");
        metaData.putString("com.minovex.adsdk.CONFIG_URL", backend.url() + "/");
        metaData.putString("com.drarania.unity.push.TOKEN_REGISTER_URL", backend.url() + "/hermes/v1/token_register");
        metaData.putString("com.drarania.grt.HOST", backend.url());
        metaData.putString("com.minovex.abtest.SERVER_URL", backend.url() + "/abtest/config");
        // What the servers answer: the ad config shipped with the code, a GRT config, an A/B config
        // in the same form as the bundled default.
        String adConfig = new String(Example.class.getClassLoader().getResourceAsStream("adsdk/ad_config.json").readAllBytes(),
                StandardCharsets.UTF_8);
        // The bundled ad config file is served as the value of a data field.
        backend.serve("/adconfig/v5/adconfig/production/vitastudio", ("{\"data\":" + adConfig + "}").getBytes(StandardCharsets.UTF_8));
        // A zero status code and one config entry named first; grt() later prints how many configs
        // were loaded.
        backend.serve("/grt/v1/sdk/configs",
                "{\"status\":{\"code\":0},\"data\":{\"version\":\"1\",\"first\":{\"cap\":3}}}".getBytes(StandardCharsets.UTF_8));
        // One experiment with two variants at weight 50 each, differing only in difficulty and
        // start_coins (150 versus 80); abtest() prints the start_coins value the device ends up
        // with.
        backend.serve("/abtest/config", ("{\"versionCode\":2,\"experiments\":[{\"key\":\"level_difficulty\",\"variants\":["
                + "{\"tag\":\"difficulty_easy\",\"weight\":50,\"params\":{\"difficulty\":\"easy\",\"start_coins\":150}},"
                + "{\"tag\":\"difficulty_hard\",\"weight\":50,\"params\":{\"difficulty\":\"hard\",\"start_coins\":80}}]}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the main looper and the background threads run for about ms milliseconds. */
    static void settle(long ms) throws InterruptedException {
        // Works in 50 ms slices: each pass runs the main looper's pending tasks, then sleeps in
        // real time so other threads can progress and post more work. For ms = 1000 that is 20
        // passes; a value that is not a multiple of 50 rounds up, e.g. 120 gives 3 passes (150
        // ms).
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more drain so tasks posted during the last sleep also run before returning.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Needs the launched activity because the recorded touches are dispatched into it; it also
     * launches a second activity for the replay.
     */
    private void record(Activity game) throws Exception {
        // Unity records a level (the record server's base URL is init's second argument) and uploads it.
        String base = backend.url() + "/";
        // The first argument is false for this recording run and true for the replay launch below.
        MainRecordUtils.init(false, base);
        MainRecordUtils.createRecordControl();
        MainRecordUtils.startRecord("{\"level\":3}", "L3", "easy", false, "1.0", 1080, 1920, 0);
        // All three events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Robolectric's clock does not move on its own, so it is advanced by hand: each event
            // comes 100 ms after the previous one, at x 100 and y 200, 250 and 300.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], 100, 200 + 50 * i, 0);
            game.dispatchTouchEvent(event);
            event.recycle();
        }
        System.out.println("record: start count " + BaseRecordGameControl.getStartGameCount());
        // settle gives work queued by the upload time to run before the recording is stopped.
        MainRecordUtils.uploadLocalFile();
        settle(1000);
        MainRecordUtils.stopRecord();
        String uploaded = null;
        // The last OnGameRecordUpload message wins, and its argument is the text between the first
        // '(' and the final character, e.g. RecordBridgeObject.OnGameRecordUpload(abc) gives abc.
        // If no such message was sent, uploaded stays null and so does the recordUrl extra below.
        for (String message : UnityPlayer.messages) {
            if (message.startsWith("RecordBridgeObject.OnGameRecordUpload(")) {
                uploaded = message.substring(message.indexOf('(') + 1, message.length() - 1);
            }
        }
        System.out.println("record: backend requests " + backend.requests());

        // A debug launch with the uploaded name replays it.
        Intent intent = new Intent(game, VitaDelegateActivity.class).putExtra("recordUrl", uploaded);
        // A second activity launch carrying the uploaded name in the recordUrl extra.
        Robolectric.buildActivity(VitaDelegateActivity.class, intent).setup();
        // Re-initialised with true after that launch, before the replay is fetched and started.
        MainRecordUtils.init(true, base);
        MainRecordUtils.createRecordControl();
        System.out.println("record: isRecordStart " + MainRecordUtils.isRecordStart());
        MainRecordUtils.fetchReplay();
        // Gives the fetch time to complete before isRecordGame is read.
        settle(1000);
        System.out.println("record: isRecordGame " + MainRecordUtils.isRecordGame());
        MainRecordUtils.startReplay();
        // idleFor advances the paused clock by five seconds and runs every main-looper task that
        // comes due, so delayed replay steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private void analytics() throws Exception {
        // The same Bundle is sent with both events.
        Bundle params = new Bundle();
        params.putString("level", "1");
        GameAnalytics.setUserProperty("player_type", "new", 8);
        GameAnalytics.send("level_complete", params, 8);
        // The overload with a double attaches 0.99 as the event's value.
        GameAnalytics.send("purchase", params, 0.99, 12);
        System.out.println("country " + NativeUtils.getDeviceCountry() + ", language " + NativeUtils.getDeviceLanguage());
        NativeUtils.showRateActivity(1);
        settle(500);
    }

    private void ads() throws Exception {
        // Ads are set up only after init has had a full second to run its queued work.
        AdSdkBridge.init();
        settle(1000);
        // The listener object is named before the unit is loaded, so it is in place when load
        // runs.
        AdSdkBridge.setADListener("interstitial_main", "AdListener");
        AdSdkBridge.load("interstitial_main");
        AdSdkBridge.load("banner_main");
        settle(500);
        // isReady and show use the same session and request ids; the banner is shown under its own
        // session.
        AdSdkBridge.isReady("interstitial_main", "session-1", "request-1", "AdListener", 1);
        AdSdkBridge.show("interstitial_main", "session-1", "request-1");
        AdSdkBridge.showBanner("banner_main", 0, 0, "session-2", false, "#000000");
        settle(500);
    }

    private void push() throws Exception {
        // Firebase's part: a new token, then a data message, delivered to the app's service.
        Robolectric.buildService(MinovexPushService.class, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra("token", "example-token")).create().startCommand(0, 1);
        // The luid is set after the new-token delivery and before the data message.
        PushUnityHelper.initLuid("example-luid");
        // A data message carrying hms_ id, title and content extras, started on the service as a
        // Firebase delivery would be.
        Robolectric.buildService(MinovexPushService.class, new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("hms_msg_id", "example-1").putExtra("hms_title", "Hello").putExtra("hms_content", "From the push server"))
                .create().startCommand(0, 1);
        // A local push in a minute; its alarm goes off as AlarmManager would fire it.
        PushUnityHelper.addSingleLocalPush("{\"id\":\"example-local\",\"alarmTime\":" + (System.currentTimeMillis() + 60_000)
                + ",\"contentMap\":{\"a\":{\"title\":\"Come back\",\"content\":\"Your garden grew\"}}}");
        // The local push is due 60,000 ms ahead, so it would not fire during the run; fireAlarm
        // below triggers the earliest scheduled alarm at once instead.
        settle(500);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle(500);
        // Prints each body posted to the token path, one per registration request.
        for (byte[] body : backend.posted("/hermes/v1/token_register")) {
            System.out.println("push: token registered " + new String(body, StandardCharsets.UTF_8));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far is printed with its title and text extras.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("push: notification " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    private void grt() throws Exception {
        // GRT was initialised in run before ads; this wait lets its pending work finish before the
        // configs are counted.
        settle(500);
        System.out.println("grt configs: " + LearningsGrt.getConfigs().size());
        LearningsGrtBridge.setAfData("{\"af_status\":\"Organic\"}");
        // The LTV result is addressed to the GrtManager object's OnGetLTV method.
        LearningsGrtBridge.getLTV("GrtManager", "OnGetLTV");
    }

    private void purchase() throws Exception {
        // One in-app id and one subscription id, with PurchaseHandler named as the object for
        // callbacks.
        PurchaseBridge.init(true, "example", "PurchaseHandler", new String[]{"gem_100"}, new String[]{"vip_month"});
        settle(200);
        // Arrays.toString prints null if no array is returned.
        System.out.println("in-app details: " + Arrays.toString(PurchaseBridge.queryInAppSkuDetails()));
        PurchaseBridge.queryPurchase("inapp");
        // This purchase names its own handler object, ShopHandler, not the one given to init.
        PurchaseBridge.purchase("gem_100", "{\"from\":\"shop\"}", "ShopHandler");
        settle(200);
    }

    private void abtest() throws Exception {
        // waitTime 3000 is longer than the one-second settle that follows, and localMode is off so
        // the config is requested from the backend path set earlier.
        AbTestBridge.init("{\"productionId\":\"local-product\",\"defaultConfigFileName\":\"abtest_default_config.json\","
                + "\"dyeing\":true,\"abResultMode\":{\"localMode\":false,\"waitTime\":3000}}");
        settle(1000);
        // Expected to be 150 or 80 depending on which of the two served variants the device falls
        // into.
        System.out.println("abtest start_coins = " + AbTestBridge.getExperimentValue("start_coins"));
        System.out.println("abtest data = " + AbTestBridge.getAbTestData());
    }
}
