/*
 * Sets up the local push stack once and offers static calls that schedule or cancel alarms away
 * from the calling thread. init wires the shared config, database, alarm scheduler and display
 * manager from a Config built with its fluent setters. It then prunes and reschedules stored
 * alarms in the background. The schedule and cancel calls only queue work on BackgroundExecutor,
 * so they return before the alarm state changes.
 */
package com.minovex.push.core;

import android.app.Application;

import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.core.notification.LocalPushManager;
import com.minovex.push.core.notification.Notifier;
import com.minovex.push.data.PushConfig;
import com.minovex.push.executor.BackgroundExecutor;
import com.minovex.push.local.alarm.AlarmScheduler;
import com.minovex.push.local.data.db.PushDatabase;

public class PushSdk {

    /**
     * Set only at the end of init; while it is true, later init calls return at once and the first
     * Config stays in effect.
     */
    public static boolean initialized = false;

    public static void init(Config configuration) {
        if (initialized) {
            return;
        }

        Application application = configuration.application;

        PushConfig.getInstance().init(application);
        // The database must exist before the alarm scheduler is set up, since that step is handed
        // PushDatabase.getInstance().
        PushDatabase.init(application);

        // 初始化 AlarmScheduler
        AlarmScheduler.getInstance().init(application, PushDatabase.getInstance());
        // 初始化local push manager
        LocalPushManager.getInstance().init(configuration);
        BackgroundExecutor.execute(() -> {
            // Expired alarms are removed before scheduleAll runs, so only alarms still due are
            // registered again.
            AlarmScheduler.getInstance().removeExpired();
            AlarmScheduler.getInstance().scheduleAll();
        });

        initialized = true;
    }

    public static void cancelAll() {
        BackgroundExecutor.execute(() -> AlarmScheduler.getInstance().cancelAll());

    }

    public static void cancelAlarm(final String alarmDataId) {
        BackgroundExecutor.execute(() -> AlarmScheduler.getInstance().cancel(alarmDataId));
    }

    /**
     * 请确保设置闹铃时 ，选择的时间无误。
     */
    public static void scheduleAlarm(final LocalPushData alarm) {
        BackgroundExecutor.execute(() -> AlarmScheduler.getInstance().schedule(alarm));
    }

    public static class Config {
        private final Application application;

        private Notifier notifier;
        private Integer notificationId;
        private String tag;

        private Config(Application application) {
            this.application = application;
        }

        public static Config create(Application application) {
            return new Config(application);
        }

        public Notifier getNotifier() {
            return notifier;
        }

        public Integer getNotificationId() {
            return notificationId;
        }

        public String getTag() {
            return tag;
        }

        public Config setNotifier(Notifier notifier) {
            this.notifier = notifier;
            return this;
        }

        /**
         * The int is boxed into the Integer field; if this setter is never called,
         * getNotificationId returns null.
         */
        public Config setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Config setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

}
