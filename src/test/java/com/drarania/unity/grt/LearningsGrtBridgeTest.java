/*
 * Exercises the GRT bridge and its config pipeline. ConfigManager fetches the config from a
 * MockWebServer whose host is put in the manifest meta-data, caches it in a file plus a version
 * preference, and delivers parsed ConfigItem lists through a callback. LTV answers go to Unity as
 * GrtManager messages, built from eCPMs set on the debug screen or from ads shown through the ad
 * SDK. A second server takes the analytics events that report fetch failures. Work runs on
 * ConfigWorker, so tests wait with settleWorker before reading the cache or the delivered list.
 */
package com.drarania.unity.grt;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalriren.unity.adsdk.AdSdkBridge;
import com.dalriren.unity.adsdk.AdSdkTestApp;
import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.grt.GrtConfig;
import com.drarania.grt.LearningsGrt;
import com.drarania.grt.R;
import com.drarania.grt.config.ConfigManager;
import com.drarania.grt.config.ConfigWorker;
import com.drarania.grt.core.AppLifecycleManager;
import com.drarania.grt.debug.GrtDebugActivity;
import com.drarania.grt.debug.GrtDebugManager;
import com.drarania.grt.model.config.ConfigItem;
import com.drarania.grt.util.FileUtils;
import com.minovex.adsdk.core.config.remoteconfig.api.ConfigServiceFactory;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LearningsGrtBridgeTest {

    private final MockWebServer server = new MockWebServer();
    private final MockWebServer analyticsServer = new MockWebServer();
    private Activity activity;
    private Bundle metaData;

    @Before
    public void setUp() throws Exception {
        QueueDispatcher dispatcher = new QueueDispatcher();
        // Fail-fast makes a request with no queued response get an error answer at once instead of
        // hanging, so each test enqueues exactly the responses it expects.
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        analyticsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        analyticsServer.start();
        // GRT's init registers with the ad SDK, whose singletons outlive a test.
        AdSdkTestApp.resetSdk();
        activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // GRT's requests go to this host; the tests call init or loadConfigs only after it is set.
        metaData.putString("com.drarania.grt.HOST", "http://127.0.0.1:" + server.getPort());
        metaData.putString("com.drarania.unity.analyze.SERVER_URL", analyticsServer.url("/events").toString());
    }

    @After
    public void tearDown() throws Exception {
        // LOCAL_CONFIG is put back to false after every test, whether or not the test set it.
        metaData.putBoolean("com.drarania.grt.LOCAL_CONFIG", false);
        server.shutdown();
        analyticsServer.shutdown();
    }

    @Test
    public void initFetchesCachesAndParsesTheConfig() throws Exception {
        // A first fetch carries only the production id. The two sections sent come back from
        // getConfigs as two items, in order, with their JSON contents.
        server.enqueue(config("1", "\"first\":{\"cap\":3},\"ninth\":[1]"));
        LearningsGrtBridge.init();
        assertEquals("/grt/v1/sdk/configs?productionId=vitastudio", server.takeRequest(10, SECONDS).getPath());
        // Caching and parsing run on the config worker, so the asserts wait until it is idle.
        settleWorker();
        assertEquals("[{\"cap\":3}, [1]]", contents(LearningsGrt.getConfigs()));
        assertEquals("1", prefs().getString("sp_key_config_version", null));
        assertTrue(FileUtils.readFile(cacheFile()).contains("\"cap\":3"));
    }

    @Test
    public void setAfDataKeepsEveryValueAsAString() {
        // Every value is turned into a string, so the boolean true is kept as "true"; text that is
        // not JSON leaves the earlier map in place.
        LearningsGrtBridge.setAfData("{\"af_status\":\"Non-organic\",\"is_first_launch\":true}");
        Map<String, String> expected = Map.of("af_status", "Non-organic", "is_first_launch", "true");
        assertEquals(expected, LearningsGrt.getAfData());
        LearningsGrtBridge.setAfData("not json");
        assertEquals(expected, LearningsGrt.getAfData());
    }

    @Test
    public void getLtvSendsTheRevenueOfTheEcpmsSetOnTheDebugScreen() {
        LearningsGrtBridge.init();
        GrtDebugActivity debug = Robolectric.buildActivity(GrtDebugActivity.class).setup().get();
        EditText input = debug.findViewById(R.id.edit_advalue);
        // An eCPM is revenue per thousand impressions, so 2000 and 500 give 2000/1000 + 500/1000 =
        // 2.5, which is sent to GrtManager.OnGetLTV.
        input.setText("2000");
        debug.findViewById(R.id.btn_ecpm_1).performClick();
        input.setText("500");
        debug.findViewById(R.id.btn_ecpm_2).performClick();
        LearningsGrtBridge.getLTV("GrtManager", "OnGetLTV");
        assertEquals(List.of("GrtManager.OnGetLTV(2.5)"), grtMessages());
    }

    @Test
    public void revenueBeforeTheInstallTimeIsNotCounted() {
        LearningsGrtBridge.init();
        GrtDebugManager.getInstance().setEcpm("reward", 1000);
        // An install time 60 s ahead puts the 1000 eCPM entry before it, so LTV is 0.0. With
        // install time 0 the entry counts as 1000/1000 = 1.0.
        GrtDebugManager.getInstance().setInstallTime(System.currentTimeMillis() + 60_000);
        LearningsGrtBridge.getLTV("GrtManager", "OnGetLTV");
        GrtDebugManager.getInstance().setInstallTime(0);
        LearningsGrtBridge.getLTV("GrtManager", "OnGetLTV");
        assertEquals(List.of("GrtManager.OnGetLTV(0.0)", "GrtManager.OnGetLTV(1.0)"), grtMessages());
    }

    @Test
    public void getLtvCountsTheAdsShownThroughTheAdSdk() throws Exception {
        // The bundled GRT config keeps GRT from asking the mock server, whose one queued response
        // is the ad config.
        metaData.putBoolean("com.drarania.grt.LOCAL_CONFIG", true);
        AdSdkTestApp.setMeta(ConfigServiceFactory.CONFIG_URL_KEY, server.url("/").toString());
        String adConfig = new String(getClass().getClassLoader().getResourceAsStream("adsdk/ad_config.json").readAllBytes());
        // The ad SDK expects its config wrapped in a data field.
        server.enqueue(new MockResponse().setBody("{\"data\":" + adConfig + "}"));
        LearningsGrtBridge.init();
        AdSdkBridge.init();
        AdSdkTestApp.await(() -> AdSdkTestApp.count("AdSdkManager.OnInitSuccess") > 0);
        AdSdkBridge.load("rewarded_main");
        // Polls isReady until its latest reply to Wait reads IsReady(true 0).
        AdSdkTestApp.await(() -> {
            AdSdkBridge.isReady("rewarded_main", "s", "r", "Wait", 0);
            return "Wait.IsReady(true 0)".equals(AdSdkTestApp.last("Wait.IsReady"));
        });

        AdSdkBridge.show("rewarded_main", "s1", "r1");
        // Idling delivers the show callbacks. The one shown ad adds 0.001 to LTV, and an install
        // time 60 s ahead then excludes it, giving 0.0.
        shadowOf(Looper.getMainLooper()).idle();
        LearningsGrtBridge.getLTV("GrtManager", "OnGetLTV");
        GrtDebugManager.getInstance().setInstallTime(System.currentTimeMillis() + 60_000);
        LearningsGrtBridge.getLTV("GrtManager", "OnGetLTV");
        assertEquals(List.of("GrtManager.OnGetLTV(0.001)", "GrtManager.OnGetLTV(0.0)"), grtMessages());
    }

    @Test
    public void openDebugViewShowsTheDebugScreen() {
        LearningsGrtBridge.init();
        LearningsGrtBridge.openDebugView();
        // openDebugView starts GrtDebugActivity from the current activity. The intent is then used
        // to build the screen by hand, since Robolectric does not launch started activities.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrtDebugActivity.class.getName(), intent.getComponent().getClassName());
        GrtDebugActivity debug = Robolectric.buildActivity(GrtDebugActivity.class, intent).setup().get();
        TextView label = debug.findViewById(R.id.tv_installTime);
        assertEquals("当前未设置installTime", label.getText().toString());

        debug.findViewById(R.id.btn_ecpm_1).performClick();
        // With the input empty, the eCPM button shows a toast.
        assertEquals("请输入ECPM", ShadowToast.getTextOfLatestToast());

        debug.findViewById(R.id.btn_change_installtime).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2024, 0, 15);
        // Confirming the picked date sets the install time, which the label shows as a date; the
        // recover button clears it, and the label returns to its not-set text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("installTime：2024年01月15日", label.getText().toString());

        debug.findViewById(R.id.btn_recover_installtime).performClick();
        assertEquals("当前未设置installTime", label.getText().toString());
    }

    @Test
    public void theCachedConfigComesFirstThenAChangedVersion() throws Exception {
        // Cached version 1 is delivered first. The fetch then sends version=1, and the server's
        // version 2 is delivered too, updating the version preference and the cache file.
        cache("1", "cached");
        server.enqueue(config("2", "\"first\":\"remote\""));
        BlockingQueue<String> delivered = loadConfigs();
        assertEquals("[cached]", delivered.poll(10, SECONDS));
        assertEquals("/grt/v1/sdk/configs?productionId=vitastudio&version=1", server.takeRequest(10, SECONDS).getPath());
        assertEquals("[remote]", delivered.poll(10, SECONDS));
        assertEquals("2", prefs().getString("sp_key_config_version", null));
        assertTrue(FileUtils.readFile(cacheFile()).contains("remote"));
    }

    @Test
    public void anUnchangedVersionIsNotDeliveredAgain() throws Exception {
        cache("1", "cached");
        // The server answers with the same version 1, so only the cached delivery happens and the
        // file keeps the cached content.
        server.enqueue(config("1", "\"first\":\"remote\""));
        BlockingQueue<String> delivered = loadConfigs();
        server.takeRequest(10, SECONDS);
        settleWorker();
        assertEquals(List.of("[cached]"), new ArrayList<>(delivered));
        assertTrue(FileUtils.readFile(cacheFile()).contains("cached"));
    }

    @Test
    public void fetchFailuresAreReportedWithTheirCode() throws Exception {
        // Three failures, each reported as grt_config_failed with its code and with no delivery:
        // an HTTP 500 gives 0, a code-0 answer with empty data gives 1, and a meta-data host that
        // is not a URL gives 2.
        server.enqueue(new MockResponse().setResponseCode(500));
        BlockingQueue<String> delivered = loadConfigs();
        assertEquals("0", reportedFailureCode());

        server.enqueue(new MockResponse().setBody("{\"status\":{\"code\":0},\"data\":{}}"));
        delivered.addAll(loadConfigs());
        assertEquals("1", reportedFailureCode());

        metaData.putString("com.drarania.grt.HOST", "not a host");
        delivered.addAll(loadConfigs());
        assertEquals("2", reportedFailureCode());
        settleWorker();
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void theLocalConfigSwitchReadsOnlyTheBundledAsset() throws Exception {
        // With LOCAL_CONFIG on, neither the cache nor the server is used: the bundled asset yields
        // nine empty sections and no request is made.
        metaData.putBoolean("com.drarania.grt.LOCAL_CONFIG", true);
        cache("1", "cached");
        BlockingQueue<String> delivered = loadConfigs();
        settleWorker();
        assertEquals(List.of("[{}, {}, {}, {}, {}, {}, {}, {}, {}]"), new ArrayList<>(delivered));
        assertEquals(0, server.getRequestCount());
    }

    /** What the facade's init does, with a callback that keeps each delivery. */
    private BlockingQueue<String> loadConfigs() {
        // Each call returns its own queue, which collects every later delivery from that load as a
        // string of contents.
        BlockingQueue<String> delivered = new LinkedBlockingQueue<>();
        AppLifecycleManager.getInstance().init(activity);
        ConfigManager.getInstance().registerAppEnterFront();
        GrtConfig config = new GrtConfig.Builder(activity).setProductionId("vitastudio").build();
        ConfigManager.getInstance().loadConfigs(config, configList -> delivered.add(contents(configList)));
        return delivered;
    }

    private String reportedFailureCode() throws Exception {
        RecordedRequest request;
        // Skips other events and returns the code of the first grt_config_failed, or null once 10
        // s pass with no post.
        while ((request = analyticsServer.takeRequest(10, SECONDS)) != null) {
            JSONObject event = new JSONObject(request.getBody().readUtf8());
            if (event.getString("name").equals("grt_config_failed")) {
                return event.getJSONObject("params").getString("code");
            }
        }
        return null;
    }

    private static MockResponse config(String version, String sections) {
        // Builds a successful response: status code 0 and a data object holding the version plus
        // the given sections.
        return new MockResponse().setBody("{\"status\":{\"code\":0},\"data\":{\"version\":\"" + version + "\"," + sections + "}}");
    }

    private void cache(String version, String first) {
        FileUtils.writeFile(cacheFile(), "{\"version\":\"" + version + "\",\"first\":\"" + first + "\"}");
        // commit writes the version synchronously, so the preference matches the file before
        // loading starts.
        prefs().edit().putString("sp_key_config_version", version).commit();
    }

    private File cacheFile() {
        return new File(activity.getFilesDir(), "learnings_grt_config.json");
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("learnings_grt_prefs", Activity.MODE_PRIVATE);
    }

    /**
     * Lists each item's content in order, e.g. [{"cap":3}, [1]], so deliveries can be compared as
     * plain strings.
     */
    private static String contents(List<ConfigItem> configs) {
        List<Object> contents = new ArrayList<>();
        for (ConfigItem config : configs) {
            contents.add(config.getContent());
        }
        return contents.toString();
    }

    private static List<String> grtMessages() {
        List<String> messages = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            // Keeps only messages to GrtManager, leaving out other Unity messages such as the ad
            // SDK's.
            if (message.startsWith("GrtManager.")) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** Waits until the config worker has finished what was posted before. */
    private static void settleWorker() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch runs once ConfigWorker reaches it; 10 s without that fails the test.
        ConfigWorker.post(latch::countDown);
        assertTrue(latch.await(10, SECONDS));
    }
}
