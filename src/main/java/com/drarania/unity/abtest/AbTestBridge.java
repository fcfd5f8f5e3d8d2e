/*
 * Bridges Unity's A/B test calls to the AbTestManager singleton and carries results back to Unity.
 * Settings arrive as a JSON string and are turned into init parameters. Init reports its outcome
 * by sending "true" or "false" to the Unity object "ABTestManager" through method "OnInitResult".
 * Analytics events raised by the manager are forwarded to EventBridge. Calls that change state
 * (init, AF params, group ID, country, dyeing tag) are queued through UnityUtil.runOnUiThread,
 * while the getters call the manager directly on the calling thread.
 */
package com.drarania.unity.abtest;

import android.os.Bundle;

import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.business.AbDataManager;
import com.minovex.abtest.model.AbInitParams;

import org.json.JSONObject;

public class AbTestBridge {

    private static final String TAG = "AbTestBridge";

    /**
     * Parsing happens on the calling thread before anything is queued, so malformed JSON throws
     * here rather than inside the deferred task, and the lambda captures the already parsed
     * settings.
     */
    public static void init(String settings) {
        LogUtil.i(TAG, "init：" + settings);
        AbTestSettings abTestSettings = AbDataManager.getGson().fromJson(settings, AbTestSettings.class);
        UnityUtil.runOnUiThread(() -> {
            AbInitParams params = new AbInitParams()
                    .setContext(UnityUtil.getContext())
                    .setDebug(abTestSettings.isDebug())
                    .setShowLog(abTestSettings.isShowLog())
                    .setProductionId(abTestSettings.getProductionId())
                    .setDefaultConfigFileName(abTestSettings.getDefaultConfigFileName())
                    .setDyeing(abTestSettings.isDyeing())
                    .setAbResultMode(abTestSettings.getAbResultMode())
                    .setAbResultCallback(new AbTestManager.AbResultCallback() {
                        @Override
                        public void onResult(boolean isSucceed) {
                            // Concatenating with an empty string turns the flag into the text
                            // "true" or "false", which is what UnitySendMessage carries.
                            UnityUtil.unitySendMessage("ABTestManager", "OnInitResult", isSucceed + "");
                        }
                    })
                    .setEventCallback(new AbTestManager.EventCallback() {
                        @Override
                        public void sendEvent(String eventName, Bundle bundle) {
                            EventBridge.sendEvent(eventName, bundle);
                        }

                        @Override
                        public void setUserProperty(String key, String value) {
                            EventBridge.setUserProperty(key, value);
                        }

                        @Override
                        public void setEventProperty(String key, String value) {
                            EventBridge.setEventProperty(key, value);
                        }
                    });
            AbTestManager.getInstance().init(params);
            // In local mode no remote result arrives, so report failure right away
            if (params.getAbResultMode().isLocalMode()) {
                UnityUtil.unitySendMessage("ABTestManager", "OnInitResult", false + "");
            }
        });
    }

    /**
     * 获取实验值
     */
    public static Object getExperimentValue(String key) {
        // Returns whatever the manager holds for the key as an untyped Object, so the Unity side
        // must know the expected type.
        return AbTestManager.getInstance().get(key);
    }

    /**
     * @return 所有实验结果的JSON
     */
    public static String getAbTestData() {
        // Wraps the manager's experiment data in a JSONObject so Unity receives it as a single
        // JSON string.
        return new JSONObject(AbTestManager.getInstance().getAbTestData()).toString();
    }

    /**
     * 设置 AppsFlyer 参数
     */
    public static void setAfParams(String afStatus, String mediaSource, String campaign) {
        UnityUtil.runOnUiThread(() -> {
                    AbTestManager.getInstance().setAfParams(UnityUtil.getContext(), afStatus, mediaSource, campaign);
        });
    }

    /**
     * 设置GroupID
     *
     * @param groupId 组ID
     */
    public static void setGroupId(String groupId) {
        UnityUtil.runOnUiThread(() -> AbTestManager.getInstance().setGroupId(UnityUtil.getContext(), groupId));
    }

    /**
     * 获取GroupID
     */
    public static String getGroupId() {
        return AbTestManager.getInstance().getGroupId(UnityUtil.getContext());
    }

    /**
     * 设置Country
     *
     * @param country Country
     */
    public static void setCountry(String country) {
        UnityUtil.runOnUiThread(() -> AbTestManager.getInstance().setCountry(UnityUtil.getContext(), country));
    }

    /**
     * 获取Country
     */
    public static String getCountry() {
        return AbTestManager.getInstance().getCountry(UnityUtil.getContext());
    }

    /**
     * 合并配置数据
     */
    public static void mergeData(String configStr) {
        // Delegates to AbTestDataMerge directly on the calling thread, without the runOnUiThread
        // queuing the other setters use.
        AbTestDataMerge.mergeData(configStr);
    }

    /**
     * Tagging is queued like the other state changes, while the two tag getters below read
     * straight from the manager.
     */
    public static void dyeingTag(String tag) {
        UnityUtil.runOnUiThread(() -> AbTestManager.getInstance().dyeingTag(tag));
    }

    public static String getDyeingTag() {
        return AbTestManager.getInstance().getDyeingTag();
    }

    public static String getAllTag() {
        return AbTestManager.getInstance().getAllTag();
    }
}
