/*
 * Runs the remote config fetch on a background thread and hands a merged result to AbResultManager
 * on the main thread. doInBackground reads the server URL, builds a GET request, parses the reply
 * as AbFullConfig, merges it with the current result, and writes both the merged result and the
 * raw reply to files. Every failure path returns null, and onPostExecute passes on only a non-null
 * result.
 */
package com.minovex.abtest.business;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbFullConfig;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbTestUtil;
import com.minovex.abtest.util.IOUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the A/B server (manifest meta-data com.minovex.abtest.SERVER_URL) for the full config, with
 * the user's fields and the cached version code as query parameters. The answer, a config in the
 * same form as the default config file, is merged over the current result and cached; then the
 * result is marked as got. On failure nothing is marked, so the wait ends by timeout.
 * params: AbInitParams, AbFinalData.
 */
class AbRequestTask extends AsyncTask<Object, Void, AbFinalData> {

    /**
     * Key of the application meta-data entry that doInBackground reads the URL from.
     */
    static final String META_SERVER_URL = "com.minovex.abtest.SERVER_URL";

    @Override
    protected AbFinalData doInBackground(Object... params) {
        // execute must get exactly these two arguments in this order, because the casts run before
        // the try and a mismatch is not turned into a null result.
        AbInitParams initParams = (AbInitParams) params[0];
        AbFinalData abFinalData = (AbFinalData) params[1];
        Context context = initParams.getContext();
        try {
            // metaData is null when the manifest has no meta-data at all, hence the null check
            // next.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String serverUrl = metaData == null ? null : metaData.getString(META_SERVER_URL);
            if (TextUtils.isEmpty(serverUrl)) {
                AbTestLog.log("no A/B server url, stop request");
                return null;
            }
            // HttpUrl.get throws on a malformed URL, which ends in the catch below. versionCode is
            // the one saved after the last cached config, or 0 before any was saved.
            HttpUrl url = HttpUrl.get(serverUrl).newBuilder()
                    .addQueryParameter("productionId", initParams.getProductionId())
                    .addQueryParameter("groupId", initParams.getGroupId())
                    .addQueryParameter("country", AbTestUtil.getCountry(context))
                    .addQueryParameter("af_status", AbTestUtil.getStringValue(context, "abtest-af_status"))
                    .addQueryParameter("media_source", AbTestUtil.getStringValue(context, "abtest-media_source"))
                    .addQueryParameter("campaign", AbTestUtil.getStringValue(context, "abtest-campaign_id"))
                    .addQueryParameter("versionCode", String.valueOf(AbTestUtil.getLongValue(context, "abtest-v4_15-config-vcode", 0)))
                    .build();
            // A fresh client is made for each run, with 30-second connect and read timeouts. A
            // timeout throws and ends in the catch.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            String body;
            // The try-with-resources closes the response on every path, including the early return
            // on a non-success code.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    AbTestLog.log("request fail, code: " + response.code());
                    return null;
                }
                // string() reads the whole body before the response is closed.
                body = response.body().string();
            }
            // Empty or unparsable JSON gives null here, which is logged and ends the task.
            AbFullConfig abFullConfig = AbFullConfig.getFromJson(AbDataManager.getGson(), body);
            if (abFullConfig == null) {
                AbTestLog.log("remote config invalid: " + body);
                return null;
            }
            AbFinalData finalData = AbFinalData.mergeFullConfigData(abFinalData, abFullConfig, context);
            // The merged result is saved whether or not this write works. The version code is
            // updated only when the raw config was written, so the versionCode sent next names the
            // config last written successfully.
            IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCache", AbDataManager.getGson().toJson(finalData));
            if (IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCacheConfig", body)) {
                AbTestUtil.setLongValue(context, "abtest-v4_15-config-vcode", abFullConfig.getVersionCode());
            }
            return finalData;
        } catch (Exception e) {
            AbTestLog.log("request fail: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(AbFinalData finalData) {
        // Runs on the main thread, so markGetRemoteResult is called there.
        if (finalData != null) {
            AbResultManager.get().markGetRemoteResult(true, finalData);
        }
    }
}
