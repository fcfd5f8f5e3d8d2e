// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase's delivery service).
// Firebase hands the app's service an Intent: a data message (action
// com.google.android.c2dm.intent.RECEIVE, the data as extras) or a new token (action
// com.google.firebase.messaging.NEW_TOKEN, extra "token"). Here the example and the tests start the
// service with such an Intent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The Intent is handled at once on the thread that runs onStartCommand, the main
            // thread, whereas Firebase calls onMessageReceived and onNewToken on a background
            // thread.
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
