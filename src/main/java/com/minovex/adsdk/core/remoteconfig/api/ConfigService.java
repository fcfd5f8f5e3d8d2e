package com.minovex.adsdk.core.remoteconfig.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ConfigService {
    /**
     * The first argument fills {productionId}. The body comes back as a raw
     * String for the caller to parse.
     */
    @GET("adconfig/v5/adconfig/production/{productionId}")
    Observable<String> fetchAdConfig(@Path("productionId") String productionId, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryParams);
}
