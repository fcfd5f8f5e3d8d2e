/*
 * Receives a local push alarm and hands its push id to AlarmScheduler on the background thread.
 */
package com.minovex.push.local.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minovex.push.executor.BackgroundExecutor;

/**
 * The alarm of a local push (manifest receiver); the push is shown on the background thread.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        // goAsync keeps the broadcast alive after onReceive returns; finish in the finally block
        // releases it even when onAlarm throws.
        PendingResult result = goAsync();
        BackgroundExecutor.execute(() -> {
            try {
                AlarmScheduler.getInstance().onAlarm(id);
            } finally {
                if (result != null) {
                    result.finish();
                }
            }
        });
    }
}
