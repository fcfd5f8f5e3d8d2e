package com.minovex.example;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    }

    private void push() throws Exception {
    }

    private void grt() throws Exception {
    }

    private void purchase() throws Exception {
    }

    private void abtest() throws Exception {
    }
}
