/*
 * Builds the Retrofit ConfigService that fetches the remote config. It uses one OkHttp client,
 * RxJava2 call adapters, and a scalars converter so response bodies arrive as plain strings. The
 * base URL is read from the app's manifest meta-data each time create runs.
 */
package com.minovex.adsdk.core.config.remoteconfig.api;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.minovex.adsdk.MinovexAdConfig;
import com.minovex.adsdk.core.remoteconfig.api.ConfigService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the ad config API. The server is the manifest meta-data com.minovex.adsdk.CONFIG_URL.
 */
public class ConfigServiceFactory {

    public static final String CONFIG_URL_KEY = "com.minovex.adsdk.CONFIG_URL";
    /**
     * Used when the manifest names no server.
     */
    private static final String DEFAULT_CONFIG_URL = "https://adconfig.example/";
    private static final ConfigServiceFactory instance = new ConfigServiceFactory();

    public static ConfigServiceFactory getInstance() {
        return instance;
    }

    public ConfigService create(MinovexAdConfig config) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // With isDebug, full request and response bodies are logged.
        if (config.isDebug()) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(config))
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ConfigService.class);
    }

    private String getBaseUrl(MinovexAdConfig config) {
        try {
            // Looked up for the config's package name. A missing package, no meta-data bundle or
            // no such key all fall back to the default URL. Retrofit requires the base URL to end
            // with '/'.
            ApplicationInfo info = config.getContext().getPackageManager()
                    .getApplicationInfo(config.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String url = metaData == null ? null : metaData.getString(CONFIG_URL_KEY);
            return url == null ? DEFAULT_CONFIG_URL : url;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CONFIG_URL;
        }
    }
}
