/*
 * Tracks the first activity creation and delivers a single remote-result notification per process.
 * On the first onActivityCreated, it marks the remote-request and foreground-event tasks as
 * dealable in RelyTaskManager. startWaitResult stores a listener and arms a main-thread timeout;
 * whichever comes first, markGetRemoteResult or the timeout, notifies the listener. The handler is
 * then dropped, so later results are ignored.
 */
package com.minovex.abtest.business;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.minovex.abtest.model.AbFinalData;

public class AbResultManager {

    /**
     * The holder class is initialized on the first get call, which gives one instance without
     * explicit locking.
     */
    private static class Holder {
        private static final AbResultManager singleton = new AbResultManager();
    }

    public static AbResultManager get() {
        return Holder.singleton;
    }

    /**
     * Doubles as the "not yet notified" flag: it becomes null after the first notification.
     */
    private Handler mHandler;

    private AbResultManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    private AbRemoteResultListener mAbRemoteResultListener;
    /**
     * Keeps the task release to the first created activity, although the callback fires for every
     * activity.
     */
    private boolean isFirstActivityCreate;

    private volatile boolean isInit;
    /**
     * A null application returns without setting isInit, so a later call with a real application
     * can still register.
     */
    public void init(Application application) {
        if (isInit) {
            return;
        }

        if (application == null) {
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!isFirstActivityCreate) {
                    RelyTaskManager.get().markTaskCanDeal("task_key_sdk_request_remote_data");
                    RelyTaskManager.get().markTaskCanDeal("task_key_sdk_send_foreground_event");
                    isFirstActivityCreate = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        isInit = true;
    }

    private void notifyResult(boolean hasResponse, AbFinalData finalData) {
        // The listener runs before pending callbacks are removed, e.g. a wait of 3000 ms and a
        // response at 1200 ms report true and cancel the timeout.
        if (mAbRemoteResultListener != null) {
            mAbRemoteResultListener.onResult(hasResponse, finalData);
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    public void markGetRemoteResult(boolean hasResponse, AbFinalData finalData) {
        if (mHandler == null) {
            // 结果已经通知过业务
            return;
        }
        notifyResult(hasResponse, finalData);
    }

    /**
     * On timeout, the listener receives false together with the data passed here, which is the
     * cached or asset-built data from init.
     */
    public void startWaitResult(long waitTime, AbFinalData abFinalData,  AbRemoteResultListener listener) {
        mAbRemoteResultListener = listener;
        mHandler.postDelayed(() -> {
            notifyResult(false, abFinalData);
        }, waitTime);
    }

    public interface AbRemoteResultListener {
        void onResult(boolean hasResponse, AbFinalData finalData);
    }
}
