/*
 * Receives Firebase Cloud Messaging messages, stores those that carry a data payload as
 * notification rows, and shows each as a system notification that opens MainActivityMenu.
 * onMessageReceived reads the tipo and texto keys and stamps the current time. It then adds url
 * for "info", or folio and mensaje for "cambioEstado", saves the row when tipo is present, and
 * calls sendNotification with texto. A message with only a notification payload is logged and
 * nothing else happens.
 */
package com.zenveza.meridamovil2.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenveza.meridamovil2.MainActivityMenu;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.notification;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //PARSEAR DATOS ENVIADOS
        if (remoteMessage.getData().size() > 0) {
            //GUARDAR INFORMACION
            notification nNot = new notification(getApplicationContext());
            nNot.setTipo(remoteMessage.getData().get("tipo"));
            nNot.setTexto(remoteMessage.getData().get("texto"));
            // The time is stored as whole seconds since the Unix epoch and cast to int, so the
            // milliseconds are dropped; for example, 12,345 ms becomes 12.
            long unixTime = System.currentTimeMillis() / 1000L;
            nNot.setFecha((int) (unixTime));
            // getTipo() returns whatever "tipo" held, null when the message has no "tipo".
            if ("info".equals(nNot.getTipo())) {
                nNot.setUrl(remoteMessage.getData().get("url"));
            } else if ("cambioEstado".equals(nNot.getTipo())) {
                try{
                    // Integer.parseInt throws on a missing or non-numeric folio; the exception is
                    // swallowed, so setFolio is simply not called while mensaje is still read.
                    nNot.setFolio(Integer.parseInt(remoteMessage.getData().get("folio")));
                }catch (Exception e){

                }
                nNot.setMensaje(remoteMessage.getData().get("mensaje"));
            }
            // The notifications list has rows only for a tipo; a message without one is only shown.
            if (nNot.getTipo() != null) {
                nNot.save();
            }

            sendNotification(remoteMessage.getData().get("texto"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Builds one notification whose tap reopens MainActivityMenu with FLAG_ACTIVITY_CLEAR_TOP; the
     * PendingIntent is FLAG_ONE_SHOT, so it can be used only once.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivityMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_flor)
                        .setContentTitle("Mérida Movil")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the builder's channelId must name a registered channel or
            // nothing is shown; registering an existing id again does not change its importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        Notification not=notificationBuilder.build();
        // The notification id is always 0, so each new message replaces the one still showing
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, not);
    }
}
