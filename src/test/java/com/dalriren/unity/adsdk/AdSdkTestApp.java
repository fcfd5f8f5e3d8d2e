/*
 * Support for AdSdkBridgeTest. resetSdk returns the SDK to a fresh-process state: each instance
 * singleton gets every instance field copied from a newly built object, and the static fields of
 * the listed classes are emptied or zeroed. setMeta writes manifest metadata into Robolectric's
 * package info, and startApp builds the launch activity. await, idle, count and last drive the
 * main looper and read UnityPlayer.messages, while field reads private fields by reflection.
 */
package com.dalriren.unity.adsdk;

import android.app.Activity;
import android.app.Application;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.adsdk.AdMixer;
import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.common.AdUuid;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.core.AdAnalytics;
import com.minovex.adsdk.core.AdConfigManager;
import com.minovex.adsdk.core.AdLoadTracker;
import com.minovex.adsdk.core.config.AdSdkCore;
import com.minovex.adsdk.core.config.cache.RemoteConfigCache;
import com.minovex.adsdk.event.AdListenerRegistry;
import com.minovex.adsdk.mediation.applovinmax.MaxAdUtils;
import com.minovex.adsdk.preload.AdPreloader;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: puts the ad SDK's singletons back as a fresh process has them (the sandbox keeps
 * statics across tests), sets manifest settings, starts the app as the program starts it, and waits
 * on the main looper and background threads.
 */
public final class AdSdkTestApp {

    private AdSdkTestApp() {
    }

    public static void resetSdk() throws Exception {
        // Each singleton is reset in place rather than replaced, so any code still holding the
        // existing object sees the fresh state. A new instance is built through the private no-arg
        // constructor, and its instance fields are copied over.
        for (Object singleton : new Object[]{AdMixer.getInstance(), AdSdkCore.getInstance(), AdConfigManager.getInstance(),
                AdPreloader.getInstance(), AdRelyTaskManager.getInstance(), AdListenerRegistry.getInstance(),
                AdLoadTracker.getInstance(), AdUuid.get()}) {
            Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : singleton.getClass().getDeclaredFields()) {
                // Only instance state is copied; static fields of these classes keep their values.
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(singleton, field.get(fresh));
                }
            }
        }
        // The app delegate registered AppStatus with this test's Application; only listeners of
        // earlier tests go.
        clear(AppStatus.getInstance(), "listeners");
        clear(AppStatus.getInstance(), "externalActivities");
        // For these classes' statics, maps and collections are emptied in place, and other final
        // fields keep their objects. Other booleans become false, ints become 0, and reference
        // fields become null.
        for (Class<?> c : new Class<?>[]{AdSdkBridge.class, EventBridge.class, AdAnalytics.class, AdMute.class, BaseMinovexAd.class,
                RemoteConfigCache.class, MaxAdUtils.class, com.applovin.sdk.AppLovinSdk.class,
                com.applovin.mediation.ads.MaxRewardedAd.class, com.amazon.device.ads.AdRegistration.class}) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    Class<?> type = field.getType();
                    field.set(null, type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null);
                }
            }
        }
        // Unity messages recorded by earlier tests are dropped too, so count and last see only the
        // current test.
        UnityPlayer.messages.clear();
    }

    /**
     * Empties a named collection field of the object in place; the field itself is not reassigned.
     */
    private static void clear(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        ((Collection<?>) field.get(target)).clear();
    }

    /**
     * Edits the metadata inside the package info the app reads, so later metadata reads during the
     * test see the value, as the LOCAL_CONFIG_PATH case does.
     */
    public static void setMeta(String key, String value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    static Activity startApp() {
        // setup drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(DelegateActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; background threads get real time. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds of wall time. Each pass idles the main looper first, so posted
        // callbacks run, then tests the condition and sleeps 20 ms. On timeout, the message list
        // shows how far the flow got.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; messages: " + UnityPlayer.messages);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static long count(String prefix) {
        return UnityPlayer.messages.stream().filter(m -> m.startsWith(prefix)).count();
    }

    /**
     * Scans every message and keeps the latest match; it returns null when none matches, which
     * makes an assertEquals fail with null.
     */
    public static String last(String prefix) {
        String found = null;
        for (String m : UnityPlayer.messages) {
            if (m.startsWith(prefix)) {
                found = m;
            }
        }
        return found;
    }

    /** The field of an object, by name, looked up along its class chain. */
    static Object field(Object target, String name) throws Exception {
        // Walks up the superclasses, so inherited private fields are found as well; the first
        // class that declares the name wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
