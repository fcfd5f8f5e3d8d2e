/*
 * Runs AdRemoteConfig against a mock HTTP server and checks its request, its callbacks and what it
 * stores. setUp writes the server's URL into the app's meta-data before building the config
 * object, so every request reaches the server. request() turns the asynchronous callback into a
 * returned value by waiting on a latch. The tests check that a new configId is saved and the body
 * written to the config file. They also check that the saved id is sent back, that an unchanged id
 * neither marks the result changed nor rewrites the file, and that server and data failures report
 * different codes.
 */
package com.minovex.adsdk.core.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.minovex.adsdk.MinovexAdConfig;
import com.minovex.adsdk.core.config.remoteconfig.api.ConfigServiceFactory;
import com.minovex.adsdk.storage.StorageManager;
import com.minovex.adsdk.util.ConfigIdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdRemoteConfigTest {
    private MockWebServer server;
    private Application app;
    private AdRemoteConfig remoteConfig;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Writing the URL under CONFIG_URL_KEY must happen before AdRemoteConfig is built, so the
        // requests go to the mock server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ConfigServiceFactory.CONFIG_URL_KEY, server.url("/").toString());
        remoteConfig = new AdRemoteConfig(new MinovexAdConfig.Builder(app).setProductionId("prod1").build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The callback's argument: a RemoteConfigResult or an ErrorInfo. */
    private Object request() throws Exception {
        // A one-element array is used because the anonymous callback can only write to effectively
        // final locals. The latch lets the caller wait for whichever callback runs first.
        Object[] outcome = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        remoteConfig.requestConfig(new AbsRemoteConfig.RemoteConfigCallback() {
            @Override
            public void onSuccess(AbsRemoteConfig.RemoteConfigResult result) {
                outcome[0] = result;
                done.countDown();
            }

            @Override
            public void onError(AbsRemoteConfig.ErrorInfo errorInfo) {
                outcome[0] = errorInfo;
                done.countDown();
            }
        });
        // Fails the test if neither callback has run within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void aChangedConfigIdIsSavedAndAnUnchangedOneIsNot() throws Exception {
        String body = "{\"data\":{\"configId\":\"c1\",\"placements\":[]}}";
        File file = new File(StorageManager.getInstance().getConfigPath(app));
        server.enqueue(new MockResponse().setBody(body));
        AbsRemoteConfig.RemoteConfigResult first = (AbsRemoteConfig.RemoteConfigResult) request();
        RecordedRequest request = server.takeRequest();
        // The path ends with the production id given in setUp. With no saved id yet, the configId
        // query parameter is sent empty.
        assertEquals("/adconfig/v5/adconfig/production/prod1", request.getRequestUrl().encodedPath());
        assertEquals("", request.getRequestUrl().queryParameter("configId"));
        assertTrue(request.getHeader("User-Agent").startsWith("Android/"));
        assertTrue(first.isChangedJson());
        assertEquals("c1", ConfigIdUtil.getConfigId(app));
        // A changed id is saved through ConfigIdUtil, and the response body is written to the
        // config file.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\"configId\":\"c1\""));

        // Deleting the file lets the next check show whether an unchanged response writes it
        // again.
        assertTrue(file.delete());
        server.enqueue(new MockResponse().setBody(body));
        AbsRemoteConfig.RemoteConfigResult second = (AbsRemoteConfig.RemoteConfigResult) request();
        // The saved id now goes out with the request. Because the reply carries the same id, the
        // result is not marked changed and its data is still returned, but the file stays deleted.
        assertEquals("c1", server.takeRequest().getRequestUrl().queryParameter("configId"));
        assertFalse(second.isChangedJson());
        assertTrue(second.getDataJson().contains("c1"));
        assertFalse(file.exists());
    }

    @Test
    public void failuresCarryTheirCode() throws Exception {
        // An HTTP 500 reports code "0", while a 200 whose data object is empty reports code "1".
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("0", ((AbsRemoteConfig.ErrorInfo) request()).getCode());
        server.enqueue(new MockResponse().setBody("{\"data\":{}}"));
        assertEquals("1", ((AbsRemoteConfig.ErrorInfo) request()).getCode());
    }
}
