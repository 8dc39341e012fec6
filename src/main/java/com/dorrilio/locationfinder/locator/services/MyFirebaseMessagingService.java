/*
 * Handles incoming Firebase Cloud Messaging traffic and logs new tokens. For a message with a data
 * payload, its "event" value drives the work: for "kid_matched" the "data" value is saved through
 * PrefsHelper. A runnable posted to the main looper then re-broadcasts recognised events under the
 * action BROADCAST_FILTER_FIREBASE. Separately, any notification payload is shown as a heads-up
 * notification on a fixed channel.
 */
package com.dorrilio.locationfinder.locator.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorrilio.locationfinder.locator.R;

import app.data.PrefsHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
        Log.d("pa_fbs", "MyFirebaseMessagingService");
    }

    @Override
    public void onNewToken(String newToken) {
        // The token is only logged here. It is neither stored nor sent anywhere.
        Log.d("pa_fbs","onNewToken: " + newToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();


        Log.d("pa_fbs","onMessageReceived");


        // A message without data skips event handling entirely, but its notification part is still
        // processed below.
        if (remoteMessage.getData().size() > 0) {


            String event = remoteMessage.getData().get("event");
            if (event != null) {
                Log.d("pa_fbs", "event: " + event);
                if (event.equals("kid_matched")) {
                    String data = remoteMessage.getData().get("data");
                    // The save is called here on the delivering thread, before the main-thread
                    // post, so it is issued ahead of the broadcast. The saved value may be null if
                    // the message has no "data" key.
                    PrefsHelper.getInstance(getApplicationContext()).saveData(data);
                }

                // The lambda captures event and remoteMessage, so the posted runnable reads the
                // same message even after this method has returned.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Log.d("pa_fbs", "event came: " + event);


                    if (event.equals("kid_matched")) {
                        String data = remoteMessage.getData().get("data");
                        sendBroadcast(new Intent("BROADCAST_FILTER_FIREBASE").putExtra("event", event));

                    } else if (event.equals("kid_code_updated")) {

                        String code = remoteMessage.getData().get("code");
                        String expires = remoteMessage.getData().get("expires");

                        Log.d("pa_fbs", String.format("code değişti %s %s %s", code, expires, event));

                        // A code update is broadcast only when both code and expires are present.
                        // Otherwise the event is just logged and dropped.
                        if (code != null && expires != null) {
                            sendBroadcast(new Intent("BROADCAST_FILTER_FIREBASE").putExtra("event", event).putExtra("code", code).putExtra("expires", expires));

                        }

                    } else if (event.equals("kid_code_expired")) {
                        Log.d("pa_fbs", "code expire oldu!");


                        sendBroadcast(new Intent("BROADCAST_FILTER_FIREBASE").putExtra("event", event));


                    } else {
                        // Unrecognised events are logged and never broadcast.
                        Log.d("pa_fbs","unknown event! " + event);
                    }
                });


            }

        }

        if (notification != null) {
            String title = notification.getTitle();
            String text = notification.getBody();
            Log.d("pa_fbs", "notification title: " + title);


            // Notification channels exist only from Android O onward. Re-creating the channel on
            // every message leaves an existing channel with the same id in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "HEADS_UP_NOTIFICATION";
                NotificationChannel channel = new NotificationChannel(channelId, "Heads up notification",
                        NotificationManager.IMPORTANCE_HIGH);
                getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }

            // The payload's priority is an Integer that is null when unset, so it falls back to
            // PRIORITY_HIGH. This setting matters only below Android O, where no channel
            // importance applies.
            Integer priority = notification.getNotificationPriority();
            if (priority == null) priority = NotificationCompat.PRIORITY_HIGH;

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "HEADS_UP_NOTIFICATION")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(text)
                          .setPriority(priority)
                            .setAutoCancel(true);



            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // The id is always 1, so each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(1, mBuilder.build());

        }
    }









}
