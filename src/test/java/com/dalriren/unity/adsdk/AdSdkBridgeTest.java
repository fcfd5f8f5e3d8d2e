/*
 * Exercises AdSdkBridge, the static entry points Unity calls, against the ad SDK under
 * Robolectric. Each test resets the SDK's singletons, points the config URL metadata at a
 * MockWebServer and starts DelegateActivity; init then serves one queued config response. Results
 * are read from UnityPlayer.messages, where each Unity callback is recorded as
 * "Object.Method(args)", through the count and last helpers. await drives the main looper until
 * background work has posted its callback. MAX callbacks are fired by hand by pulling the listener
 * out of the preloader's adapter by reflection.
 */
package com.dalriren.unity.adsdk;

import static com.dalriren.unity.adsdk.AdSdkTestApp.await;
import static com.dalriren.unity.adsdk.AdSdkTestApp.count;
import static com.dalriren.unity.adsdk.AdSdkTestApp.field;
import static com.dalriren.unity.adsdk.AdSdkTestApp.idle;
import static com.dalriren.unity.adsdk.AdSdkTestApp.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxDebuggerActivity;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.minovex.adsdk.GroupIdManager;
import com.minovex.adsdk.MinovexAdSdk;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.config.remoteconfig.api.ConfigServiceFactory;
import com.minovex.adsdk.preload.AdPreloader;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The ad jobs from Unity's static calls on AdSdkBridge, with the app started as the program starts
 * it and the ad config served by a mock server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkBridgeTest {
    /**
     * Started for each test on a fresh port. Every request the SDK makes lands here and takes the
     * queued responses in order.
     */
    private MockWebServer server;
    private Activity activity;
    /**
     * The text of the test resource adsdk/ad_config.json, which each test wraps in a data field
     * before serving.
     */
    private String sampleConfig;

    @Before
    public void setUp() throws Exception {
        // The reset comes first because statics survive between tests in the sandbox; the metadata
        // and the activity setup below must act on a clean SDK.
        AdSdkTestApp.resetSdk();
        server = new MockWebServer();
        server.start();
        // Stores this server's root URL in the manifest metadata under CONFIG_URL_KEY, so the
        // config request checked in the first test goes to it.
        AdSdkTestApp.setMeta(ConfigServiceFactory.CONFIG_URL_KEY, server.url("/").toString());
        sampleConfig = new String(getClass().getClassLoader().getResourceAsStream("adsdk/ad_config.json").readAllBytes(), StandardCharsets.UTF_8);
        // The returned activity is the one the banner tests look into and the one
        // AppLovinSdk.getInstance is asked with.
        activity = AdSdkTestApp.startApp();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues exactly one response before init, so the SDK's first request receives it; a test that
     * expects another request must enqueue again. The wait accepts either OnInitSuccess or
     * OnInitError, since both start with AdSdkManager.OnInit.
     */
    private void init(MockResponse response) throws Exception {
        server.enqueue(response);
        AdSdkBridge.init();
        await(() -> count("AdSdkManager.OnInit") > 0);
    }

    private void init() throws Exception {
        // The normal path: the shared config inside {"data": ...}, and init must end in
        // OnInitSuccess.
        init(new MockResponse().setBody("{\"data\":" + sampleConfig + "}"));
        assertEquals("AdSdkManager.OnInitSuccess()", last("AdSdkManager.OnInit"));
    }

    /**
     * A load completes later, and isReady answers through a Unity message rather than a return
     * value. Each pass therefore asks again and checks the latest Wait.IsReady reply, until it
     * reads true with the echoed tag 0.
     */
    private void loadAndWait(String placementId) throws Exception {
        AdSdkBridge.load(placementId);
        AdSdkBridge.isReady(placementId, "s", "r", "Wait", 0);
        await(() -> {
            AdSdkBridge.isReady(placementId, "s", "r", "Wait", 0);
            return "Wait.IsReady(true 0)".equals(last("Wait.IsReady"));
        });
    }

    /** The listener MAX's stand-in calls for a unit's full-screen ad. */
    private MaxAdListener maxListener(String adUnitId) throws Exception {
        // Reached by reflection: the APPLOVINMAX adapter's loadedAds map, keyed by MAX unit id,
        // then that entry's listener field. It throws NoSuchFieldException if either name is
        // absent along the class chain.
        Object adapter = AdPreloader.getInstance().getAdapter(Platform.APPLOVINMAX);
        Object ad = ((Map<?, ?>) field(adapter, "loadedAds")).get(adUnitId);
        return (MaxAdListener) field(ad, "listener");
    }

    /**
     * An ad carrying only the fields the tests need: revenue, precision, network placement and
     * name, and creative id. Revenue is a parameter so one unit can be priced above another.
     */
    private static MaxAd paidAd(String adUnitId, double revenue) {
        return new MaxAd() {
            public double getRevenue() { return revenue; }
            public String getRevenuePrecision() { return "exact"; }
            public String getNetworkPlacement() { return adUnitId; }
            public String getNetworkName() { return "AppLovin"; }
            public String getCreativeId() { return "c1"; }
        };
    }

    /**
     * A load failure with code 204 and the message no fill, used to drive the retry timing.
     */
    private static final MaxError NO_FILL = new MaxError() {
        public int getCode() { return 204; }
        public String getMessage() { return "no fill"; }
        public int getMediatedNetworkErrorCode() { return 0; }
        public String getMediatedNetworkErrorMessage() { return ""; }
    };

    @Test
    public void initFetchesTheAdConfigAndInitialisesMax() throws Exception {
        // Set before init, so the mute flag is already in place when MAX is set up and shows as
        // muted=true below.
        AdSdkBridge.setMuteAd(true);
        init();
        RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        // takeRequest waits up to 5 s for the first request; its path must start with the config
        // route, followed by a query string.
        assertTrue(request.getPath(), request.getPath().startsWith("/adconfig/v5/adconfig/production/vitastudio?"));
        // Drains the main looper, so any setup posted after the config arrived has run before the
        // settings are read.
        idle();
        String settings = AppLovinSdk.getInstance(activity).getSettings().toString();
        // The settings must name the banner unit from the config and carry the mute flag set
        // above.
        assertTrue(settings, settings.contains("max_banner_1") && settings.contains("muted=true"));
        // Init also registers the Amazon ads SDK.
        assertTrue(com.amazon.device.ads.AdRegistration.isInitialized());
    }

    @Test
    public void initUsesTheShippedConfigWhenTheServerFailsAndErrsWithoutIt() throws Exception {
        // A 500 on the fetch still ends in OnInitSuccess, because the config bundled with the app
        // is used instead.
        init(new MockResponse().setResponseCode(500));
        assertEquals("AdSdkManager.OnInitSuccess()", last("AdSdkManager.OnInit"));

        // A second run inside the same test: after a reset, the local config path points at a file
        // that does not exist. With the server failing again there is no config, and init reports
        // an AdError with code 1001.
        AdSdkTestApp.resetSdk();
        AdSdkTestApp.setMeta("com.dalriren.unity.adsdk.LOCAL_CONFIG_PATH", "missing/ad_config.json");
        init(new MockResponse().setResponseCode(500));
        assertTrue(last("AdSdkManager.OnInit"), last("AdSdkManager.OnInit").startsWith("AdSdkManager.OnInitError(AdError{code=1001"));
    }

    @Test
    public void loadReportsLoadedAndIsReadyIsValidAnswer() throws Exception {
        init();
        // Callbacks for this placement go to the Unity object Ads.
        AdSdkBridge.setADListener("interstitial_main", "Ads");
        // Before any load, both answer false. The last argument, 7, is echoed back in the reply,
        // so a caller can match each answer to its question.
        AdSdkBridge.isReady("interstitial_main", "s1", "r1", "Cb", 7);
        AdSdkBridge.isValid("interstitial_main", "s1", "Cb", 7);
        assertEquals("Cb.IsReady(false 7)", last("Cb.IsReady"));
        assertEquals("Cb.IsValid(false 7)", last("Cb.IsValid"));

        // After OnADLoaded, which names the platform applovinmax, the same questions answer true.
        AdSdkBridge.load("interstitial_main");
        await(() -> count("Ads.OnADLoaded") > 0);
        assertEquals("Ads.OnADLoaded(applovinmax)", last("Ads.OnADLoaded"));
        AdSdkBridge.isReady("interstitial_main", "s1", "r1", "Cb", 7);
        AdSdkBridge.isValid("interstitial_main", "s1", "Cb", 7);
        assertEquals("Cb.IsReady(true 7)", last("Cb.IsReady"));
        assertEquals("Cb.IsValid(true 7)", last("Cb.IsValid"));
    }

    @Test
    public void loadsAskedBeforeInitRunAfterIt() throws Exception {
        // init and load are called back to back without waiting. The early load still takes effect
        // once init finishes, so readiness eventually turns true.
        server.enqueue(new MockResponse().setBody("{\"data\":" + sampleConfig + "}"));
        AdSdkBridge.init();
        AdSdkBridge.load("rewarded_main");
        await(() -> count("AdSdkManager.OnInitSuccess") > 0);
        await(() -> {
            AdSdkBridge.isReady("rewarded_main", "s", "r", "Cb", 1);
            return "Cb.IsReady(true 1)".equals(last("Cb.IsReady"));
        });
    }

    @Test
    public void showInterstitialReportsShowClickCloseAndReloads() throws Exception {
        init();
        AdSdkBridge.setADListener("interstitial_main", "Ads");
        loadAndWait("interstitial_main");
        long loaded = count("Ads.OnADLoaded");

        // show reports synchronously: OnADShow is already recorded when the call returns.
        AdSdkBridge.show("interstitial_main", "s1", "r1");
        assertEquals("Ads.OnADShow(applovinmax)", last("Ads.OnADShow"));
        // The click is fired through the captured MAX listener for unit max_inter_1, and the
        // bridge forwards it as OnADClick.
        maxListener("max_inter_1").onAdClicked(paidAd("max_inter_1", 0.001));
        assertEquals("Ads.OnADClick(applovinmax)", last("Ads.OnADClick"));
        // Draining the looper lets the ad's close arrive. Closing then starts a new load, seen as
        // OnADLoaded rising above the count taken before the show.
        idle();
        assertEquals("Ads.OnADClose(applovinmax)", last("Ads.OnADClose"));
        await(() -> count("Ads.OnADLoaded") > loaded);
    }

    @Test
    public void showRewardedCompletesAndReportsThePaidImpression() throws Exception {
        init();
        AdSdkBridge.setADListener("rewarded_main", "Ads");
        // Impression reports go to the Unity object Imp as one JSON argument.
        AdSdkBridge.setAdImpressionListener("Imp");
        loadAndWait("rewarded_main");

        AdSdkBridge.show("rewarded_main", "s1", "r1");
        // After one idle the rewarded flow has finished, and both the reward and the close have
        // been reported.
        idle();
        // The reward callback carries the MAX unit id, while the other callbacks carry the
        // platform name.
        assertEquals("Ads.OnRewardedVideoCompleted(max_reward_1)", last("Ads.OnRewardedVideoCompleted"));
        assertEquals("Ads.OnADClose(applovinmax)", last("Ads.OnADClose"));
        String imp = last("Imp.OnAdImpression(");
        // Cuts off the "Imp.OnAdImpression(" prefix and the final bracket to leave the JSON
        // object.
        JSONObject json = new JSONObject(imp.substring("Imp.OnAdImpression(".length(), imp.length() - 1));
        assertEquals("rewarded_main", json.getString("PlacementId"));
        assertEquals(1, json.getInt("Position"));
        assertEquals("applovinmax", json.getString("Platform"));
        assertEquals("max_reward_1", json.getString("AdUnitId"));
        assertEquals("rewarded", json.getString("AdType"));
        assertEquals(1.0, json.getDouble("Ecpm"), 1e-9);
        // The secondary fields match what a MaxAd supplies as its network name and network
        // placement.
        assertEquals("AppLovin", json.getString("SecondaryNetwork"));
        assertEquals("max_reward_1", json.getString("SecondaryAdUnitId"));
    }

    @Test
    public void showBannerPlacesTheContainerAndHideHidesIt() throws Exception {
        init();
        // The banner height is given in dp; the layout check below compares it with the dimension
        // dp_90 converted to pixels.
        AdSdkBridge.setBannerSize("banner_main", 90);
        AdSdkBridge.setAdImpressionListener("Imp");
        AdSdkBridge.load("banner_main");
        idle();
        // Position 0 places the banner at the bottom, and offset 12 becomes the bottom margin in
        // pixels. The other arguments are a scene string, a boolean and a background colour.
        AdSdkBridge.showBanner("banner_main", 0, 12, "s1", false, "#FF0000");
        idle();

        ViewGroup container = activity.findViewById(android.R.id.content);
        // The banner container is the last child added to the content view.
        ViewGroup banner = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int height = (int) activity.getResources().getDimension(R.dimen.dp_90);
        assertEquals(height, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(12, params.bottomMargin);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);
        // The getters report the same pixel height and offset that the layout uses.
        assertEquals(height, AdSdkBridge.getBannerHeightPixel("banner_main"), 0f);
        assertEquals(12f, AdSdkBridge.getBannerOffsetPixel("banner_main"), 0f);
        // Showing the banner also reports an impression naming its MAX unit.
        assertTrue(last("Imp.OnAdImpression("), last("Imp.OnAdImpression(").contains("\"AdUnitId\":\"max_banner_1\""));

        // hide keeps the container but makes it INVISIBLE and removes the ad view, so a later show
        // has to add a fresh MaxAdView.
        AdSdkBridge.hideBanner("banner_main");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        // Position 1 places the banner at the top, with the offset as the top margin; an empty
        // colour string is accepted. The same container object is reused, which is why its params
        // are read again.
        AdSdkBridge.showBanner("banner_main", 1, 5, "s2", false, "");
        idle();
        params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(5, params.topMargin);
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);
    }

    @Test
    public void theUserIdSetBeforeInitIsTheOneMaxGets() throws Exception {
        // A user id set before init is applied to the AppLovin SDK when init sets it up.
        MinovexAdSdk.setUserId("user-42");
        init();
        idle();
        assertEquals("user-42", AppLovinSdk.getInstance(activity).getUserIdentifier());
    }

    @Test
    public void campaignRequestSendsItsValuesAndDebuggerOpens() throws Exception {
        init();
        // Consumes the init request and checks that it carries no userId parameter.
        assertNull(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl().queryParameter("userId"));
        server.enqueue(new MockResponse().setBody("{\"data\":" + sampleConfig + "}"));
        // The three arguments arrive as the userId, gaid and userType query parameters, in that
        // order, and a configId is added.
        AdSdkBridge.requestForCampaign("interstitial_main", "town", "type");
        okhttp3.HttpUrl campaign = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl();
        assertEquals("interstitial_main", campaign.queryParameter("userId"));
        assertEquals("town", campaign.queryParameter("gaid"));
        assertEquals("type", campaign.queryParameter("userType"));
        assertNotNull(campaign.queryParameter("configId"));

        AdSdkBridge.showNetworkDebugger();
        // The shadow application captures the started intent instead of launching it; its
        // component must be MAX's debugger activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MaxDebuggerActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void sdkEventsReachUnityWithoutTheNativeAnalytics() throws Exception {
        // Nulls EventBridge's native analytics delegate by reflection, so events have only the
        // Unity route left.
        Object bridge = EventBridge.getInstance();
        java.lang.reflect.Field delegate = EventBridge.class.getDeclaredField("mAdEventListener");
        delegate.setAccessible(true);
        delegate.set(bridge, null);

        init();
        // Init sets an A/B tag property, then sends adsdk_init with result success as JSON inside
        // SendEvent.
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains(
                "AdSdkManager.SetEventProperty({\"EventPropertyKey\":\"adAbTestTag\",\"EventPropertyValue\":\"default\"})"));
        String initEvent = last("AdSdkManager.SendEvent(");
        assertTrue(initEvent, initEvent.contains("\"eventNameKey\":\"adsdk_init\"") && initEvent.contains("\"result\":\"success\""));
        AdSdkBridge.load("interstitial_main");
        // anyMatch is used because later events may follow the load event; the match needs the
        // event name together with the unit and placement ids.
        await(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains("\"eventNameKey\":\"adsdk_ad_load_success\"")
                && m.contains("\"ad_unit_id\":\"max_inter_1\"") && m.contains("\"placement_id\":\"interstitial_main\"")));
    }

    @Test
    public void javaFacadeSwitchesAdsOffAndTracksEvents() throws Exception {
        Object bridge = EventBridge.getInstance();
        java.lang.reflect.Field delegate = EventBridge.class.getDeclaredField("mAdEventListener");
        delegate.setAccessible(true);
        delegate.set(bridge, null);
        init();
        // A trackAdEvent call from Java arrives in Unity as a SendEvent under the given name.
        MinovexAdSdk.trackAdEvent("game_ad_button", "click", "rewarded");
        assertTrue(last("AdSdkManager.SendEvent("), last("AdSdkManager.SendEvent(").contains("\"eventNameKey\":\"game_ad_button\""));

        // With ads switched off, loadAd leaves hasAd false; once they are switched back on, a load
        // succeeds and the placement is available.
        MinovexAdSdk.setAdsEnabled(false);
        MinovexAdSdk.loadAd("rewarded_main", null);
        idle();
        assertFalse(MinovexAdSdk.hasAd("rewarded_main", "s"));
        MinovexAdSdk.setAdsEnabled(true);
        loadAndWait("rewarded_main");
        assertTrue(MinovexAdSdk.isAdAvailable("rewarded_main", "s", "r"));

        // The first call creates the group id, and the next call returns the same value.
        String groupId = GroupIdManager.getOrCreateGroupId(activity);
        assertEquals(groupId, GroupIdManager.getOrCreateGroupId(activity));
    }

    @Test
    public void loadErrorsRetryWithDoublingDelay() throws Exception {
        init();
        AdSdkBridge.setADListener("interstitial_main", "Ads");
        loadAndWait("interstitial_main");
        long loaded = count("Ads.OnADLoaded");

        // Two failures in a row: retries after 2 s and 4 s.
        maxListener("max_inter_1").onAdLoadFailed("max_inter_1", NO_FILL);
        maxListener("max_inter_1").onAdLoadFailed("max_inter_1", NO_FILL);
        // Time here is the paused main looper's clock, and both failures fire at time 0. At 1999
        // ms there is no reload and at 2000 ms the first one happens; at 3999 ms there is still
        // one, and at 4000 ms the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(loaded, count("Ads.OnADLoaded"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(loaded + 1, count("Ads.OnADLoaded"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(loaded + 1, count("Ads.OnADLoaded"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(loaded + 2, count("Ads.OnADLoaded"));
    }

    @Test
    public void theHigherPricedUnitShowsFirst() throws Exception {
        init();
        AdSdkBridge.setAdImpressionListener("Imp");
        loadAndWait("interstitial_main");
        idle();
        // After the placement loads, max_inter_2 is marked loaded through its listener with
        // revenue 0.005. The following show picks that unit, and it reports Position 1.
        maxListener("max_inter_2").onAdLoaded(paidAd("max_inter_2", 0.005));

        AdSdkBridge.show("interstitial_main", "s1", "r1");
        idle();
        String imp = last("Imp.OnAdImpression(");
        assertTrue(imp, imp.contains("\"AdUnitId\":\"max_inter_2\"") && imp.contains("\"Position\":1"));
    }

    @Test
    public void aSecondShowWithinOneSecondIsRefused() throws Exception {
        init();
        AdSdkBridge.setADListener("interstitial_main", "Ads");
        loadAndWait("interstitial_main");
        AdSdkBridge.show("interstitial_main", "s1", "r1");
        idle();
        // Right after a show, the placement already answers ready.
        AdSdkBridge.isReady("interstitial_main", "s1", "r2", "Cb", 0);
        assertEquals("Cb.IsReady(true 0)", last("Cb.IsReady"));
        // A second show within a second is refused, so OnADShow stays at one.
        AdSdkBridge.show("interstitial_main", "s1", "r2");
        assertEquals(1, count("Ads.OnADShow"));
        // This sleep is on the wall clock, not looper time, and it gets past the one-second window
        // so the third show goes through.
        Thread.sleep(1001);
        AdSdkBridge.show("interstitial_main", "s1", "r3");
        assertEquals(2, count("Ads.OnADShow"));
    }
}
