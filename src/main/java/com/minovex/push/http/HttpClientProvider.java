/*
 * newBuilder copies the shared client's settings; changes made on a builder leave that client
 * unchanged.
 */
package com.minovex.push.http;

import okhttp3.OkHttpClient;

/**
 * Every client built here shares one connection pool and dispatcher.
 */
public class HttpClientProvider {

    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient.Builder newBuilder() {
        return client.newBuilder();
    }
}
