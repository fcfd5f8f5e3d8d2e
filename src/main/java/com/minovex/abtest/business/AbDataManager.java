/*
 * Computes and holds the active A/B result. init loads cached final data or merges it with a
 * bundled asset config, chooses between the stored config and the bundled config by version code,
 * and falls back to building from assets alone. It then either produces a result at once or waits
 * through AbResultManager, and queues the remote request. Tags are published through the event
 * callback, and dyeing state is persisted and restored across restarts. A static Gson and a
 * single-thread executor are shared, so cache writes, attribution-driven recomputes and the remote
 * request run one at a time, in submission order.
 */
package com.minovex.abtest.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.minovex.abtest.AbEventManager;
import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbFullConfig;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.model.AbResultMode;
import com.minovex.abtest.model.AbTestData;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbTestUtil;
import com.minovex.abtest.util.IOUtil;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the init params and the computed AbTestData. getData and the tag getters return null
 * until dealResult has run.
 */
public class AbDataManager {
    /**
     * initParams and context are assigned only by init; abTestData is assigned only by dealResult,
     * so any non-null abTestData implies initParams is set.
     */
    private AbInitParams initParams;
    private Context context;
    private AbTestData abTestData;

    public AbDataManager() {
    }

    /**
     * Normalizes the three attribution values, writes each stored one that differs, and if any
     * differed, re-merges the stored config into the stored final data on the executor. The
     * in-memory abTestData is not rebuilt here; only the cache is rewritten.
     */
    public void setAfParams(Context context, String afStatus, String mediaSource, String campaign) {
        String lastAfStatus = AbTestUtil.getStringValue(context, "abtest-af_status");
        String lastMediaSource = AbTestUtil.getStringValue(context, "abtest-media_source");
        String lastCampaign = AbTestUtil.getStringValue(context, "abtest-campaign_id");
        // 处理af_status, media_source Unknown的情况
        if ("Unknown".equalsIgnoreCase(afStatus)) {
            afStatus = null;
        }

        if ("Unknown".equalsIgnoreCase(mediaSource)) {
            mediaSource = null;
        }

        // For campaign alone, empty also means absent on both sides, so a stored "" against an
        // incoming null is not a change.
        if ("Unknown".equalsIgnoreCase(campaign) || TextUtils.isEmpty(campaign)) {
            campaign = null;
        }
        if (TextUtils.isEmpty(lastCampaign)) {
            lastCampaign = null;
        }
        boolean fieldChanged = false;

        if (!TextUtils.equals(lastMediaSource, mediaSource)) {
            AbTestUtil.setStringValue(context, "abtest-media_source", mediaSource);
            fieldChanged = true;
        }

        if (!TextUtils.equals(lastAfStatus, afStatus)) {
            // The stored status is collapsed to two classes: e.g. "organic" is stored as given,
            // while "paid" or "Non-organic" is stored as "Non-organic"; null or empty is stored as
            // is.
            if (!TextUtils.isEmpty(afStatus) && !"Organic".equalsIgnoreCase(afStatus)) {
                afStatus = "Non-organic";
            }

            AbTestUtil.setStringValue(context, "abtest-af_status", afStatus);
            fieldChanged = true;
        }

        if (!TextUtils.equals(lastCampaign, campaign)) {
            AbTestUtil.setStringValue(context, "abtest-campaign_id", campaign);
            fieldChanged = true;
        }
        // With no change, the cached data is not recomputed.
        if (!fieldChanged) {
            return;
        }
        AbTestLog.log("af数据发生变化，重新计算结果");
        getSingleExecutor().execute(() -> {
            String configData = IOUtil.loadAbTestDataFromDisk(context, "abtestV4DiskCacheConfig");
            AbFullConfig abFullConfig = AbFullConfig.getFromJson(mGson, configData);
            // Either cache entry missing or unparsable ends the recompute and leaves the cached
            // final data unchanged.
            if (abFullConfig == null) {
                AbTestLog.log("异常：abFullConfig 为空");
                return;
            }
            String jsonData = IOUtil.loadAbTestDataFromDisk(context, "abtestV4DiskCache");
            AbFinalData abFinalData = AbFinalData.getFromJson(mGson, jsonData);
            if (abFinalData == null) {
                AbTestLog.log("异常：abFinalData 为空");
                return;
            }
            AbFinalData finalData = AbFinalData.mergeFullConfigData(abFinalData, abFullConfig, context);
            IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCache", mGson.toJson(finalData));
            if (AbTestLog.isShowLog()) {
                AbTestLog.log("更新参数集：" + mGson.toJson(finalData));
            }
        });
    }

    public Map<String, Object> getData() {
        // 结果尚未计算出来时没有数据
        if (abTestData == null) {
            return null;
        }
        return abTestData.getData();
    }

    public String getAllTag() {
        return abTestData == null ? null : abTestData.getAllTag();
    }

    public String getDyeingTag() {
        if (abTestData == null) {
            return null;
        }
        return initParams.isDyeing() ? abTestData.getDyeingTag() : abTestData.getAllTag();
    }

    public void init(AbInitParams initParams) {
        this.initParams = initParams;
        this.context = initParams.getContext();
        // Registers the lifecycle watcher once, through the application context.
        AbResultManager.get().init((Application) context.getApplicationContext());
        if (context instanceof Activity) {
            // Init from a created activity: no later first onActivityCreated would release the request
            RelyTaskManager.get().markTaskCanDeal("task_key_sdk_request_remote_data");
        }
        initParams.setGroupId(AbTestUtil.getGroupId(context));
        // Group id is copied into initParams first, so later readers of initParams and the user
        // property see the same value.
        initParams.getEventCallback().setUserProperty("abTestGroupId", initParams.getGroupId());
        initParams.getEventCallback().setUserProperty("abTestCountry", AbTestUtil.getCountry(context));
        AbFinalData abFinalData = null;
        try {
            // Merging happens on the first run, before the upgrade marker exists, or when the
            // condition fields saved last time have changed.
            if (needMergeAssetsConfig()) {
                AbTestLog.log("合并assets和本地的数据");
                String jsonData = IOUtil.loadAbTestDataFromDisk(context, "abtestV4DiskCache");
                String configData = IOUtil.loadAbTestDataFromDisk(context, "abtestV4DiskCacheConfig");
                final String assetsData = IOUtil.loadAbTestFromAssets(context, initParams.getDefaultConfigFileName());
                abFinalData = AbFinalData.getFromJson(mGson, jsonData);
                final AbFullConfig assetsAbFullConfig = AbFullConfig.getFromJson(mGson, assetsData);
                AbFullConfig abFullConfig = AbFullConfig.getFromJson(mGson, configData);
                // The throw is caught below and reported, but abFinalData already holds the cached
                // data parsed above, so that data is still used if it parsed.
                if (assetsAbFullConfig == null) {
                    AbTestLog.log("版本升级时，预埋资源配置异常。");
                    throw new RuntimeException("预埋资源配置异常");
                }
                // e.g. stored config version 5 and assets version 7 use and save the asset config;
                // equal versions keep the stored config.
                boolean updateConfigData = abFullConfig == null || abFullConfig.getVersionCode() < assetsAbFullConfig.getVersionCode();
                abFinalData = AbFinalData.mergeFullConfigData(abFinalData, updateConfigData ? assetsAbFullConfig : abFullConfig, context);
                final AbFinalData finalData = abFinalData;
                // The upgrade marker is written last, after the cache writes, so the merge runs
                // again on the next start if these writes never finish.
                getSingleExecutor().execute(() -> {
                    IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCache", mGson.toJson(finalData));
                    if (updateConfigData) {
                        // The config version code is recorded only when the config file was
                        // written.
                        if (IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCacheConfig", assetsData)) {
                            AbTestUtil.setLongValue(context, "abtest-v4_15-config-vcode", assetsAbFullConfig.getVersionCode());
                        }
                    }
                    saveVersionMessage();
                });
            } else {
                String jsonData = IOUtil.loadAbTestDataFromDisk(context, "abtestV4DiskCache");
                abFinalData = AbFinalData.getFromJson(mGson, jsonData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AbTestManager.ExceptionCallback exceptionCallback = initParams.getExceptionCallback();
            if (exceptionCallback != null) {
                exceptionCallback.exception(e);
            }
        }
        // Reached when nothing is cached or the merge failed before producing data; builds fresh
        // data from assets for the current group and saves it on the calling thread.
        if (abFinalData == null) {
            String assetsData = IOUtil.loadAbTestFromAssets(initParams.getContext(), initParams.getDefaultConfigFileName());
            AbFullConfig configFullConfig = AbFullConfig.getFromJson(mGson, assetsData);
            abFinalData = AbFinalData.createFromConfigData(context, AbTestUtil.getGroupId(context), configFullConfig);
            boolean saveResult = IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCache", mGson.toJson(abFinalData));
            if (configFullConfig != null) {
                if (saveResult) {
                    AbTestUtil.setLongValue(context, "abtest-v4_15-config-vcode", configFullConfig.getVersionCode());
                }
            }
        }
        if (AbTestLog.isShowLog()) {
            AbTestLog.log("使用的参数集:" + mGson.toJson(abFinalData));
        }
        AbResultMode abResultMode = initParams.getAbResultMode();
        // Local mode produces the result immediately with hadResponse false; otherwise the result
        // waits for the remote response or the timeout, and only then is AbResultCallback
        // notified.
        if (abResultMode.isLocalMode()) {
            dealResult(abFinalData, false);
        } else {
            AbResultManager.get().startWaitResult(abResultMode.getWaitTime(), abFinalData, (success, data) -> {
                dealResult(data, success);
                initParams.getAbResultCallback().onResult(success);
            });
        }
        AbFinalData finalData = abFinalData;
        // The remote request waits until its task is marked dealable, which happens when the first
        // activity is created, or at once when init is given a created activity.
        RelyTaskManager.get().dealTask("task_key_sdk_request_remote_data", () -> requestRemoteData(finalData));
    }

    /**
     * Rebuilds abTestData from the final data, carrying over the dyeing state decoded from
     * storage, and rewrites the stored tag only when its serialized form changed. When dyeing is
     * disabled, the abTestTag property gets the all-tag, while the init event still receives the
     * dyeing tag.
     */
    private void dealResult(AbFinalData finalData, boolean hadResponse) {
        String lastDyeingTag = AbTestUtil.getStringValue(context, "abtest-dyeing_tag");
        abTestData = AbTestData.create(finalData, AbTestData.deserializationDyeingTag(lastDyeingTag));
        String newDyeingTag = AbTestData.serializationDyeingTag(abTestData);
        if (!TextUtils.equals(lastDyeingTag, newDyeingTag)) {
            AbTestUtil.setStringValue(context, "abtest-dyeing_tag", newDyeingTag);
        }
        String dyeingTag = initParams.isDyeing() ? abTestData.getDyeingTag() : abTestData.getAllTag();

        setDyeingTag(dyeingTag);
        setAllTag(abTestData.getAllTag());

        AbEventManager.sendInitEvent(initParams, hadResponse, abTestData.getDyeingTag(), abTestData.getAllTag());
    }

    private void setDyeingTag(String dyeingTag) {
        initParams.getEventCallback().setEventProperty("abTestTag", dyeingTag);
    }

    private void setAllTag(String allTag) {
        initParams.getEventCallback().setEventProperty("abTestAllTag", allTag);
    }

    /**
     * Ignored when dyeing is disabled or there is no result yet. The dyeing tag is persisted so it
     * survives a restart.
     */
    public void dyeingAbTest(String tag) {
        if (abTestData == null) {
            AbTestLog.log("dyeing fail, no result yet");
            return;
        }
        if (!initParams.isDyeing()) {
            AbTestLog.log("dyeing fail, dyeing of initParams is false");
            return;
        }
        // 染色
        boolean dyeingExist = abTestData.dyeing(tag);
        if (dyeingExist) {
            setDyeingTag(abTestData.getDyeingTag());
            String oldDyeingTagName = abTestData.getTagFromParamsKey(tag);
            // The dyeing event is sent only when the tag maps to a non-empty tag name.
            if (!TextUtils.isEmpty(oldDyeingTagName)) {
                AbEventManager.sendDyeingEvent(initParams, oldDyeingTagName, tag);
            }
            AbTestUtil.setStringValue(context, "abtest-dyeing_tag", AbTestData.serializationDyeingTag(abTestData));
        }
    }

    private void requestRemoteData(AbFinalData abFinalData) {
        // Guards against a request before init has stored its params.
        if (initParams == null) {
            AbTestLog.log("sdk not init, stop request");
            return;
        }
        // Running on the shared single executor queues the request behind any cache writes init
        // submitted earlier.
        new AbRequestTask().executeOnExecutor(getSingleExecutor(), initParams, abFinalData);
    }

    private boolean needMergeAssetsConfig() {
        // -1 is the default for a marker never written, which forces the merge path.
        int localVersion = AbTestUtil.getIntValue(context, "abtest-is_upgrade_4_9", -1);
        if (localVersion < 0) {
            return true;
        }
        return AbTestUtil.hasConditionFieldChanged(context);
    }

    private void saveVersionMessage() {
        AbTestUtil.saveConditionField(context);
        // Marker value 1 makes later starts merge only when condition fields change.
        AbTestUtil.setIntValue(context, "abtest-is_upgrade_4_9", 1);

    }

    /**
     * Same key as the literal read in needMergeAssetsConfig and written in saveVersionMessage.
     */
    private static final String KEY_IS_UPGRADE_4_9 = "abtest-is_upgrade_4_9";

    // 整数值的 Double 序列化为整数
    private static final Gson mGson = new GsonBuilder().registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, context) -> {
        // Whole-valued doubles are written without a fraction, e.g. 3.0 becomes 3 while 2.5 stays
        // 2.5.
        if (src == src.longValue())
            return new JsonPrimitive(src.longValue());
        return new JsonPrimitive(src);
    }).create();

    public static Gson getGson() {
        return mGson;
    }

    private static Executor singleExecutor;

    /**
     * Synchronized lazy creation yields one worker thread shared by all callers, so submitted
     * tasks run strictly in submission order.
     */
    public static synchronized Executor getSingleExecutor() {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

}
