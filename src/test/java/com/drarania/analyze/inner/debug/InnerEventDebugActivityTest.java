/*
 * Drives the analytics debug screen against a MockWebServer that acts as the events endpoint. A
 * typed event name sent from the screen must arrive as the name field of the posted JSON. The time
 * switch toggles the session timeout between its default and one minute, storing its choice in
 * DebugPrefs. The crash button throws and the back button finishes the screen. setUp writes the
 * server URL into the manifest meta-data before the activity is built, and each test reads results
 * through the server, DebugPrefs or BuildUtil.
 */
package com.drarania.analyze.inner.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.drarania.analyze.R;
import com.drarania.analyze.m.BuildUtil;
import com.drarania.analyze.m.DebugPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The debug screen, with the app started as the host starts it (its Application ran Analytics.init).
 */
@RunWith(RobolectricTestRunner.class)
public class InnerEventDebugActivityTest {
    private MockWebServer server;
    private InnerEventDebugActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        // Every request gets an empty 200 answer, so however many events the app posts, none of
        // them waits on a queued response.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        server.start();
        // Points the analytics server key at the mock endpoint before the activity below is
        // created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("com.drarania.unity.analyze.SERVER_URL", server.url("/events").toString());
        activity = Robolectric.buildActivity(InnerEventDebugActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendsTypedEvent() throws Exception {
        ((EditText) activity.findViewById(R.id.event_et)).setText("debug_event");
        activity.findViewById(R.id.send_btn).performClick();

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("debug_event", new JSONObject(request.getBody().readUtf8()).getString("name"));
    }

    @Test
    public void switchSetsOneMinuteSessionTimeout() {
        TextView label = activity.findViewById(R.id.time_setting_tv);
        // The default is 30 × 60 × 1000 = 1,800,000 ms. The first click stores "1" and gives
        // 60,000 ms; the second click clears the choice and restores the default.
        assertEquals(30 * 60 * 1000, BuildUtil.getSessionTimeout());

        activity.findViewById(R.id.time_sw).performClick();
        assertEquals("1", DebugPrefs.getString(activity, "key_analyze_debug_time", ""));
        assertEquals("时间已重置为1min", label.getText().toString());
        assertEquals(60 * 1000, BuildUtil.getSessionTimeout());

        activity.findViewById(R.id.time_sw).performClick();
        assertEquals("当前未设置，默认时间为30min", label.getText().toString());
        assertEquals(30 * 60 * 1000, BuildUtil.getSessionTimeout());
    }

    @Test
    public void crashAndBackButtons() {
        // The crash button's click throws ArithmeticException straight out of performClick on the
        // test thread.
        assertThrows(ArithmeticException.class, () -> activity.findViewById(R.id.crash_btn).performClick());

        activity.findViewById(R.id.back_tv).performClick();
        assertTrue(activity.isFinishing());
    }
}
