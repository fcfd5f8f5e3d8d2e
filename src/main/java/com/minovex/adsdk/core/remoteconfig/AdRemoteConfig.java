/*
 * Fetches the ad configuration for the production id and stores it only when the server's config
 * id differs from the one saved on the device. requestConfig builds headers and query parameters
 * from the SDK configuration and calls the service. An RxJava map step then parses the reply,
 * compares config ids and, on a change, updates the in-memory cache, the config file and the saved
 * id. Both the work and the callback run on the io scheduler, so callers get onSuccess or onError
 * on a background thread.
 */
package com.minovex.adsdk.core.remoteconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minovex.adsdk.MinovexAdConfig;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.cache.RemoteConfigCache;
import com.minovex.adsdk.core.remoteconfig.api.ConfigService;
import com.minovex.adsdk.storage.StorageManager;
import com.minovex.adsdk.util.ConfigIdUtil;
import com.minovex.adsdk.util.DeviceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

public class AdRemoteConfig extends AbsRemoteConfig{

    public AdRemoteConfig(MinovexAdConfig config){
        super(config);
    }

    @Override
    File getConfigFile() {
        return new File(StorageManager.getInstance().getConfigPath(getConfig().getContext()));
    }

    @Override
    public void requestConfig(RemoteConfigCallback callback) {
        // Delegates with an empty map, so only the built query parameters are sent.
        requestConfig(new HashMap<>(), callback);
    }

    /**
     * The extra parameters go beside the request's own query parameters.
     */
    @SuppressLint("CheckResult")
    public void requestConfig(Map<String, String> extraParams, RemoteConfigCallback callback) {

        ConfigService configService = createApi();
        Map<String, String> queryParams = buildQueryParams();
        // Extras are merged after the built parameters, so an extra with the same key, such as
        // configId, replaces the built value. A null map throws here, before any request is made.
        queryParams.putAll(extraParams);

        configService.fetchAdConfig(getProductionId(), buildHeaders(), queryParams)
                .map(resultJson -> {
                    JSONObject jsonObj = new JSONObject(resultJson);

                    // getJSONObject and getString throw JSONException when "data" or its
                    // "configId" is missing, which reaches onError as code "1".
                    JSONObject dataJsonObj = jsonObj.getJSONObject("data");

                    String dataJson = dataJsonObj.toString();

                    if (LogUtil.isShowLog()) {
                        LogUtil.i("AbsRemoteConfig_AdRemoteConfig", "getRemoteAdConfig: " + dataJson);
                    }
                    String jsonConfigId = dataJsonObj.getString("configId");

                    RemoteConfigResult result = new RemoteConfigResult();
                    result.setDataJson(dataJson);

                    //jsonConfigId与本地configId对比
                    String myConfigId = ConfigIdUtil.getConfigId(getConfig().getContext());

                    // TextUtils.equals treats two nulls as equal. With no id saved yet and a
                    // fetched id "a1", the values differ, so the config counts as changed and is
                    // stored.
                    boolean sameConfig = TextUtils.equals(myConfigId, jsonConfigId);
                    if (sameConfig) { //配置相同
                        //不需要缓存
                        if (LogUtil.isShowLog()) {
                            LogUtil.i("AbsRemoteConfig_AdRemoteConfig", "getRemoteAdConfig not change, configId: " + jsonConfigId);
                        }
                        result.setChangedJson(false);
                        return result;
                    }

                    // The order is cache, then file, then configId. An IOException from saveConfig
                    // reaches onError as code "2" with the configId not yet saved, so the next
                    // fetch writes the file again.
                    RemoteConfigCache.saveAdConfig(dataJsonObj);
                    result.setChangedJson(true);
                    saveConfig(dataJson);
                    //保存config id
                    ConfigIdUtil.saveConfigId(getConfig().getContext(), jsonConfigId);
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onError(toErrorInfo(throwable));
                    }
                });

    }

    Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        // For example, Android version 13, package app.pkg and app version 2.1 give "Android/13
        // app.pkg/2.1".
        headers.put("User-Agent", "Android/" + getConfig().getAndroidVersion() + " " + getConfig().getPackageName() + "/" + getConfig().getAppVersion());
        return headers;
    }

    Map<String, String> buildQueryParams() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("configId", getConfigId());
        queryParams.put("appVersion", getConfig().getAppVersion());
        queryParams.put("country", getConfig().getCountry());
        queryParams.put("adTestGroupId", getConfig().getAdTestGroupId());
        queryParams.put("installTime", String.valueOf(getConfig().getInstallTime()));
        queryParams.put("mediaSource", getConfig().getMediaSource());
        queryParams.put("campaignId", getConfig().getCampaignId());
        queryParams.put("afStatus", getConfig().getAfStatus());
        queryParams.put("device", getConfig().getDevice());
        queryParams.put("advertisingId", getConfig().getAdvertisingId());
        // The RAM reading is cast to int and sent only when positive, so a zero or negative value
        // leaves the ram key out.
        int ram = (int) DeviceUtil.getRam(getConfig().getContext());
        if (ram > 0) {
            queryParams.put("ram", String.valueOf(ram));
        }
        queryParams.put("osVersion", String.valueOf(DeviceUtil.getOsVersion()));
        return queryParams;
    }
}
