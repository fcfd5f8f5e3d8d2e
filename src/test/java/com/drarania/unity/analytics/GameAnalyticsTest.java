/*
 * Drives the analytics layer as the host app does: the manifest's Application sets up the
 * trackers, DelegateActivity lifecycles produce the session events, and events go through
 * AnalyticsEvent or GameAnalytics. The LEARNINGS tracker posts JSON to a MockWebServer, which
 * nextEvent reads in order. The Facebook and AppsFlyer loggers print lines that are captured
 * through a replaced System.out. setUp resets process-wide state: the lifecycle monitor's fields
 * by reflection, the Unity message list, and the server URL in the manifest meta-data, so each
 * test sees a first launch.
 */
package com.drarania.unity.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.k.d.LifecycleMonitor;
import com.drarania.analyze.l.AttributionPlatform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The analytics area as the host runs it: the manifest's Application starts AnalyzeAppDelegate,
 * Unity calls GameAnalytics, the LEARNINGS tracker posts to the server (MockWebServer) and the
 * Facebook and AppsFlyer stand-ins print what they get.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.drarania.analyze")
public class GameAnalyticsTest {
    /**
     * Prefix of every line the Facebook logger prints for an event; tests append the event name
     * and, for valued events, valueToSum.
     */
    private static final String FACEBOOK = "AppEventsLogger com.minovex.vitastudio logEvent ";
    private MockWebServer server;
    private Application app;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Answers every post with code 0, however many events a test causes.
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        server.start();
        metaData().putString("com.drarania.unity.analyze.SERVER_URL", server.url("/events").toString());
        UnityPlayer.messages.clear();
        // The lifecycle monitor is a process-wide singleton: forget the activities of earlier tests.
        LifecycleMonitor monitor = LifecycleMonitor.getInstance();
        // Cleared flags and a zero count make the next activity start count as a fresh app start,
        // which the session tests depend on.
        setField(monitor, "started", false);
        setField(monitor, "inBackground", false);
        setField(monitor, "activityCount", 0);
        stdout = System.out;
        // Everything printed lands in out for the asserts. println(String) calls are also echoed
        // to the saved stdout, so they stay visible in the test log.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String x) {
                super.println(x);
                stdout.println(x);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The real stdout is restored before anything else, so a failing shutdown cannot leave the
        // capture in place.
        System.setOut(stdout);
        server.shutdown();
    }

    @Test
    public void startInitialisesTrackersFromManifest() throws Exception {
        // Setting up the activity starts the trackers' session. The first post then carries the
        // manifest's product id, API key and secret as headers, and the product id in the body.
        Robolectric.buildActivity(DelegateActivity.class).setup();

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("the session tracker started and the LEARNINGS tracker posted", request);
        assertEquals("local-product", request.getHeader("Product-Id"));
        assertEquals("local-api-key", request.getHeader("Api-Key"));
        assertEquals("local-secret", request.getHeader("Secret"));
        assertEquals("local-product", new JSONObject(request.getBody().readUtf8()).getString("product_id"));
        // The identifier the delegate hands to setPackageName.
        assertEquals(app.getPackageName(), AnalyzeAppDelegate.packageName(app));
    }

    @Test
    public void customEventReachesFacebookAppsFlyerAndServer() throws Exception {
        Bundle params = new Bundle();
        params.putString("level", "3");
        // No categories are set here, so the event reaches all three trackers: Facebook gets 2.5
        // as valueToSum and AppsFlyer gets the params as a map.
        new AnalyticsEvent.Builder("level_up").setParams(params).setNumericValue(2.5).build().report();

        JSONObject json = nextEvent();
        assertEquals("level_up", json.getString("name"));
        assertEquals("3", json.getJSONObject("params").getString("level"));
        assertEquals(2.5, json.getDouble("value"), 0);
        assertTrue(out.toString(), out.toString().contains(FACEBOOK + "level_up valueToSum=2.5"));
        assertTrue(out.toString(), out.toString().contains("AppsFlyerLib logEvent level_up {level=3}"));
    }

    @Test
    public void categoriesLimitTheTrackers() throws Exception {
        new AnalyticsEvent.Builder("fb_only").setCategories(AttributionPlatform.FACEBOOK).build().report();
        new AnalyticsEvent.Builder("learnings_only").setCategories(AttributionPlatform.LEARNINGS).build().report();

        // Only learnings_only reaches the server and fb_only reaches only Facebook, while
        // AppsFlyer gets neither.
        assertEquals("learnings_only", nextEvent().getString("name"));
        assertTrue(out.toString().contains(FACEBOOK + "fb_only"));
        assertFalse(out.toString().contains(FACEBOOK + "learnings_only"));
        assertFalse(out.toString().contains("AppsFlyerLib logEvent"));
    }

    @Test
    public void gameAnalyticsMapsThePlatformMask() throws Exception {
        // As these asserts read the masks, bit 2 selects AppsFlyer, 4 Facebook and 8 the server.
        // So vip (4) stays off the server's user properties and country (8) is on them. push_open
        // (2) goes only to AppsFlyer, and purchase (12 = 8 + 4) goes to the server and Facebook.
        GameAnalytics.setUserProperty("vip", "yes", 4);
        GameAnalytics.setUserProperty("country", "fr", 8);
        GameAnalytics.send("push_open", new Bundle(), 2);
        GameAnalytics.send("purchase", new Bundle(), 9.99, 12);

        JSONObject json = nextEvent();
        assertEquals("purchase", json.getString("name"));
        assertEquals(9.99, json.getDouble("value"), 0);
        assertEquals("fr", json.getJSONObject("user_properties").getString("country"));
        assertFalse(json.getJSONObject("user_properties").has("vip"));
        assertTrue(out.toString().contains(FACEBOOK + "purchase valueToSum=9.99"));
        assertTrue(out.toString().contains("AppsFlyerLib logEvent push_open"));
        assertFalse(out.toString().contains(FACEBOOK + "push_open"));
        assertFalse(out.toString().contains("AppsFlyerLib logEvent purchase"));
    }

    @Test
    public void sessionEventsOnAppStart() throws Exception {
        Robolectric.buildActivity(DelegateActivity.class).setup();

        // A fresh launch posts learnings_app_start, learnings_first_scr_create and
        // learnings_ses_start in that order, all with one ses_id; the type is normal and the
        // source is 1.
        JSONObject appStart = nextEvent();
        JSONObject firstScreen = nextEvent();
        JSONObject sesStart = nextEvent();
        assertEquals("learnings_app_start", appStart.getString("name"));
        assertEquals("normal", appStart.getJSONObject("params").getString("type"));
        assertEquals("1", appStart.getJSONObject("params").getString("source"));
        assertEquals("learnings_first_scr_create", firstScreen.getString("name"));
        assertEquals("learnings_ses_start", sesStart.getString("name"));
        assertEquals("normal", sesStart.getJSONObject("params").getString("type"));
        String sesId = appStart.getString("ses_id");
        assertEquals(sesId, firstScreen.getString("ses_id"));
        assertEquals(sesId, sesStart.getString("ses_id"));
    }

    @Test
    public void backgroundLongerThanTimeoutStartsNewSession() throws Exception {
        ActivityController<DelegateActivity> controller = Robolectric.buildActivity(DelegateActivity.class).setup();
        String sesId = nextEvent().getString("ses_id");
        // Skips the first-screen and session-start events of the launch.
        nextEvent();
        nextEvent();

        controller.pause().stop();
        // 31 minutes in the background exceeds the 30-minute session timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        controller.restart().resume();

        // On return, the new learnings_ses_start, of type background and with a new ses_id, is
        // posted before learnings_app_start, which takes the new id.
        JSONObject sesStart = nextEvent();
        assertEquals("learnings_ses_start", sesStart.getString("name"));
        assertEquals("background", sesStart.getJSONObject("params").getString("type"));
        assertNotEquals(sesId, sesStart.getString("ses_id"));
        JSONObject appStart = nextEvent();
        assertEquals("learnings_app_start", appStart.getString("name"));
        assertEquals("background", appStart.getJSONObject("params").getString("type"));
        assertEquals(sesStart.getString("ses_id"), appStart.getString("ses_id"));
    }

    @Test
    public void shortBackgroundKeepsTheSession() throws Exception {
        ActivityController<DelegateActivity> controller = Robolectric.buildActivity(DelegateActivity.class).setup();
        String sesId = nextEvent().getString("ses_id");
        nextEvent();
        nextEvent();

        controller.pause().stop();
        // 5 minutes is under the 30-minute timeout, so the return posts only an app start of type
        // background, which keeps the old ses_id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        controller.restart().resume();

        JSONObject appStart = nextEvent();
        assertEquals("learnings_app_start", appStart.getString("name"));
        assertEquals("background", appStart.getJSONObject("params").getString("type"));
        assertEquals(sesId, appStart.getString("ses_id"));
    }

    @Test
    public void pushClickLaunchHasSourceTwo() throws Exception {
        // The hms_push_click_intent extra marks the launch as a push click, which turns the source
        // to 2 instead of 1.
        Intent intent = new Intent(app, DelegateActivity.class).putExtra("hms_push_click_intent", true);
        Robolectric.buildActivity(DelegateActivity.class, intent).setup();

        JSONObject appStart = nextEvent();
        assertEquals("learnings_app_start", appStart.getString("name"));
        assertEquals("2", appStart.getJSONObject("params").getString("source"));
    }

    @Test
    public void appsFlyerConversionDataReachesUnity() {
        // Idling the main looper delivers the conversion data; the same JSON is returned by
        // getAfConversionData and sent to Unity.
        shadowOf(Looper.getMainLooper()).idle();

        String json = GameAnalytics.getAfConversionData();
        assertNotNull(json);
        assertTrue(json, json.contains("\"af_status\":\"Organic\""));
        assertTrue(UnityPlayer.messages.toString(),
                UnityPlayer.messages.contains("AnalyticsUnityHelper.OnAppsflyerConversionDataSucceed(" + json + ")"));
    }

    @Test
    public void appsFlyerFailureReachesUnityOnce() throws Exception {
        // Idling first delivers the callbacks from the Application's own start, which the clear
        // then drops.
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.messages.clear();
        // Without the dev key each onCreate fails, yet Unity gets exactly one failure message
        // across both calls.
        metaData().remove("com.drarania.unity.analyze.AF_DEV_KEY");
        AnalyzeAppDelegate delegate = new AnalyzeAppDelegate();

        delegate.onCreate(app);
        shadowOf(Looper.getMainLooper()).idle();
        delegate.onCreate(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[AnalyticsUnityHelper.OnAppsflyerConversionDataFail(AppsFlyer dev key is missing)]",
                UnityPlayer.messages.toString());
    }

    /**
     * Each call takes the next post in arrival order, waiting up to 20 s, and fails if none comes.
     */
    private JSONObject nextEvent() throws Exception {
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("no event posted", request);
        return new JSONObject(request.getBody().readUtf8());
    }

    private Bundle metaData() {
        // Robolectric's package info for this app, whose meta-data holds the keys the trackers
        // read.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
