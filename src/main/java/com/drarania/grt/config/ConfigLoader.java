/*
 * Fetches the SDK's remote configuration over HTTP. The constructor builds its own OkHttp client
 * and works out the endpoint once. fetchConfig then makes a blocking GET for each call and unwraps
 * the response envelope, returning only its "data" object. Every failure is thrown as an exception
 * rather than returned as null, and ConfigManager sorts those exceptions into error codes.
 */
package com.drarania.grt.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.drarania.grt.GrtConfig;
import com.drarania.grt.config.http.OkHttpClientFactory;
import com.drarania.grt.util.LogUtils;
import com.drarania.grt.util.MetaDataUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class ConfigLoader {

    private final String baseUrl;
    private final OkHttpClient client;

    public ConfigLoader(GrtConfig config) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> LogUtils.log(
                "GRT_ConfigLoader", "getRemoteConfig: " + message));
        // The interceptor logs headers only. The body is logged separately in fetchConfig, and
        // only when LogUtils is enabled.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        client = OkHttpClientFactory.newBuilder()
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The test flag chooses only the host, a manifest setting. The path is the same in both
        // environments.
        Bundle metaData = MetaDataUtils.get(config.getContext());
        // Meta-data in the app's manifest can override each host. When a key is absent, the
        // built-in default for that environment is used.
        baseUrl = (config.isTestEnvironment() ? metaData.getString("com.drarania.grt.TEST_HOST", "https://api-test.service.example") : metaData.getString("com.drarania.grt.HOST", "https://api.service.example")) + "/grt/v1/sdk/configs";
    }

    /**
     * Throws on any transport, HTTP, JSON or status failure. A non-empty currVersion is sent as
     * "version", so a first fetch with the empty saved version leaves it out.
     */
    public JSONObject fetchConfig(String productionId, String currVersion)
            throws Throwable {
        HttpUrl.Builder builder = HttpUrl.parse(baseUrl)
                .newBuilder();
        builder.addQueryParameter("productionId", productionId);
        if (!TextUtils.isEmpty(currVersion)) {
            builder.addQueryParameter("version", currVersion);
        }
        String url = builder.build()
                .toString();
        Request request = new Request.Builder().url(url)
                .build();
        Response response = client.newCall(request)
                .execute();
        // Non-2xx responses are closed here and rethrown as IOException, which buildError maps to
        // code "0".
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new IOException("response body is null");
            }
            // string() reads and closes the body, so it can be called only once.
            String body = responseBody.string();
            if (TextUtils.isEmpty(body)) {
                throw new IOException("response body to string is null");
            }
            if (LogUtils.isEnabled()) {
                LogUtils.log("GRT_ConfigLoader", "getRemoteConfig: " + body);
            }

            JSONObject jsonObj = new JSONObject(body);
            // A missing "status", "code" or "data" key throws JSONException, which maps to code
            // "1". A non-zero code becomes an IOException.
            JSONObject status = jsonObj.getJSONObject("status");
            int code = status.getInt("code");
            if (code == 0) {
                return jsonObj.getJSONObject("data");
            } else {
                throw new IOException("status not successful");
            }
        } else {
            response.close();
            throw new IOException("response not successful");
        }
    }

}
