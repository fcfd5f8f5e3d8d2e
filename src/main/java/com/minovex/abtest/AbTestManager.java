/*
 * Gives the app one lazily created entry point for reading A/B test values and tags, with every
 * read delegated to a single AbDataManager and every country or group id call passed to
 * AbTestUtil. init runs at most once per successful call. Attribution values given before init are
 * buffered and replayed just after init completes. Value getters return null or the caller's
 * default until the data manager holds a computed result, and dyeing requests are always applied
 * on the main thread.
 */
package com.minovex.abtest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.minovex.abtest.business.AbDataManager;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbTestUtil;

import java.util.Map;

public class AbTestManager {

    private final AbDataManager dataManager = new AbDataManager();
    /**
     * Set only after dataManager.init returns, so if checkNecessaryParams throws, the flag stays
     * false and init can be called again.
     */
    private volatile boolean isInit;
    private static AbTestManager instance;
    private final Handler handler;
    /**
     * Buffered attribution values in the order status, media source, campaign; non-null only
     * between a pre-init setAfParams call and init.
     */
    String[] afParam;

    private AbTestManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance on first use; the lock is taken only while no instance exists yet.
     */
    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized(AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called off the main thread, this returns before the tag is applied, because the work is
     * posted to the main looper.
     */
    public void dyeingTag(String tag) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dataManager.dyeingAbTest(tag);
        } else {
            handler.post(() -> dataManager.dyeingAbTest(tag));
        }
    }

    /**
     * Returns null both when no result has been computed yet and when the key is absent.
     */
    public Object get(String key) {
        Map<String, Object> map = dataManager.getData();
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    public Map<String, Object> getAbTestData() {
        return dataManager.getData();
    }

    public String getAllTag() {
        return dataManager.getAllTag();
    }

    public String getCountry(Context context) {
        return AbTestUtil.getCountry(context);
    }

    public String getDyeingTag() {
        return dataManager.getDyeingTag();
    }

    public float getFloat(String key, float defaultValue) {
        Map<String, Object> map = dataManager.getData();
        if (map == null) {
            return defaultValue;
        }
        Object obj = map.get(key);
        if (obj == null) {
            return defaultValue;
        }
        // Any Number is accepted and widened or narrowed, e.g. an Integer 3 yields 3.0f.
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        } else {
            return defaultValue;
        }
    }

    public String getGroupId(Context context) {
        return AbTestUtil.getGroupId(context);
    }

    public int getInt(String key, int defaultValue) {
        Map<String, Object> map = dataManager.getData();
        if (map == null) {
            return defaultValue;
        }
        Object obj = map.get(key);
        if (obj == null) {
            return defaultValue;
        }
        // Only an Integer matches, so a stored Long or Double such as 3.0 returns defaultValue.
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else {
            return defaultValue;
        }
    }

    public String getString(String key) {
        Map<String, Object> map = dataManager.getData();
        if (map == null) {
            return null;
        }
        // The value is cast directly, so a non-String value under this key throws
        // ClassCastException.
        return (String) map.get(key);
    }

    public void init(@NonNull AbInitParams initParams) {
        if (isInit) {
            return;
        }
        AbTestLog.setShowLog(initParams.isShowLog());
        initParams.checkNecessaryParams();
        dataManager.init(initParams);
        // The flag is set before the replay so that setAfParams forwards to the data manager
        // instead of buffering again.
        isInit = true;
        if (afParam != null && afParam.length == 3) {
            setAfParams(initParams.getContext(), afParam[0], afParam[1], afParam[2]);
            afParam = null;
        }
    }

    /**
     * Before init, only the latest call is kept; each call overwrites the buffered triple.
     */
    public void setAfParams(Context context, String afStatus, String mediaSource, String campaign) {
        if (isInit) {
            dataManager.setAfParams(context, afStatus, mediaSource, campaign);
        } else {
            afParam = new String[]{afStatus, mediaSource, campaign};
        }
    }

    public void setCountry(Context context, String country) {
        AbTestUtil.setCountry(context, country);
    }

    public void setGroupId(Context context, String groupId) {
        AbTestUtil.setGroupId(context, groupId);
    }

    /**
     * Receives exceptions caught while init merges cached and bundled config.
     */
    public interface ExceptionCallback {
        void exception(Exception exception);
    }

    /**
     * The data manager uses this to publish group id and country as user properties and the
     * current tags as event properties.
     */
    public interface EventCallback {
        void sendEvent(String eventName, Bundle params);

        void setUserProperty(String key, String value);

        void setEventProperty(String key, String value);
    }

    /**
     * Invoked with the remote result's success flag after a non-local init, once the response
     * arrives or the wait times out.
     */
    public interface AbResultCallback {
        void onResult(boolean result);
    }

}
