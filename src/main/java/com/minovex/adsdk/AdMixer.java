/*
 * Routes ad work by placement id to per-type placement objects for rewarded, interstitial, banner
 * and native ads, which are created on first use and cached in four maps. Each entry point looks
 * up the placement's config from AdConfigManager and switches on its ad type. An id with no config
 * is logged and gives false, null or an empty AdUnitInfo. Loads requested before init has run its
 * ready callback are queued in pendingTasks and replayed when that callback sets ready. A global
 * enabled flag gates loading and showing, and per-placement timestamps throttle repeated show
 * calls.
 */
package com.minovex.adsdk;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.AdUuid;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdAnalytics;
import com.minovex.adsdk.core.AdConfigManager;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.AdLoadTracker;
import com.minovex.adsdk.core.AdPlacementConfig;
import com.minovex.adsdk.core.BannerPlacement;
import com.minovex.adsdk.core.InterstitialPlacement;
import com.minovex.adsdk.core.NativePlacement;
import com.minovex.adsdk.core.RewardedPlacement;
import com.minovex.adsdk.core.config.AdSdkCore;
import com.minovex.adsdk.core.config.model.InitParams;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig;
import com.minovex.adsdk.preload.AdPreloader;
import com.minovex.adsdk.util.MainThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMixer {

    /**
     * Minimum gap in milliseconds between two show calls for one placement. The check is "now -
     * last <= showIntervalMillis", so with 1000 a second call exactly 1000 ms later is still
     * refused.
     */
    private long showIntervalMillis = 1000;

    /**
     * 单例类
     */
    private static class SingletonHolder {
        /**
         * Built by the JVM when SingletonHolder is first initialised, which happens on the first
         * getInstance call, so the instance is created lazily without explicit locking.
         */
        private static final AdMixer instance = new AdMixer();
    }

    public static AdMixer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so the singleton from getInstance is the only instance.
     */
    private AdMixer() {
    }

    /**
     * 所有广告show间隔，1s以内属于show频繁
     */
    private final Map<String, Long> lastShowTimes = new HashMap<>();

    /**
     * One cached placement object per id, sized for two entries at first. Nothing in this class
     * removes entries, so a listener or loaded ad set on a placement stays with that id.
     */
    private final Map<String, RewardedPlacement> rewardedPlacements = new HashMap<>(2);
    private final Map<String, InterstitialPlacement> interstitialPlacements = new HashMap<>(2);
    private final Map<String, BannerPlacement> bannerPlacements = new HashMap<>(2);
    private final Map<String, NativePlacement> nativePlacements = new HashMap<>(2);

    /**
     * Set to true only by runPendingTasks. It decides whether loadAdWhenReady loads at once or
     * queues the load.
     */
    private volatile boolean ready;
    /**
     * Read at call time by loadPlacement, show and showBanner. isReady, getAd and the listener
     * methods ignore it.
     */
    private volatile boolean adsEnabled = true;
    /**
     * Created lazily by the first load that arrives before ready, and drained in FIFO order by
     * runPendingTasks.
     */
    private List<Runnable> pendingTasks;

    private void runPendingTasks() {
        // ready is set before draining, so a loadAdWhenReady call made during or after the drain
        // loads directly instead of joining a list that will not be drained again.
        ready = true;
        while (pendingTasks != null && !pendingTasks.isEmpty()) {
            Runnable task = pendingTasks.remove(0);
            task.run();
        }
    }

    /**
     * Get-or-create: the first call with "p1" builds a BannerPlacement and stores it, and later
     * calls return that same object. The other three getters below follow the same pattern for
     * their own map.
     */
    private BannerPlacement getBannerPlacement(String placementId) {
        BannerPlacement baseModel;
        if (bannerPlacements.containsKey(placementId)) {
            baseModel = bannerPlacements.get(placementId);
        } else {
            baseModel = new BannerPlacement(placementId);
            bannerPlacements.put(placementId, baseModel);
        }
        return baseModel;
    }

    private InterstitialPlacement getInterstitialPlacement(String placementId) {
        InterstitialPlacement baseModel;
        if (interstitialPlacements.containsKey(placementId)) {
            baseModel = interstitialPlacements.get(placementId);
        } else {
            baseModel = new InterstitialPlacement(placementId);
            interstitialPlacements.put(placementId, baseModel);
        }
        return baseModel;
    }

    private NativePlacement getNativePlacement(String placementId) {
        NativePlacement baseModel;
        if (nativePlacements.containsKey(placementId)) {
            baseModel = nativePlacements.get(placementId);
        } else {
            baseModel = new NativePlacement(placementId);
            nativePlacements.put(placementId, baseModel);
        }
        return baseModel;
    }

    private RewardedPlacement getRewardedPlacement(String placementId) {
        RewardedPlacement baseModel;
        if (rewardedPlacements.containsKey(placementId)) {
            baseModel = rewardedPlacements.get(placementId);
        } else {
            baseModel = new RewardedPlacement(placementId);
            rewardedPlacements.put(placementId, baseModel);
        }
        return baseModel;
    }

    private void loadPlacement(String placementId) {
        // Returning here also covers queued loads: a task queued while enabled does nothing if ads
        // were disabled before the queue drained.
        if (!adsEnabled) {
            return;
        }
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(placementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "load error not find config for placementId  : " + placementId);
            return;
        }

        switch (config.getAdType()) {
            case REWARDED:
                getRewardedPlacement(placementId).load();
                break;
            case INTERSTITIAL:
                getInterstitialPlacement(placementId).load();
                break;
            case BANNER:
                getBannerPlacement(placementId).load();
                break;
            case NATIVE:
                getNativePlacement(placementId).load();
                break;
            // A type outside these four is not loaded and gives no log.
            default:
                break;
        }
    }

    private void setAbTestTag(IEventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        String abTestTag = AdConfigManager.getInstance().getAbTestTag();
        // A null or empty A/B tag is sent as "", so the event property is always set once a
        // listener exists.
        eventListener.setEventProperty("adAbTestTag", TextUtils.isEmpty(abTestTag) ? "" : abTestTag);
    }

    private void registerRemoteConfigListener() {
        AdSdkCore.getInstance().registerRemoteConfigCallback(new AbsRemoteConfig.RemoteConfigCallback() {
            @Override
            public void onSuccess(AbsRemoteConfig.RemoteConfigResult result) {
                // Success and error both mark the remote-config task as dealable, so whatever
                // waits on that key is released even when the fetch fails.
                AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_get_remote_config");
            }

            @Override
            public void onError(AbsRemoteConfig.ErrorInfo errorInfo) {
                AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_get_remote_config");
                AdAnalytics.sendRemoteConfigFail(errorInfo.getCode(), errorInfo.getMessage());
            }
        });
    }

    /**
     * Clears the listener for the placement's type. If no placement object exists yet, the getter
     * creates an empty one just to clear it.
     */
    void unregisterAdListener(String placementId) {
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(placementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "registerADListener error not find config for placementId  : " + placementId);
            return;
        }
        switch (config.getAdType()) {
            case REWARDED:
                getRewardedPlacement(placementId).setAdListener(null);
                break;
            case INTERSTITIAL:
                getInterstitialPlacement(placementId).setAdListener(null);
                break;
            case BANNER:
                getBannerPlacement(placementId).setAdListener(null);
                break;
            case NATIVE:
                getNativePlacement(placementId).setAdListener(null);
                break;
            default:
                break;
        }
    }

    boolean isReady(String placementId, String sessionId, String requestId) {
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(placementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "isReady error not find config for placementId  : " + placementId);
            return false;
        }

        // The session and request ids are recorded before the check, so they are stored even when
        // the result is false.
        AdLoadTracker.getInstance().updateRequest(placementId, sessionId, requestId);
        AdInfo adInfo = null;
        switch (config.getAdType()) {
            case REWARDED:
                adInfo = getRewardedPlacement(placementId).getReadyAd();
                break;
            case INTERSTITIAL:
                adInfo = getInterstitialPlacement(placementId).getReadyAd();
                break;
            case BANNER:
                adInfo = getBannerPlacement(placementId).getReadyAd();
                break;
            case NATIVE:
                adInfo = getNativePlacement(placementId).getReadyAd();
                break;
            default:
                break;
        }
        // true only when the placement's getReadyAd returns an ad. A type outside the four switch
        // cases yields false.
        return adInfo != null;
    }

    void destroyPlacement(String placementId) {
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(placementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "destroy error not find config for placementId  : " + placementId);
            return;
        }

        // Only banner and native placements are destroyed here; other types are ignored. The
        // destroyed object stays in its map and is reused by later calls for the same id.
        switch (config.getAdType()) {
            case BANNER:
                getBannerPlacement(placementId).destroy();
                break;
            case NATIVE:
                getNativePlacement(placementId).destroy();
                break;
            default:
                break;
        }
    }

    AdInfo getAd(String adPlacementId, String sessionId) {
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(adPlacementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "isReady error not find config for placementId  : " + adPlacementId);
            return null;
        }

        // Only the session id is recorded here; the request id is not passed, unlike isReady and
        // show.
        AdLoadTracker.getInstance().updateSession(adPlacementId, sessionId);
        AdInfo adInfo = null;
        switch (config.getAdType()) {
            case REWARDED:
                adInfo = getRewardedPlacement(adPlacementId).getAd();
                break;
            case INTERSTITIAL:
                adInfo = getInterstitialPlacement(adPlacementId).getAd();
                break;
            case BANNER:
                adInfo = getBannerPlacement(adPlacementId).getAd();
                break;
            case NATIVE:
                adInfo = getNativePlacement(adPlacementId).getAd();
                break;
            default:
                break;
        }
        return adInfo;
    }

    /**
     * 设置全局的广告静音状态
     *
     * @param isMuted 是否手动静音广告
     */
    void setMuted(boolean isMuted) {
        // Applies to all placements through AdMute, not to a single id.
        AdMute.muteAd(isMuted);
    }

    void registerAdListener(String placementId, IADListener listener) {
        // A null listener takes the unregister path, which clears any listener set before.
        if (listener == null) {
            unregisterAdListener(placementId);
            return;
        }
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(placementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "registerADListener error not find config for placementId  : " + placementId);
            return;
        }
        switch (config.getAdType()) {
            case REWARDED:
                getRewardedPlacement(placementId).setAdListener(listener);
                break;
            case INTERSTITIAL:
                getInterstitialPlacement(placementId).setAdListener(listener);
                break;
            case BANNER:
                getBannerPlacement(placementId).setAdListener(listener);
                break;
            case NATIVE:
                getNativePlacement(placementId).setAdListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化广告ADSDK
     *
     * @param initParams    广告初始化参数
     * @param initListener  初始化结果监听
     * @param eventListener 事件监听
     */
    public void init(InitParams initParams, final IInitListener initListener, IEventListener eventListener) {
        try {
            // Runs synchronously inside the try. A Throwable thrown here or by the post below goes
            // to the catch block, and none of the posted work is queued.
            AdConfigManager.getInstance().init(initParams);
            MainThreadExecutor.getInstance().post(() -> {
                // The callback is handed to AdRelyTaskManager under the app-enter-front key. When
                // it runs, it sets the A/B tag, sends init analytics, drains queued loads,
                // notifies the caller, then registers the remote-config listener, in that order.
                AdRelyTaskManager.getInstance().dealTask("task_key_app_enter_front", () -> {
                    setAbTestTag(eventListener);
                    AdAnalytics.sendInitSuccess();
                    //执行显示广告前剩余准备工作任务
                    runPendingTasks();
                    // Because onSuccess comes after runPendingTasks, loads queued before init have
                    // already started when the caller hears of success.
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    //注册远程配置监听
                    registerRemoteConfigListener();
                });
                // Sits outside the dealTask callback, so the preloader starts from this
                // main-thread post without waiting for that callback.
                AdPreloader.getInstance().start();
            });
        } catch (Throwable t) {
            t.printStackTrace();
            // The failure analytics and onError are both inside this post, so they are sent only
            // when an init listener was supplied.
            if (initListener != null) {
                MainThreadExecutor.getInstance().post(() -> {
                    String errMsg = t.getMessage();
                    AdAnalytics.sendInitFail(1, errMsg);
                    initListener.onError(AdError.AdsdkInitFail.extra(errMsg));
                });
            }
        }
    }

    public AdUnitInfo show(String adPlacementId, String sessionId, String requestId) {
        if (!adsEnabled) {
            return new AdUnitInfo();
        }
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(adPlacementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "show error not find config for placementId  : " + adPlacementId);
            return new AdUnitInfo();
        }
        // Throttle example: a pass at t=5000 stores 5000. A call at 5800 gives 800 <= 1000 and is
        // refused, leaving 5000 stored, and a call at 6001 passes. Refused calls do not move the
        // stored time.
        if (lastShowTimes.containsKey(adPlacementId)) {
            long now = System.currentTimeMillis();
            long last = lastShowTimes.get(adPlacementId);
            if (now - last <= showIntervalMillis) {
                LogUtil.i("ADSDK.Mixer", "placementId : " + adPlacementId + " show interval setting is  " + showIntervalMillis + " ms, and now interval :" + (now - last));
                return new AdUnitInfo();
            }
        }

        // Stored before the type switch and before knowing whether an ad was shown, so any call
        // that passes the check, even one for a banner or native id, starts a new interval.
        lastShowTimes.put(adPlacementId, System.currentTimeMillis());

        AdLoadTracker.getInstance().updateRequest(adPlacementId, sessionId, requestId);
        AdInfo adInfo = null;
        // Only rewarded and interstitial ads are shown here. Other types give
        // AdUnitInfo.fromCoreAd(null).
        switch (config.getAdType()) {
            case REWARDED:
                adInfo = getRewardedPlacement(adPlacementId).show();
                break;
            case INTERSTITIAL:
                adInfo = getInterstitialPlacement(adPlacementId).show();
                break;
            default:
                break;
        }
        return AdUnitInfo.fromCoreAd(adInfo);
    }

    /**
     * Banners bypass the show interval and leave lastShowTimes untouched. They record only the
     * session id and show into the given container.
     */
    public AdUnitInfo showBanner(String adPlacementId, ViewGroup container, String sessionId) {
        if (!adsEnabled) {
            return new AdUnitInfo();
        }
        AdPlacementConfig config = AdConfigManager.getInstance().getPlacementConfig(adPlacementId);
        if (config == null) {
            Log.e("ADSDK.Mixer", "show error not find config for placementId  : " + adPlacementId);
            return new AdUnitInfo();
        }
        // A config of another type returns an empty result instead of showing anything.
        if (config.getAdType() != AdType.BANNER) {
            return new AdUnitInfo();
        }
        AdLoadTracker.getInstance().updateSession(adPlacementId, sessionId);
        return AdUnitInfo.fromCoreAd(getBannerPlacement(adPlacementId).show(container));
    }

    public void loadAdWhenReady(String adPlacementId) {
        if (ready) {
            loadPlacement(adPlacementId);
        } else {
            // Each call before ready appends its own task, so two calls for the same id queue two
            // loads that both run on drain.
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            }
            pendingTasks.add(() -> loadPlacement(adPlacementId));
        }
    }

    /**
     * The user id handed to the ad networks when they initialise.
     */
    public void setUserId(String userId) {
        // Stored on the AdUuid singleton.
        AdUuid.get().setUuid(userId);
    }

    /**
     * Sets the tag every later event carries as the property "adTag".
     */
    public void setTag(String tag) {
        // With no config or no event listener yet, the call does nothing and the tag is not kept
        // for later.
        IEventListener eventListener = AdSdkCore.getInstance().getConfig() == null ? null : AdSdkCore.getInstance().getConfig().getEventListener();
        if (eventListener != null) {
            eventListener.setEventProperty("adTag", tag);
        }
    }

    /**
     * With ads disabled nothing loads or shows.
     */
    public void setAdsEnabled(boolean enable) {
        // Takes effect on the next load or show call.
        adsEnabled = enable;
    }

    public void loadAd(String adPlacementId, IADListener listener) {
        // A null listener leaves any listener already registered in place, unlike
        // registerAdListener(null), which clears it.
        if (listener != null) {
            registerAdListener(adPlacementId, listener);
        }
        loadAdWhenReady(adPlacementId);
    }

    public void trackAdEvent(String eventName, String type, String adType) {
        // Passes the three values to AdAnalytics unchanged.
        AdAnalytics.trackAdEvent(eventName, type, adType);
    }

    public void requestRemoteConfig(String userId, String gaid, String userType) {
        // Does nothing when AdSdkCore has no remote-config source.
        if (AdSdkCore.getInstance().getRemoteConfig() == null) {
            return;
        }
        // Null or empty ids are sent as "unknown", so the request never carries an empty field.
        userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
        gaid = TextUtils.isEmpty(gaid) ? "unknown" : gaid;
        userType = TextUtils.isEmpty(userType) ? "unknown" : userType;
        AdSdkCore.getInstance().requestRemoteConfig(userId, gaid, userType, new AbsRemoteConfig.RemoteConfigCallback() {
            @Override
            public void onSuccess(AbsRemoteConfig.RemoteConfigResult result) {

            }

            @Override
            public void onError(AbsRemoteConfig.ErrorInfo errorInfo) {
                // This per-request callback only reports failures. It does not mark the
                // remote-config task, which the listener registered during init does.
                AdAnalytics.sendRemoteConfigFail(errorInfo.getCode(), errorInfo.getMessage());
            }
        });
    }
}
