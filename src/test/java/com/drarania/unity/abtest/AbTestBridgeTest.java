/*
 * Runs AbTestBridge end to end on Robolectric. Init takes a local-mode or remote-mode JSON; one
 * MockWebServer serves the remote experiment config, another receives the analytics events the
 * bridge posts, and UnityPlayer.messages collects what is sent to Unity. Each test first resets
 * the SDK's singletons by reflection and then builds a DelegateActivity, so results never carry
 * from one test into the next. Assignments, merges and dyeing are checked through the bridge
 * getters, the posted events and the two disk caches read with IOUtil, after drainExecutor has let
 * the background writes finish.
 */
package com.drarania.unity.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.business.AbDataManager;
import com.minovex.abtest.business.AbResultManager;
import com.minovex.abtest.business.RelyTaskManager;
import com.minovex.abtest.util.IOUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AbTestBridgeTest {

    /**
     * Local mode: init answers from the bundled default config without any request.
     */
    private static final String LOCAL = "{\"productionId\":\"p1\",\"defaultConfigFileName\":\"abtest_default_config.json\","
            + "\"dyeing\":true,\"abResultMode\":{\"localMode\":true}}";
    /**
     * Remote mode waits up to 5000 ms for the server's config before falling back to the default.
     */
    private static final String REMOTE = "{\"productionId\":\"p1\",\"defaultConfigFileName\":\"abtest_default_config.json\","
            + "\"dyeing\":true,\"abResultMode\":{\"localMode\":false,\"waitTime\":5000}}";
    /**
     * Served config at versionCode 2: level_difficulty splits 50/50 between easy2 and hard2, while
     * new_shop has a single variant, so its param shop is always "b".
     */
    private static final String REMOTE_CONFIG = "{\"versionCode\":2,\"experiments\":[{\"key\":\"level_difficulty\",\"variants\":["
            + "{\"tag\":\"difficulty_easy\",\"weight\":50,\"params\":{\"difficulty\":\"easy2\"}},"
            + "{\"tag\":\"difficulty_hard\",\"weight\":50,\"params\":{\"difficulty\":\"hard2\"}}]},"
            + "{\"key\":\"new_shop\",\"variants\":[{\"tag\":\"shop_b\",\"weight\":1,\"params\":{\"shop\":\"b\"}}]}]}";

    private Activity activity;
    private MockWebServer server;
    private MockWebServer analytics;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the activity is built, so the activity meets freshly reset
        // managers. The message list is cleared afterwards, dropping anything the activity's
        // creation sent.
        reset();
        activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
        if (analytics != null) {
            analytics.shutdown();
        }
    }

    @Test
    public void localInitGivesTheDefaultConfigAtOnceAndReportsFalse() throws Exception {
        startAnalytics();
        AbTestBridge.setGroupId("7");
        AbTestBridge.setCountry("US");
        AbTestBridge.init(LOCAL);

        assertTrue(UnityPlayer.messages.contains("ABTestManager.OnInitResult(false)"));
        Object difficulty = AbTestBridge.getExperimentValue("difficulty");
        // Either default variant can be drawn, so the test accepts both and then checks that every
        // other view agrees with the one drawn.
        assertTrue("easy".equals(difficulty) || "hard".equals(difficulty));
        // the experiment for non-organic users is not the user's
        assertNull(AbTestBridge.getExperimentValue("show_offer"));
        JSONObject all = new JSONObject(AbTestBridge.getAbTestData());
        assertEquals(difficulty, all.getString("difficulty"));
        assertEquals("difficulty_" + difficulty, AbTestBridge.getAllTag());
        // had_response is false because the result came from the default config. The user
        // properties carry the group id and country set before init, plus the assigned tag.
        JSONObject event = posted("abtest_init");
        assertEquals("false", event.getJSONObject("params").getString("had_response"));
        JSONObject properties = event.getJSONObject("user_properties");
        assertEquals("7", properties.getString("abTestGroupId"));
        assertEquals("US", properties.getString("abTestCountry"));
        assertEquals("difficulty_" + difficulty, properties.getString("abTestTag"));
        assertEquals("difficulty_" + difficulty, properties.getString("abTestAllTag"));
    }

    @Test
    public void remoteInitMergesTheServerConfigOverTheDefaultAndReportsTrue() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(REMOTE_CONFIG));
        server.start();
        setServerUrl(server.url("/abtest/config").toString());
        AbTestBridge.setCountry("DE");

        AbTestBridge.init(REMOTE);

        // The fetch sends the production id from the init JSON, the country set before init, and
        // versionCode 1, below the served 2.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("p1", request.getRequestUrl().queryParameter("productionId"));
        assertEquals("DE", request.getRequestUrl().queryParameter("country"));
        assertEquals("1", request.getRequestUrl().queryParameter("versionCode"));
        // The result reaches Unity through the main looper, so waitFor idles it while polling.
        waitFor("ABTestManager.OnInitResult(true)");
        Object difficulty = AbTestBridge.getExperimentValue("difficulty");
        assertTrue("easy2".equals(difficulty) || "hard2".equals(difficulty));
        assertEquals("b", AbTestBridge.getExperimentValue("shop"));
        // Both caches are written on the SDK's executor after the result, so draining it first
        // keeps the reads below from racing those writes.
        drainExecutor();
        assertTrue(IOUtil.loadAbTestDataFromDisk(activity, "abtestV4DiskCacheConfig").contains("new_shop"));
        assertTrue(IOUtil.loadAbTestDataFromDisk(activity, "abtestV4DiskCache").contains("shop_b"));
    }

    @Test
    public void remoteInitReportsFalseWithTheDefaultWhenWaitTimePassesFirst() throws Exception {
        server = new MockWebServer();
        // The 30 s body delay outlasts the 5000 ms wait time, so the timeout fires first.
        server.enqueue(new MockResponse().setBody(REMOTE_CONFIG).setBodyDelay(30, TimeUnit.SECONDS));
        server.start();
        setServerUrl(server.url("/abtest/config").toString());

        // before init and before the result there are no tags, and a dyeing tag changes nothing
        AbTestBridge.dyeingTag("difficulty_easy");
        AbTestBridge.init(REMOTE);
        AbTestBridge.dyeingTag("difficulty_easy");
        assertNull(AbTestBridge.getAllTag());
        assertNull(AbTestBridge.getDyeingTag());
        // Advancing the main looper by exactly the wait time fires the fallback to the default
        // config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertTrue(UnityPlayer.messages.contains("ABTestManager.OnInitResult(false)"));
        Object difficulty = AbTestBridge.getExperimentValue("difficulty");
        assertTrue("easy".equals(difficulty) || "hard".equals(difficulty));
        // Only the fallback result has been reported; the delayed server answer has produced no
        // true result by this point.
        assertFalse(UnityPlayer.messages.contains("ABTestManager.OnInitResult(true)"));
    }

    @Test
    public void afParamsBeforeInitAreReplayedAndAChangeAfterInitRewritesTheCache() throws Exception {
        // AF params set before init are applied once init runs. Non-organic attribution puts the
        // user in the show_offer experiment, whose offer_on variant then appears in the result
        // cache.
        AbTestBridge.setAfParams("non-organic", "ads_net", "c1");
        AbTestBridge.init(LOCAL);
        drainExecutor();
        assertTrue(IOUtil.loadAbTestDataFromDisk(activity, "abtestV4DiskCache").contains("offer_on"));
        // the data in memory stays until the next start
        assertNull(AbTestBridge.getExperimentValue("show_offer"));

        // Switching to organic rewrites the cache on the executor without offer_on, and the drain
        // below waits for that write.
        AbTestBridge.setAfParams("Organic", "", "");
        drainExecutor();

        assertFalse(IOUtil.loadAbTestDataFromDisk(activity, "abtestV4DiskCache").contains("offer_on"));
    }

    @Test
    public void groupIdAndCountryAreStored() {
        AbTestBridge.setGroupId("42");
        AbTestBridge.setCountry("FR");
        assertEquals("42", AbTestBridge.getGroupId());
        assertEquals("FR", AbTestBridge.getCountry());
    }

    @Test
    public void mergeDataAddsUnitysConfigToTheStoredConfigAndCache() throws Exception {
        AbTestBridge.init(LOCAL);
        drainExecutor();

        // Version 3 adds new_shop. The stored config keeps level_difficulty beside it and takes
        // the new version, and the result cache gains shop_b, the only variant.
        AbTestBridge.mergeData("{\"versionCode\":3,\"experiments\":[{\"key\":\"new_shop\",\"variants\":"
                + "[{\"tag\":\"shop_b\",\"weight\":1,\"params\":{\"shop\":\"b\"}}]}]}");

        String config = IOUtil.loadAbTestDataFromDisk(activity, "abtestV4DiskCacheConfig");
        assertTrue(config.contains("new_shop") && config.contains("level_difficulty"));
        assertEquals(3, new JSONObject(config).getInt("versionCode"));
        assertTrue(IOUtil.loadAbTestDataFromDisk(activity, "abtestV4DiskCache").contains("shop_b"));
    }

    @Test
    public void dyeingAKnownTagForcesTheVariantAndPersists() throws Exception {
        startAnalytics();
        AbTestBridge.init(LOCAL);
        // getAllTag keeps the drawn tag, while the dyeing tag decides which variant's params are
        // served. For example, drawn difficulty_easy dyed to difficulty_hard serves the value
        // "hard".
        String assigned = AbTestBridge.getAllTag();
        String other = assigned.equals("difficulty_easy") ? "difficulty_hard" : "difficulty_easy";

        AbTestBridge.dyeingTag(other);

        assertEquals(other, AbTestBridge.getDyeingTag());
        assertEquals(assigned, AbTestBridge.getAllTag());
        assertEquals(other.substring("difficulty_".length()), AbTestBridge.getExperimentValue("difficulty"));
        // The dyeing event records the old and new tags, and the abTestTag property follows the
        // dyed tag.
        JSONObject event = posted("abtest_dyeing");
        assertEquals(assigned, event.getJSONObject("params").getString("old_tag"));
        assertEquals(other, event.getJSONObject("params").getString("new_tag"));
        assertEquals(other, event.getJSONObject("user_properties").getString("abTestTag"));

        // the tag persists over a restart
        drainExecutor();
        reset();
        AbTestBridge.init(LOCAL);
        assertEquals(other, AbTestBridge.getDyeingTag());
    }

    @Test
    public void dyeingAnUnknownTagChangesNothing() {
        AbTestBridge.init(LOCAL);
        String assigned = AbTestBridge.getDyeingTag();
        Object value = AbTestBridge.getExperimentValue("difficulty");

        AbTestBridge.dyeingTag("no_such_tag");

        assertEquals(assigned, AbTestBridge.getDyeingTag());
        assertEquals(value, AbTestBridge.getExperimentValue("difficulty"));
    }

    private void setServerUrl(String url) {
        setMetaData("com.minovex.abtest.SERVER_URL", url);
    }

    private void setMetaData(String key, String value) {
        // Edits the manifest meta-data in place, where the SDKs look up their server URLs.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Analytics posts each event to its server; the A/B events are read from there. */
    private void startAnalytics() throws Exception {
        analytics = new MockWebServer();
        // Every post gets an empty 200, so the tracker never waits on a queued response.
        analytics.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        analytics.start();
        setMetaData("com.drarania.unity.analyze.SERVER_URL", analytics.url("/events").toString());
    }

    private JSONObject posted(String eventName) throws Exception {
        // Reads posts in arrival order and skips other events until the named one appears. A 10 s
        // wait that ends with nothing fails the test.
        for (RecordedRequest request; (request = analytics.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            JSONObject event = new JSONObject(request.getBody().readUtf8());
            if (eventName.equals(event.getString("name"))) {
                return event;
            }
        }
        throw new AssertionError(eventName + " not posted");
    }

    private void waitFor(String message) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so posted
        // results reach UnityPlayer.
        for (int i = 0; i < 500 && !UnityPlayer.messages.contains(message); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains(message));
    }

    private static void drainExecutor() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch task is queued behind the tasks already on AbDataManager's executor and counts
        // down once the executor reaches it. The tests rely on this to see the disk writes of
        // those earlier tasks.
        AbDataManager.getSingleExecutor().execute(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** The SDK's singletons live as long as the class loader; each test starts them afresh. */
    private static void reset() throws Exception {
        set(AbTestManager.class, null, "instance", null);
        // AbResultManager itself is kept, but it gets a new main-looper handler and has its init
        // and first-activity flags cleared, so the next init and activity run as on a fresh start.
        AbResultManager resultManager = AbResultManager.get();
        set(AbResultManager.class, resultManager, "mHandler", new Handler(Looper.getMainLooper()));
        set(AbResultManager.class, resultManager, "isInit", false);
        set(AbResultManager.class, resultManager, "isFirstActivityCreate", false);
        // RelyTaskManager's pending keys and tasks are emptied in place; each field is cleared as
        // a Collection, or else as a Map.
        for (String name : new String[]{"canDealKeys", "tasks"}) {
            Field field = RelyTaskManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(RelyTaskManager.get());
            if (value instanceof Collection) ((Collection<?>) value).clear(); else ((Map<?, ?>) value).clear();
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
