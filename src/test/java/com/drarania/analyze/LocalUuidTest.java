/*
 * Checks that LocalUuid gives one 32-digit lowercase hex id per install and keeps it in the
 * sp_lxuid preferences under local_uuid. It also checks that the id is read back from there once
 * the in-memory copy is dropped by reflection, and that a null context yields an empty string.
 */
package com.drarania.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LocalUuidTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        forgetCachedId();
    }

    @Test
    public void oneIdPerInstallKeptInSpLxuid() throws Exception {
        String id = LocalUuid.getInstance().getUuid(context);

        assertTrue(id, id.matches("[0-9a-f]{32}"));
        SharedPreferences sp = context.getSharedPreferences("sp_lxuid", Context.MODE_PRIVATE);
        assertEquals(id, sp.getString("local_uuid", null));
        // With the cached copy cleared, getting the same id again shows the second call read the
        // stored value and did not make a new one.
        forgetCachedId();
        assertEquals(id, LocalUuid.getInstance().getUuid(context));
        assertEquals("", LocalUuid.getInstance().getUuid(null));
    }

    /** The process-wide instance outlives the test's app data; a new process starts without the cache. */
    private static void forgetCachedId() throws Exception {
        Field field = LocalUuid.class.getDeclaredField("cachedUuid");
        field.setAccessible(true);
        field.set(LocalUuid.getInstance(), null);
    }
}
