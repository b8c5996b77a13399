// Stand-in for Firebase Cloud Messaging's service: each MESSAGING_EVENT intent is handled off the
// main thread, a new token reaching onNewToken, a message onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import push.PushMessage;

public class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(PushMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent.getStringExtra("token");
        FirebaseMessaging.getInstance().executor.execute(() -> {
            if (token != null) {
                onNewToken(token);
            } else {
                onMessageReceived(new PushMessage(intent.getExtras()));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
