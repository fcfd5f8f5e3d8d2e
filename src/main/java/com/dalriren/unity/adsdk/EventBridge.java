/*
 * Routes the ad SDK's analytics events and user properties to a native analytics delegate, or to
 * Unity as JSON messages when the delegate is unavailable. The lazily created singleton makes this
 * choice once, in its constructor, by checking through reflection that the required classes and
 * methods exist. The choice then stays fixed for the life of the process. Without the delegate,
 * events go to the init callback object as SendEvent and properties go as SetEventProperty.
 */
package com.dalriren.unity.adsdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dalriren.unity.adsdk.analytcs_delegate.AdEventListener;
import com.unity3d.player.UnityPlayer;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventBridge {
    public static final String TAG = "EventBridge：";
    private AdEventListener mAdEventListener = null;
    /**
     * Double-checked locking needs volatile so other threads see a fully constructed instance once
     * it is published.
     */
    private static volatile EventBridge sInstance;

    public static EventBridge getInstance() {
        if (sInstance == null) {
            synchronized (EventBridge.class) {
                if (sInstance == null) {
                    sInstance = new EventBridge();
                }
            }
        }
        return sInstance;
    }

    private EventBridge() {
        // Only use the native analytics delegate when all its required classes and methods are present
        try {
            // These lookups only check presence. Any missing class or method leaves
            // mAdEventListener null, which selects the Unity fallback.
            Class<?> mAdEventListenerClass = Class.forName("com.dalriren.unity.adsdk.analytcs_delegate.AdEventListener");
            mAdEventListenerClass.getMethod("sendEvent", Context.class, String.class, Bundle.class);
            mAdEventListenerClass.getMethod("setEventProperty", Context.class, String.class, String.class);
            Class<?> mAnalyticsClass = Class.forName("com.drarania.unity.analytics.GameAnalytics");
            mAnalyticsClass.getMethod("send", String.class, Bundle.class, Double.class, int.class);
            mAnalyticsClass.getMethod("send", String.class, Bundle.class, int.class);
            mAnalyticsClass.getMethod("setUserProperty", String.class, String.class, int.class);
            mAdEventListener = new AdEventListener();
            Log.i(TAG, "use native analyze library success");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG, "use native analyze library fail：ClassNotFoundException：" + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.i(TAG, "use native analyze library fail：NoSuchMethodException：" + e.getMessage());
        }
    }

    public void sendEvent(Context context, String eventName, Bundle extras) {
        if (mAdEventListener != null) {
            mAdEventListener.sendEvent(context, eventName, extras);
        } else {
            sendEventTraditional(eventName, extras);
        }
    }

    /**
     * Copies every extra to a top-level JSON key, then adds eventNameKey, which overwrites an
     * extra of that name. extras must be non-null. A JSONException, for example from a NaN double,
     * is ignored and the partial object is still sent.
     */
    public void sendEventTraditional(String eventName, Bundle extras) {
        JSONObject eventRootObj = new JSONObject();
        Set<String> extraKeys = extras.keySet();
        try {
            for (String key : extraKeys) {
                eventRootObj.put(key, extras.get(key));
            }
            eventRootObj.put("eventNameKey", eventName);
        } catch (JSONException e) {

        }
        UnityPlayer.UnitySendMessage(AdSdkBridgeSettings.getInitListenerCallback(), "SendEvent", eventRootObj.toString());
    }

    public void setEventProperty(Context context, String key, String value) {
        if (mAdEventListener != null) {
            mAdEventListener.setEventProperty(context, key, value);
        } else {
            setEventPropertyTraditional(key, value);
        }
    }

    /**
     * Key and value go under fixed field names; under org.json a null value leaves its field out
     * of the JSON.
     */
    public void setEventPropertyTraditional(String key, String value) {
        JSONObject eventPropertyObj = new JSONObject();
        try {
            eventPropertyObj.put("EventPropertyKey", key);
            eventPropertyObj.put("EventPropertyValue", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(AdSdkBridgeSettings.getInitListenerCallback(), "SetEventProperty", eventPropertyObj.toString());
    }
}
