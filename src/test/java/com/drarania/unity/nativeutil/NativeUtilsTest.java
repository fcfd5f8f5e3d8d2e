/*
 * Calls NativeUtils the way Unity scripts do, after a DelegateActivity has been set up, and checks
 * two kinds of result. Country and language come back directly from the default Locale and the
 * SIM. The rate flow instead replies later with one UnityPlayer message whose JSON carries the
 * caller's id, the method name and a status string. That is why every rate call is followed by
 * idling the main looper before the reply is read.
 */
package com.drarania.unity.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * NativeUtils as Unity calls it, with the game's activity running.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The failure test sets UnityPlayer.currentActivity to null to get a different reply, so
        // it relies on this setup having filled that field.
        Robolectric.buildActivity(DelegateActivity.class).setup();
        // UnityPlayer.messages is static, so leftovers from earlier tests would break
        // assertReply's exactly-one check.
        UnityPlayer.messages.clear();
    }

    @Test
    public void deviceCountryAndLanguage() {
        // The default Locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // German would leak into later tests.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("DE", NativeUtils.getDeviceCountry());
            // Locale.GERMANY's language is lower-case "de", so expecting "DE" shows the result is
            // upper-cased.
            assertEquals("DE", NativeUtils.getDeviceLanguage());

            // With the SIM reporting "fr" while the locale stays German, the country becomes "FR":
            // the SIM country takes priority and is upper-cased too.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
            assertEquals("FR", NativeUtils.getDeviceCountry());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void rateActivityCompletesWithPlayStore() throws Exception {
        // Installing a package under the Play Store's name is the only difference from the first
        // call in rateActivityFailures, which answers "1" instead of "0".
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.applicationInfo = new ApplicationInfo();
        playStore.applicationInfo.packageName = playStore.packageName;
        shadowOf(app.getPackageManager()).installPackage(playStore);

        NativeUtils.showRateActivity(7);
        shadowOf(Looper.getMainLooper()).idle();

        assertReply(7, "0");
    }

    @Test
    public void rateActivityFailures() throws Exception {
        NativeUtils.showRateActivity(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertReply(8, "1");

        // The first reply is still listed, and assertReply demands a single message.
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = null;
        NativeUtils.showRateActivity(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertReply(9, "2");
    }

    private static void assertReply(int id, String content) throws Exception {
        assertEquals(UnityPlayer.messages.toString(), 1, UnityPlayer.messages.size());
        String message = UnityPlayer.messages.get(0);
        String prefix = "NativeUtilsMonoBehaviour.Callback(";
        assertEquals(prefix, message.substring(0, prefix.length()));
        // The JSON lies between the prefix and the final closing parenthesis, so "Callback({...})"
        // leaves "{...}".
        JSONObject json = new JSONObject(message.substring(prefix.length(), message.length() - 1));
        assertEquals(id, json.getInt("NativeUtils_id"));
        assertEquals("OnReviewComplete", json.getString("NativeUtils_method"));
        assertEquals(content, json.getString("NativeUtils_content"));
    }
}
