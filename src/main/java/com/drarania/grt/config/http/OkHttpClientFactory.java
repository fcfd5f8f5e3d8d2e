/*
 * Builders keep the base client's settings until a caller overrides them; the base client itself
 * is never handed out.
 */
package com.drarania.grt.config.http;

import okhttp3.OkHttpClient;

/**
 * One shared client; each caller builds its own from it, sharing the connection pool.
 */
public class OkHttpClientFactory {

    private static final OkHttpClient sClient = new OkHttpClient();

    public static OkHttpClient.Builder newBuilder() {
        return sClient.newBuilder();
    }
}
