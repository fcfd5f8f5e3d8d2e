/*
 * Runs the push SDK the way the host app does. Setup points the SDK's debug flag and
 * token-register URL at a local MockWebServer through the app's meta-data, creates the content
 * provider, and starts the SDK through the manifest's push delegate. Remote messages and new
 * tokens enter by starting MinovexPushService with Firebase intents. Local pushes enter by
 * PushUnityHelper calls and fire through AlarmManager alarms. Much of the work runs on
 * BackgroundExecutor and the main looper, so each step is followed by drain() or fired() before
 * notifications, the push database, server requests, UnityPlayer messages or logged events are
 * checked.
 */
package com.drarania.unity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalriren.unity.delegate.DelegateApplication;
import com.dalriren.unity.delegate.IAppDelegate;
import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.minovex.push.PushSdk;
import com.minovex.push.R;
import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.debug.PushDebugActivity;
import com.minovex.push.download.SoundDownloader;
import com.minovex.push.executor.BackgroundExecutor;
import com.minovex.push.local.data.db.PushDatabase;
import com.minovex.push.provider.HmsContentProvider;
import com.minovex.push.service.MinovexPushService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The push area as the host runs it: the manifest's PushAppDelegate starts the SDK, Firebase starts
 * MinovexPushService with a message or a token, Unity calls PushUnityHelper, alarms fire the
 * receiver. Results are read from the posted notifications, the token server (MockWebServer),
 * UnitySendMessage and the events the SDK hands the host (logged by PushUnityHelper in debug).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Started fresh in every setUp; its URL becomes the token-register URL in meta-data, so token
     * uploads reach it and tests read them with takeRequest.
     */
    private MockWebServer server;
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server = new MockWebServer();
        server.start();
        // The meta-data is written before startPush so the SDK reads it at start. The debug flag
        // makes PushUnityHelper log the events that events() and codes() parse.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("com.drarania.unity.push.DEBUG", true);
        metaData.putString("com.drarania.unity.push.TOKEN_REGISTER_URL", server.url("/hermes/v1/token_register").toString());
        UnityPlayer.messages.clear();
        // With no current activity, the app counts as in the background until a test builds a
        // DelegateActivity.
        UnityPlayer.currentActivity = null;
        // Android creates the manifest's providers at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(HmsContentProvider.class, "com.minovex.vitastudio.hmspush");
        startPush();
        // Start-up work runs on BackgroundExecutor, so tests begin only after it has finished.
        drain();
    }

    @After
    public void tearDown() throws Exception {
        // Pending background work, such as a token upload, is let finish before the server it may
        // still call is shut down.
        drain();
        server.shutdown();
    }

    @Test
    public void startRunsTheManifestDelegateAndRearmsStoredPushes() throws Exception {
        assertTrue(PushSdk.isInit());
        long future = System.currentTimeMillis() + 3_600_000;
        // Alarm times are epoch milliseconds: "later" is an hour ahead, while "gone" at 1000 is
        // long past.
        PushDatabase.getInstance().save(new LocalPushData.Builder().setId("later").setAlarmTime(future).build());
        PushDatabase.getInstance().save(new LocalPushData.Builder().setId("gone").setAlarmTime(1000).build());

        // A second start, like a process restart, re-arms stored pushes. Only the future one gets
        // an alarm at its exact time, and the expired one-off is deleted.
        startPush();
        drain();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager().getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(future, alarms.get(0).triggerAtTime);
        assertNull("an expired one-off push is dropped", PushDatabase.getInstance().get("gone"));
    }

    @Test
    public void remotePushInBackgroundIsPosted() throws Exception {
        deliver("hms_msg_id", "m-bg", "hms_title", "Sale", "hms_content", "50% off", "hms_info", "campaign-7");

        // Remote notifications are posted under the hash of their message id, so "m-bg" is found
        // by "m-bg".hashCode().
        Notification notification = shadowOf(notificationManager).getNotification("m-bg".hashCode());
        assertNotNull(notification);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("50% off", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon is the app's drawable named push_icon.
        assertEquals(app.getResources().getIdentifier("push_icon", "drawable", app.getPackageName()), notification.getSmallIcon().getResId());
        assertTrue(events().toString(), events().get(0).contains("push_receive"));
        // With no activity running, the push becomes a notification, and nothing goes to Unity.
        assertTrue(unity().isEmpty());
    }

    @Test
    public void remotePushInForegroundGoesToUnity() throws Exception {
        // Building the activity puts the app in the foreground, so the next message goes to Unity
        // instead of the notification shade.
        Robolectric.buildActivity(DelegateActivity.class).setup();

        deliver("hms_msg_id", "m-fg", "hms_title", "Sale", "hms_content", "50% off");

        assertEquals(1, unity().size());
        String message = unity().get(0);
        assertTrue(message, message.startsWith("PushUnityObject.ReceiveAndroid({"));
        // The payload is the JSON between the first '{' and the last '}', holding the delivered
        // data keys.
        JSONObject json = new JSONObject(message.substring(message.indexOf('{'), message.lastIndexOf('}') + 1));
        assertEquals("m-fg", json.getString("hms_msg_id"));
        assertEquals("Sale", json.getString("hms_title"));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        // The foreground path logs one error event, code 1006, even though Unity received the
        // message.
        assertEquals(List.of(1006), codes());
    }

    @Test
    public void remoteChecksRunInOrderAndReportTheirCode() throws Exception {
        // One second in the past, so m1's time to live has already run out on arrival.
        String expired = String.valueOf(System.currentTimeMillis() - 1000);
        deliver("hms_title", "no id");
        deliver("hms_msg_id", "m1", "hms_ttl_ts", expired);
        deliver("hms_msg_id", "m2", "hms_type", "command");
        // m2 was seen once above, so this second delivery is rejected.
        deliver("hms_msg_id", "m2");
        PushUnityHelper.enablePush(false);
        deliver("hms_msg_id", "m3");
        PushUnityHelper.enablePush(true);
        shadowOf(notificationManager).setNotificationsEnabled(false);
        deliver("hms_msg_id", "m4", "hms_type", "command");
        shadowOf(notificationManager).setNotificationsEnabled(true);
        // Clears the init flags without restarting, so the last delivery reaches a service whose
        // SDK is not started.
        resetInit();
        deliver("hms_title", "no id, not started");

        // One code per rejected delivery, in order: no id 1005, expired 1010, command 1004,
        // repeated m2 1011, switched off 1002, notifications blocked with a command 1001, not
        // started 1003. No notification is posted by any of them.
        assertEquals(List.of(1005, 1010, 1004, 1011, 1002, 1001, 1003), codes());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void ttlAndDuplicateRules() throws Exception {
        String later = String.valueOf(System.currentTimeMillis() + 60_000);
        deliver("hms_msg_id", "d1", "hms_ttl_ts", later, "hms_title", "a");
        // Same id as before but with an expired TTL, so it reports 1010, not a duplicate code; the
        // TTL check comes first.
        deliver("hms_msg_id", "d1", "hms_ttl_ts", "1000", "hms_title", "a");
        deliver("hms_msg_id", "test_code", "hms_title", "t");
        // test_code is delivered twice and received both times with no error, so this id skips the
        // duplicate check. Both land under one notification id, making two notifications in all
        // with d1.
        deliver("hms_msg_id", "test_code", "hms_title", "t");

        assertEquals("a TTL to come passes; a passed one is checked before the duplicate", List.of(1010), codes());
        assertEquals(2, shadowOf(notificationManager).getAllNotifications().size());
        assertEquals(2, events().stream().filter(e -> e.contains("push_receive") && e.contains("test_code")).count());
    }

    @Test
    public void tokenIsRegisteredSignedWhenEnabledWithLuidAndChanged() throws Exception {
        newToken("tok-1");
        // Without a luid, a new token is kept but not uploaded; 300 ms without a request is taken
        // as none.
        assertNull("no luid yet", server.takeRequest(300, TimeUnit.MILLISECONDS));
        Activity debug = Robolectric.buildActivity(PushDebugActivity.class).setup().get();
        ViewGroup content = debug.findViewById(android.R.id.content);
        // The debug screen's first view shows the stored token.
        assertEquals("token: tok-1", ((TextView) content.getChildAt(0)).getText().toString());

        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        PushUnityHelper.initLuid("luid-1");
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        JSONObject json = new JSONObject(body);
        assertEquals("tok-1", json.getString("token"));
        assertEquals("luid-1", json.getString("luid"));
        assertEquals("vitastudio", request.getHeader("production-id"));
        assertEquals("push-api-key", request.getHeader("hermes-api-key"));
        // The sign header must be the MD5 of the body, a fixed key and the hermes-req-ts header,
        // in that order, so the body and timestamp are read from the recorded request.
        assertEquals(md5(body + "push-secret" + request.getHeader("hermes-req-ts")), request.getHeader("hermes-sign"));

        drain();
        PushUnityHelper.initLuid("luid-1");
        // The same token and luid after a successful upload send nothing.
        assertNull("unchanged data is not sent again", server.takeRequest(300, TimeUnit.MILLISECONDS));

        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        newToken("tok-2");
        // A new token is uploaded at once because the luid is already known. The 500 reply makes
        // it fail, and the next drain lets that failure be handled.
        assertEquals("tok-2", new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8()).getString("token"));
        drain();
        server.enqueue(new MockResponse().setBody("{}"));
        PushUnityHelper.initLuid("luid-1");
        // After the failure, the same luid triggers a new upload, so only a successful upload
        // counts as done.
        assertNotNull("a failed registration is tried again", server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void pushSwitchPersistsAndGatesLocalRemoteAndToken() throws Exception {
        PushUnityHelper.enablePush(false);
        drain();
        // Restarting reads the switch back as off, so the setting is stored, not kept in memory.
        startPush();
        assertFalse(PushUnityHelper.isPushEnabled());

        PushUnityHelper.initLuid("luid-2");
        newToken("tok-3");
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        deliver("hms_msg_id", "off-1");
        // Scheduling still works while off; the local push gets an alarm, but when it fires it is
        // blocked like the remote one, hence two 1002 codes.
        PushUnityHelper.addSingleLocalPush(localPush("off-local", System.currentTimeMillis() + 1000, false, 0));
        drain();
        alarmManager().fireAlarm(alarmManager().getScheduledAlarms().get(0));
        fired();
        assertEquals(List.of(1002, 1002), codes());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());

        server.enqueue(new MockResponse().setBody("{}"));
        PushUnityHelper.enablePush(true);
        assertTrue(PushUnityHelper.isPushEnabled());
        // The token and luid given while off are uploaded as soon as push is switched back on.
        assertNotNull("switching on registers the token", server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void permissionDialogAsksTheSystemAndReportsTheResult() throws Exception {
        Activity activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        // The blocked state makes the permission check false. Going to settings is also false
        // because the user has not refused yet.
        shadowOf(notificationManager).setNotificationsEnabled(false);
        assertFalse(PushUnityHelper.isPermissionEnabled());
        assertFalse(PushUnityHelper.isGotoSettingEnabled());

        // Arguments go to title, message, confirm, cancel and settings label. The settings label
        // does not appear on this first dialog.
        PushUnityHelper.requestPushPermission("Stay in touch", "Allow notifications?", "Allow", "Later", "Settings");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Stay in touch", text(dialog, R.id.tv_title));
        assertEquals("Allow notifications?", text(dialog, R.id.tv_content));
        assertEquals("Later", text(dialog, R.id.tv_cancel));
        assertEquals("Allow", text(dialog, R.id.tv_confirm));
        // At Robolectric's default density one dp is one pixel, so the title's container is 260
        // wide.
        assertEquals("dp_260 wide", 260, ((View) dialog.findViewById(R.id.tv_title).getParent()).getLayoutParams().width);
        dialog.findViewById(R.id.tv_confirm).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PushSdk.PERMISSION_REQUEST_CODE, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Enabled before the result is delivered, so the grant and the manager's state agree when
        // the result is reported; 1 means granted here.
        shadowOf(notificationManager).setNotificationsEnabled(true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("PushUnityObject.ReceivePermissionResult(1)"), unity());
    }

    @Test
    public void permissionDialogByRequestCodeShowsTheLayoutsTexts() throws Exception {
        Activity activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        shadowOf(notificationManager).setNotificationsEnabled(false);
        // As in a fresh process: the game has given no texts.
        PushPermissionCustomUi.setData(null, null, null, null);

        // The number becomes the permission request code. Since the user has not refused for good,
        // confirm shows "Allow", not the settings label.
        PushUnityHelper.requestPushPermission(58, "Open Settings");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Turn on notifications?", text(dialog, R.id.tv_title));
        assertEquals("Not now", text(dialog, R.id.tv_cancel));
        assertEquals("Allow", text(dialog, R.id.tv_confirm));
        dialog.findViewById(R.id.tv_confirm).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(58, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
    }

    @Test
    public void permissionRefusedForGoodOpensSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        shadowOf(notificationManager).setNotificationsEnabled(false);
        PushUnityHelper.requestPushPermission("t", "m", "Allow", "Later", "Settings");
        ShadowLooper.idleMainLooper();
        // Cancel reports 0 to Unity straight away, with no system request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of("PushUnityObject.ReceivePermissionResult(0)"), unity());
        PushUnityHelper.requestPushPermission("t", "m", "Allow", "Later", "Settings");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // A denial after confirming marks permission as refused for good, so going to settings is
        // now enabled.
        activity.onRequestPermissionsResult(PushSdk.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(PushUnityHelper.isGotoSettingEnabled());

        UnityPlayer.messages.clear();
        // Now the dialog's confirm button shows the settings label. Clicking it opens the app's
        // notification settings for a result, using the given number as the request code.
        PushUnityHelper.requestPushPermission(7, "Open settings");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Open settings", text(dialog, R.id.tv_confirm));
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        assertEquals(7, settings.requestCode);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // OnGotoSetting comes first, then 0, because notifications are still blocked when the
        // settings screen returns.
        assertEquals(List.of("PushUnityObject.OnGotoSetting()", "PushUnityObject.ReceivePermissionResult(0)"), unity());
    }

    @Test
    public void localPushFiresAsNotificationAndTapOpensTheLauncher() throws Exception {
        long at = System.currentTimeMillis() + 60_000;
        // One-off local push one minute ahead. Its alarm is set for exactly that time once the
        // background save finishes.
        PushUnityHelper.addSingleLocalPush(localPush("daily", at, false, 0));
        drain();
        ShadowAlarmManager.ScheduledAlarm alarm = alarmManager().getScheduledAlarms().get(0);
        assertEquals(at, alarm.triggerAtTime);

        alarmManager().fireAlarm(alarm);
        fired();

        Notification notification = shadowOf(notificationManager).getNotification("daily".hashCode());
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your garden grew", notification.extras.getString(Notification.EXTRA_TEXT));
        // largeIcon holds a drawable name, push_icon, which is turned into a bitmap.
        assertNotNull("largeIcon by drawable name", notification.getLargeIcon());
        assertNull("a one-off push is done", PushDatabase.getInstance().get("daily"));

        // Sending the tap intent starts the launcher activity named in the manifest, with a flag
        // marking it as a push click.
        notification.contentIntent.send();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.minovex.vitastudio.VitaDelegateActivity", launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("hms_push_click_intent", false));
    }

    @Test
    public void repeatingPushRearmsAndRemoveCancels() throws Exception {
        long at = System.currentTimeMillis() + 60_000;
        // r1 repeats every hour from at; r2 fires once at at + 1000. Firing the earliest alarm
        // shows r1 first.
        PushUnityHelper.addMultiLocalPush("[" + localPush("r1", at, true, 3_600_000) + "," + localPush("r2", at + 1000, false, 0) + "]");
        drain();
        alarmManager().fireAlarm(alarmManager().peekNextScheduledAlarm());
        fired();
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        // After r1 fires, it is re-armed one interval later. The remaining alarms are r2 at at +
        // 1000 and r1 at at + 3600000, and the stored time moves the same way.
        assertEquals(List.of(at + 1000, at + 3_600_000), times);
        assertEquals(at + 3_600_000, PushDatabase.getInstance().get("r1").getAlarmTime());

        PushUnityHelper.removeLocalPush("r1");
        // An empty id is accepted without error and removes nothing else; r2 survives until
        // removeAllLocalPush.
        PushUnityHelper.removeLocalPush("");
        drain();
        assertNull(PushDatabase.getInstance().get("r1"));
        PushUnityHelper.removeAllLocalPush();
        drain();
        assertTrue(PushDatabase.getInstance().getAll().isEmpty());
        assertTrue(alarmManager().getScheduledAlarms().isEmpty());
    }

    @Test
    public void soundDownloaderSavesTheFile() throws Exception {
        server.enqueue(new MockResponse().setBody("RIFF-sound"));
        File file = new File(app.getFilesDir(), "sounds/bell.wav");
        SoundDownloader.getInstance().download(server.url("/bell.wav").toString(), file.getPath());
        // The file is read right after download returns with no drain, so the download runs on the
        // calling thread. The sounds folder is not created by the test.
        assertEquals("RIFF-sound", new String(Files.readAllBytes(file.toPath())));
    }

    private static String localPush(String id, long at, boolean repeat, long interval) {
        // The keys follow what the SDK parses: one content entry keyed "a" supplies title, text,
        // the large icon's drawable name and vibration. Ids and numbers are inserted without
        // escaping.
        return "{\"id\":\"" + id + "\",\"isRepeat\":" + repeat + ",\"alarmTime\":" + at + ",\"repeatInterval\":" + interval
                + ",\"contentMap\":{\"a\":{\"title\":\"Come back\",\"content\":\"Your garden grew\",\"largeIcon\":\"push_icon\",\"isVibrate\":true}}}";
    }

    /** The start as the Application runs it: the manifest's app delegates, push's among them. */
    private void startPush() throws Exception {
        // Cleared first, because the delegate's start is skipped while the static flags say the
        // SDK is already started.
        resetInit();
        // Every delegate the manifest lists is created, but only the push delegate's onCreate is
        // run, keeping other areas out of these tests.
        for (IAppDelegate delegate : DelegateApplication.<IAppDelegate>createDelegates(app, DelegateApplication.APP_DELEGATES)) {
            if (delegate instanceof PushAppDelegate) {
                delegate.onCreate(app);
            }
        }
    }

    /** The SDK's init flags are static; each test (and a restart) starts a new Application. */
    private static void resetInit() throws Exception {
        // There are two flags: a public one on the core PushSdk and a private static "init" on the
        // top-level PushSdk. That one is set through reflection with a null target because it is
        // static.
        com.minovex.push.core.PushSdk.initialized = false;
        Field init = PushSdk.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(null, false);
    }

    private void deliver(String... data) throws Exception {
        // Arguments are key, value pairs put as string extras; an odd count throws
        // ArrayIndexOutOfBoundsException. The "from" extra marks the sender as Firebase messages
        // do.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("from", "sender-1");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // The service is created and started with this intent. The drain that follows lets its
        // background checks and posting finish.
        Robolectric.buildService(MinovexPushService.class, intent).create().startCommand(0, 1);
        drain();
    }

    private void newToken(String token) throws Exception {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token);
        // No drain here, so tests can await the upload themselves or show that none comes.
        Robolectric.buildService(MinovexPushService.class, intent).create().startCommand(0, 1);
    }

    /** The alarm's broadcast reaches the receiver, which shows the push on the background thread. */
    private static void fired() throws Exception {
        // Delivers the alarm broadcast on the main looper first; drain then waits for the
        // background work the receiver started.
        ShadowLooper.idleMainLooper();
        drain();
    }

    private static void drain() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            // The latch task runs after work already queued, assuming the executor keeps order.
            // Idling the main looper then runs callbacks posted back. A second round catches
            // background work those callbacks queued, and 10 seconds without the latch fails the
            // test.
            BackgroundExecutor.execute(latch::countDown);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            ShadowLooper.idleMainLooper();
        }
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The events the SDK handed the host (PushUnityHelper logs them in debug). */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only the Push-Unity log tag is read, and only lines starting "eventName:" count. These
        // exist only while the DEBUG meta-data from setUp is on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Push-Unity")) {
            if (item.msg.startsWith("eventName:")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    private static List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        Pattern code = Pattern.compile("code:(\\d+)");
        for (String event : events()) {
            Matcher matcher = code.matcher(event);
            // Only push_error events count, and the first "code:" number is taken. Example:
            // "eventName:push_error ... code:1010" gives 1010. The && means the matcher is
            // searched only for error events.
            if (event.startsWith("eventName:push_error") && matcher.find()) {
                codes.add(Integer.parseInt(matcher.group(1)));
            }
        }
        return codes;
    }

    /** What Unity's PushUnityObject got. */
    private static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            // Other Unity objects' messages, such as the purchase bridge's, are left out.
            if (message.startsWith("PushUnityObject.")) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Reading the digest as a positive BigInteger and padding with "%032x" keeps leading zero
        // bytes. A digest starting with byte 0x0a yields "0a…", not "a…", so the length is always
        // 32.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
