package com.minovex.example;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.unity.push.PushUnityHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.minovex.push.service.MinovexPushService;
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
        Robolectric.buildActivity(DelegateActivity.class).setup();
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
    }

    private void analytics() throws Exception {
    }

    private void ads() throws Exception {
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
    }

    private void purchase() throws Exception {
    }

    private void abtest() throws Exception {
    }
}
