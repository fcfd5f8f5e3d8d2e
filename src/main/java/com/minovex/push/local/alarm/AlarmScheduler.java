/*
 * Keeps PushDatabase rows and AlarmManager alarms in step for local pushes. schedule stores a
 * push, then arms it. The alarm reaches AlarmReceiver, which calls onAlarm to show the push
 * through PushDisplayManager and then re-arm or delete it. init must run before any other call,
 * since every method uses the stored application and database.
 */
package com.minovex.push.local.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.display.PushDisplayManager;
import com.minovex.push.local.data.db.PushDatabase;

/**
 * Keeps each local push in PushDatabase and one AlarmManager alarm per push id; AlarmReceiver
 * gets the alarm. Called on the background thread.
 */
public class AlarmScheduler {

    private static final AlarmScheduler instance = new AlarmScheduler();

    private Application application;
    private PushDatabase database;

    public static AlarmScheduler getInstance() {
        return instance;
    }

    public void init(Application application, PushDatabase database) {
        this.application = application;
        this.database = database;
    }

    /**
     * Stores the push and arms its alarm; a push with the same id is replaced.
     */
    public void schedule(LocalPushData data) {
        database.save(data);
        arm(data);
    }

    /**
     * Re-arms every stored push, each at the catch-up time that arm works out.
     */
    public void scheduleAll() {
        for (LocalPushData data : database.getAll()) {
            arm(data);
        }
    }

    /**
     * Drops the one-off pushes whose time has passed.
     */
    public void removeExpired() {
        // Only rows are removed; should an alarm for one still go off, onAlarm finds no row and
        // returns.
        for (LocalPushData data : database.getAll()) {
            if (!data.isRepeat() && data.getAlarmTime() < System.currentTimeMillis()) {
                database.delete(data.getId());
            }
        }
    }

    public void cancel(String id) {
        // Cancelling works because getPendingIntent rebuilds an equal intent for the same id.
        getAlarmManager().cancel(getPendingIntent(id));
        database.delete(id);
    }

    public void cancelAll() {
        for (LocalPushData data : database.getAll()) {
            cancel(data.getId());
        }
    }

    /**
     * The alarm of a push went off: show one of its contents, then arm its next repeat or drop it.
     */
    void onAlarm(String id) {
        LocalPushData data = database.get(id);
        // An alarm for an id already cancelled or removed shows nothing.
        if (data == null) {
            return;
        }
        data.pickContent();
        PushDisplayManager.getInstance().showPush(application, "local", data);
        if (data.isRepeat() && data.getRepeatInterval() > 0) {
            // The next time counts from the scheduled time, not from now, so firings stay on the
            // original grid. arm runs before save so any catch-up it makes is stored too.
            data.setAlarmTime(data.getAlarmTime() + data.getRepeatInterval());
            arm(data);
            database.save(data);
        } else {
            database.delete(id);
        }
    }

    /**
     * A repeating push whose time has passed moves on to its next time to come.
     */
    private void arm(LocalPushData data) {
        long now = System.currentTimeMillis();
        if (data.isRepeat() && data.getRepeatInterval() > 0 && data.getAlarmTime() <= now) {
            // Example: alarm 1000, interval 300, now 1700 gives missed = 700 / 300 + 1 = 3, so the
            // next time is 1900. A time equal to now moves on by one interval.
            long missed = (now - data.getAlarmTime()) / data.getRepeatInterval() + 1;
            data.setAlarmTime(data.getAlarmTime() + missed * data.getRepeatInterval());
        }
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, data.getAlarmTime(), getPendingIntent(data.getId()));
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The request code is always 0, but the per-id data URI makes intents for different ids
     * unequal. Each push therefore gets its own PendingIntent and alarm, while one id always maps
     * to the same one.
     */
    private PendingIntent getPendingIntent(String id) {
        Intent intent = new Intent(application, AlarmReceiver.class)
                .setData(Uri.fromParts("push", id, null))
                .putExtra("id", id);
        return PendingIntent.getBroadcast(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
