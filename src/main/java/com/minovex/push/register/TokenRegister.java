/*
 * Sends a device's push token and app details to a registration endpoint over HTTP, synchronously
 * on the calling thread. registerToken returns early when push is disabled, when PushConfig
 * reports the data unchanged, or when luid is empty. Otherwise it builds a JSON body, signs the
 * body with the secret and a timestamp, and posts it with credential headers. On a successful
 * response it stores the data in PushConfig, so an identical later call is skipped; failures are
 * only logged.
 */
package com.minovex.push.register;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.push.PushSdk;
import com.minovex.push.data.PushConfig;
import com.minovex.push.data.PushRequestData;
import com.minovex.push.http.HttpClientProvider;
import com.minovex.push.util.PushLogger;
import com.minovex.push.util.SignUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class TokenRegister {

    /**
     * When true, request and response bodies are logged by the HTTP interceptor; when false,
     * nothing is logged.
     */
    private final boolean debugLogging;

    public TokenRegister(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public void registerToken(PushRequestData requestData) {
        if (!PushConfig.getInstance().isEnabled()) {
            PushLogger.log("push is disable, skip request");
            return;
        }

        // Compares against the data saved after the last successful call; only success updates it,
        // so a failed registration is tried again on the next call.
        if(!PushConfig.getInstance().isDataChanged(requestData)) {
            PushLogger.log("data no change skip request");
            return;
        }

        PushLogger.log("request remote, request data:" + requestData.toString());

        if(TextUtils.isEmpty(requestData.getLuid())) {
            PushLogger.log("request remote, request fail not set luid");
            return;
        }

        // BODY level also logs every header, including the key and sign headers.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        if (debugLogging) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        // A new client is built on each call; the 15-second connect and 30-second read and write
        // timeouts limit how long execute can block.
        OkHttpClient client = HttpClientProvider.newBuilder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        JSONObject requestJsonObject = new JSONObject();

       // A failing put is only printed, and the body is still sent with whatever fields were added
       // before the failure.
       try {
           requestJsonObject.put("os_version", Build.VERSION.SDK_INT);
           requestJsonObject.put("token", requestData.getToken());
           requestJsonObject.put("country", requestData.getCountry());
           requestJsonObject.put("luid", requestData.getLuid());
           requestJsonObject.put("timezone", requestData.getTimezone());
           requestJsonObject.put("sdk_version", requestData.getSdkVersion());
           requestJsonObject.put("app_version", requestData.getAppVersion());
           requestJsonObject.put("lan", requestData.getLanguage());
           requestJsonObject.put("platform", requestData.getPlatform());

       }catch (Exception e) {
           e.printStackTrace();
       }

        // Seconds since the epoch; the same value goes into the sign input and the req-ts header,
        // so the two must stay in step.
        int requestTimestamp = (int) (System.currentTimeMillis()/1000);
        String requestBodyStr = requestJsonObject.toString();
        // The sign input is the exact body string sent, followed by the secret and the timestamp;
        // for example, body {}, secret s and timestamp 100 give {}s100.
        String sign =  SignUtils.sign(requestBodyStr + requestData.getSecret() + requestTimestamp);

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), requestBodyStr);

        Request request = new Request.Builder()
                .post(requestBody)
                .addHeader("production-id", requestData.getProductionId())
                .addHeader("hermes-api-key", requestData.getApiKey())
                .addHeader("hermes-sign", sign)
                .addHeader("hermes-req-ts", requestTimestamp + "")
                .addHeader("User-Agent", "android/" + Build.VERSION.SDK_INT + " " + requestData.getPackageName() + "/" + requestData.getAppVersion())
                .url(getRegisterUrl())
                .build();

        try {
            // Network errors and timeouts land in the catch below and are only logged, so callers
            // get no result either way.
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body == null) {
                PushLogger.log("token register fail body is null");
                return;
            }

            // Only a 2xx response saves the request data; error responses leave the stored data as
            // it was.
            if(response.isSuccessful()) {
                PushLogger.log("token register successful :" + body.string());
                PushConfig.getInstance().saveRequestData(requestData);
            }else {
                PushLogger.log("token register fail :" + body.string());
            }

        } catch (Exception e) {
            PushLogger.log("token register fail :" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The manifest meta-data com.drarania.unity.push.TOKEN_REGISTER_URL, else the production URL.
     */
    private static String getRegisterUrl() {
        // Reads the URL from the application's manifest meta-data; a lookup failure is printed,
        // and the built-in address is used instead.
        try {
            Context context = PushSdk.getContext();
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && !TextUtils.isEmpty(metaData.getString("com.drarania.unity.push.TOKEN_REGISTER_URL"))) {
                return metaData.getString("com.drarania.unity.push.TOKEN_REGISTER_URL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "https://push-api.example/hermes/v1/token_register";
    }
}
