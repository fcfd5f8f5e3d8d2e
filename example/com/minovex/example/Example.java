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
