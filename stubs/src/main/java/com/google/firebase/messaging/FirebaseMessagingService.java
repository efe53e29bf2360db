// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): FirebaseMessagingService.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives push messages. The push server is not rebuilt: a message is delivered by starting the
 * subclass declared in the manifest with an Intent whose String extras are the message:
 * <ul>
 * <li>"from": the sender (RemoteMessage.getFrom()), optional;</li>
 * <li>"notification_body": the body of the notification payload
 * (RemoteMessage.getNotification().getBody()), optional; without it getNotification() is null;</li>
 * <li>every other extra: one entry of RemoteMessage.getData().</li>
 * </ul>
 * Each start turns the intent into a RemoteMessage, calls onMessageReceived on the main thread
 * and stops the service for that start.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread; Firebase calls onMessageReceived on a background thread.
        onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
