/*
 * Sends accepted analytics events to an HTTP endpoint. track turns the event into a JSON string on
 * the caller's thread and then queues the POST on WorkerThread. post looks up the URL in the app
 * manifest on each call, adds whichever credential headers are set, and logs any failure instead
 * of throwing. User properties are held in a concurrent map and merged into every event body built
 * after they are set.
 */
package com.drarania.analyze.l;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drarania.analytics.common.LogLevel;
import com.drarania.analyze.BaseTracker;
import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.j.WorkerThread;
import com.drarania.analyze.m.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The internal (LEARNINGS) tracker: posts each event as JSON to the analytics server named by the
 * manifest meta-data com.drarania.unity.analyze.SERVER_URL, on WorkerThread. The product id, api key
 * and secret go as request headers.
 */
public class LearningsTracker extends BaseTracker {
    private static final String TAG = "LearningsTracker";
    private static final String SERVER_URL = "com.drarania.unity.analyze.SERVER_URL";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Context context;
    private final String productId;
    private final String secret;
    private final String apiKey;
    /**
     * Concurrent because setUserProperty and toJson may run on different threads. While the map is
     * empty, the user_properties field is left out of the body.
     */
    private final Map<String, String> userProperties = new ConcurrentHashMap<>();
    /**
     * One client serves all posts, so its connections are reused from event to event.
     */
    private final OkHttpClient client = new OkHttpClient();

    public LearningsTracker(Context context, String productId, String secret, String apiKey) {
        this.context = context;
        this.productId = productId;
        this.secret = secret;
        this.apiKey = apiKey;
    }

    @NonNull
    @Override
    public String getProviderName() {
        return AttributionPlatform.LEARNINGS.getName();
    }

    @Override
    public void track(@NonNull AnalyticsEvent event) {
        if (!shouldTrack(event)) {
            return;
        }
        try {
            // Built now, so later changes to the event's bundle don't reach the post.
            String body = toJson(event).toString();
            WorkerThread.post(() -> post(body));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log(LogLevel.INFO, getProviderName(), event);
        }
        super.track(event);
    }

    /**
     * Kept and sent with every later event.
     */
    @Override
    public void setUserProperty(String key, String value) {
        // A null key is ignored. A null value removes the key, so it stops being sent with later
        // events.
        if (key == null) {
            return;
        }
        if (value == null) {
            userProperties.remove(key);
        } else {
            userProperties.put(key, value);
        }
    }

    private JSONObject toJson(AnalyticsEvent event) throws JSONException {
        JSONObject params = new JSONObject();
        Bundle bundle = event.getParams();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // JSONObject.wrap converts Bundle values, for example arrays and collections into
                // JSON arrays. Values it cannot wrap come back null, and putting null leaves the
                // key out.
                params.put(key, JSONObject.wrap(bundle.get(key)));
            }
        }
        JSONObject json = new JSONObject();
        json.put("name", event.getEventName());
        json.put("params", params);
        // ses_id is copied to the top level of the body and also stays inside params.
        if (bundle != null && bundle.containsKey("ses_id")) {
            json.put("ses_id", bundle.getString("ses_id"));
        }
        // When present, the numeric value is converted to a double before it goes into the body.
        if (event.getNumericValue() != null) {
            json.put("value", event.getNumericValue().doubleValue());
        }
        json.put("product_id", productId);
        if (!userProperties.isEmpty()) {
            // Copies the properties as they are when the body is built, so later changes don't
            // reach an event already queued.
            json.put("user_properties", new JSONObject(userProperties));
        }
        return json;
    }

    /**
     * Reads the application meta-data on every call. A missing meta-data bundle, a missing key or
     * a failed package lookup all give null.
     */
    private String serverUrl() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void post(String body) {
        // The URL is looked up here, on the worker thread, at send time rather than when the
        // tracker is built.
        String url = serverUrl();
        // Covers both null and empty strings; the event is dropped, not retried.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no " + SERVER_URL + " set, event not sent");
            return;
        }
        try {
            Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(body, JSON));
            // Each header is added only when its value is non-null.
            if (productId != null) {
                request.header("Product-Id", productId);
            }
            if (apiKey != null) {
                request.header("Api-Key", apiKey);
            }
            if (secret != null) {
                request.header("Secret", secret);
            }
            // execute blocks this worker thread until the server answers. try-with-resources
            // closes the response body.
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    Log.w(TAG, "event not accepted: " + response.code());
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "event not sent", e);
        }
    }
}
