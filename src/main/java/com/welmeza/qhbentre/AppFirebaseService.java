/*
 * Turns each incoming push message that carries a notification payload into a system notification
 * that opens MainActivity, with Cancel and OK actions, and then asks the loaded web page to handle
 * the new message. The channel is created just before posting on Android 8 and later. New
 * registration tokens are handed to the running MainActivity through the shared
 * AppState.mainActivity field, which the activity sets in its onCreate.
 */
package com.welmeza.qhbentre;

import appsupport.ChannelFactory;

import appstate.AppState;

import push.PushMessage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import corecompat.AudioAttributesHelper;
import corecompat.NotificationAction;
import corecompat.NotificationBuilder;

public class AppFirebaseService extends FirebaseMessagingService{
    // Handles an incoming push message
    @Override
    public final void onMessageReceived(PushMessage message){
        // A message without a notification part, such as a data-only message, is dropped here with
        // no notification and no page call.
        if(message.getNotification() != null){
            Log.d("azadroid","new messs");
            String remoteMessage = message.getNotification().body;

            Intent pushIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and closes any activities above
            // it, instead of stacking a new copy on top.
            pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Android identifies a PendingIntent by its request code and Intent, so this one and
            // the two button intents below each take their own request code.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, pushIntent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

            String channelId = getString(R.string.push_channel);
            Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationBuilder notificationBuilder = new NotificationBuilder(this, channelId);
            notificationBuilder.notification.icon = R.mipmap.app_icon;
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon));
            // The title uses the same string resource as the channel id, so both read the same.
            notificationBuilder.contentTitle = NotificationBuilder.limitLength(getString(R.string.push_channel));
            notificationBuilder.contentText = NotificationBuilder.limitLength(remoteMessage);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.notification.sound = notificationSoundUri;
            notificationBuilder.notification.audioStreamType = Notification.STREAM_DEFAULT;
            // Marks the sound as a sonification with notification usage, so the system plays it as
            // notification audio.
            notificationBuilder.notification.audioAttributes = AudioAttributesHelper.build(AudioAttributesHelper.setUsage(AudioAttributesHelper.setContentType(AudioAttributesHelper.newBuilder(), AudioAttributes.CONTENT_TYPE_SONIFICATION), AudioAttributes.USAGE_NOTIFICATION));
            notificationBuilder.contentIntent = pendingIntent;
            notificationBuilder.notification.defaults = Notification.DEFAULT_ALL;
            notificationBuilder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // On Android 8 and later the channel's settings, not these per-notification sound,
            // defaults, light and priority fields, decide how the notification alerts.
            notificationBuilder.priority = 4;

            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code
            // before making this one; both buttons wrap the same intent as the tap action, so they
            // differ only in label, icon and request code.
            PendingIntent declinePending = PendingIntent.getActivity(this, 1, pushIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            NotificationAction declineBtn = new NotificationAction(android.R.drawable.sym_call_missed, "Cancel", declinePending);
            notificationBuilder.actions.add(declineBtn);

            PendingIntent confirmPending = PendingIntent.getActivity(this, 2, pushIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            NotificationAction confirmBtn = new NotificationAction(android.R.drawable.sym_call_outgoing, "OK", confirmPending);
            notificationBuilder.actions.add(confirmBtn);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26; creating one whose id already exists
            // keeps the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = ChannelFactory.createChannel(channelId);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The fixed id 0 makes each new message replace the previous notification instead of
            // adding another.
            notificationManager.notify(0, notificationBuilder.build());

            // AppState.mainActivity is null until MainActivity.onCreate sets it; the page is then
            // told nothing.
            MainActivity mainActivity = AppState.mainActivity;
            if (mainActivity != null) {
                // The page is passed the device id, not the message body; %1s has a minimum width
                // of 1, so an empty id becomes a single space.
                mainActivity.evaluateJs(
                        String.format("window.func.onReceiveMessage('%1s')",
                                mainActivity.deviceId));
            }
        }
    }

    // Handles a new device token
    @Override
    public final void onNewToken(String token) {
        // With no activity yet, MainActivity.onCreate fetches the token itself.
        if (AppState.mainActivity != null) {
            // saveDeviceToken posts its script to the WebView, so whatever thread runs this
            // callback, the page call itself runs on the WebView's thread.
            AppState.mainActivity.saveDeviceToken(token);
        }
    }
}
