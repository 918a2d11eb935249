/*
 * Turns incoming push data messages into a stored history record and a device notification.
 * onMessageReceived reads "head", "body" and "type" from the message's data map, builds an intent
 * that opens MyAccount in a cleared task, and passes them to showNotification. That method picks a
 * dark or light custom layout from the night-mode bits of the current configuration, fills in the
 * title, body and time, and saves a NotificationData row through NotificationDbHelper. Then, for
 * types "1" to "4", it sets a matching icon and posts on the "alert_001" channel. The two layout
 * branches repeat the same per-type code, apart from the layout resource and the log tag.
 */
package com.dornenor.learning.Notifiication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dornenor.learning.MyAccount;
import com.dornenor.learning.NotificationDbHelper;
import com.dornenor.learning.R;
import com.dornenor.learning.model.NotificationData;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

/**
 * The only field is the database helper, which is reassigned on each message before
 * showNotification uses it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * A new helper is created for each message in onMessageReceived, and both layout branches
     * insert their record through it.
     */
    NotificationDbHelper notificationHelper;

    /**
     * Only delegates to the base class; a refreshed token is neither stored nor sent anywhere
     * here.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Reads only the message's data map, not a notification payload, so every notification built
     * here comes from the "head", "body" and "type" keys. A key that is absent comes back as null.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // This must be assigned before showNotification runs, since both branches of that method
        // insert into it.
        notificationHelper = new NotificationDbHelper(this);
        Log.e("MyFirebaseMsgService", "Status: Message Received");
        // For a null message everything is skipped, including the database insert.
        if (remoteMessage != null) {
            Log.e("MyFirebaseMsgService", "Data: " + remoteMessage.getData().toString());
            // A missing "head" or "body" stays null and is passed on as is to the layout text, the
            // builder title and the stored record.
            Map<String, String> msgData = remoteMessage.getData();
            Log.e("data", msgData.toString());
            String head = msgData.get("head");
            String body = msgData.get("body");
            String notification_type = msgData.get("type"); //1: info  2: success 3:warning 4:danger
            if (notification_type == null) notification_type = "1"; // no type: shown as info
            // Tapping the notification launches MyAccount. NEW_TASK is needed to start an activity
            // from a service, and CLEAR_TASK removes any activities already in that task first.
            Intent intent = new Intent(this, MyAccount.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The type can no longer be null here because of the default above, so the equals
            // calls in showNotification cannot throw.
            showNotification(intent, head, body, notification_type);
        }
    }


    /**
     * Records the message and then posts it. The night-mode bits choose the layout, and the record
     * is saved before any type check. Each of types "1" to "4" sets its own icon and posts; any
     * other type string is saved but nothing is posted, and a null manager makes the method return
     * after the save.
     */
    private void showNotification(Intent intent, String head, String body, String notification_type) {
        // This is the clock time shown inside the custom layout, kept apart from the date string
        // stored with the record.
        String timestamp;

        // Dark layout only in night mode; any other mode uses the light layout
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            // Only UI_MODE_NIGHT_YES reaches this dark case.
            case Configuration.UI_MODE_NIGHT_YES: {
                Log.e("nightmodeon", "nightmodeon");
                // Both the dark and the light layouts need content_title, content_text, time and
                // big_icon views, because both branches set those ids.
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.collapsed_notification_layout_dark);
                remoteViews.setTextViewText(R.id.content_title, head);
                remoteViews.setTextViewText(R.id.content_text, body);

                // Only the time-of-day flag is passed, so the layout shows a clock time for the
                // current moment.
                timestamp = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
                remoteViews.setTextViewText(R.id.time, timestamp);
                // Each record gets a random UUID, so repeated identical messages become separate
                // rows. Its date string is formatted with FORMAT_ABBREV_WEEKDAY rather than the
                // time-only format shown on screen.
                NotificationData data = new NotificationData(UUID.randomUUID().toString(), head, notification_type, body, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_WEEKDAY));
                // The insert runs before the type check and before the null-manager return, so the
                // history gains a row even when nothing appears in the shade.
                notificationHelper.insertNotification(data);
                if (notification_type.equals("1")) {
                    // Type "1" shows the infoo drawable; types "2", "3" and "4" use success,
                    // warninng and dannger.
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.infoo);
                    // The default notification sound is set both on the builder, which applies
                    // before O, and on the channel, which governs from O onward.
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                    // PendingIntent, whose intent is replaced by the latest one. All of them open
                    // MyAccount the same way.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The "alert_001" id given here matches the channel created further down.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    // The same RemoteViews serves as both the collapsed and the expanded view, so
                    // expanding shows the same layout.
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    // The plain title and text are set alongside the custom views, and
                    // BigTextStyle repeats the body for the expanded form.
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(pendingIntent);
                    // Because it is not ongoing, the user can swipe it away. With autoCancel
                    // false, a tap opens MyAccount without removing it.
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    // PRIORITY_MAX and DEFAULT_ALL take effect below O; from O onward the
                    // channel's IMPORTANCE_HIGH decides how intrusive the notification is.
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    // On devices whose manufacturer string equals "xiaomi" in any case, the
                    // notification is also colorized with a fixed accent color. Both paths set the
                    // same small icon.
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    // getSystemService can return null. The check comes after the builder is fully
                    // set up, so in that case that work is discarded.
                    if (notificationManager == null) {
                        return;
                    }
                    // Notification channels exist only from API 26, so older releases go straight
                    // to notify with the builder settings above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        // Creating a channel whose id already exists does not change its sound, so
                        // after the first message these calls keep the existing channel settings,
                        // including any the user has changed.
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        // The id read back is "alert_001", the same id given to the builder's
                        // constructor.
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    // Every post uses id 1, so a new notification replaces one still showing
                    // instead of stacking. The history table still keeps all of them.
                    notificationManager.notify(1, notificationBuilder.build());


                } else if (notification_type.equals("2")) {
                    // Type "2" builds its notification with the same channel, id and settings as
                    // type "1", with the success icon in the layout.
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.success);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    notificationBuilder.setSmallIcon(getApplicationContext().getResources().getColor(R.color.textred));
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);

                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    if (notificationManager == null) {
                        return;
                    }
                    // Type "2" repeats the version-gated channel setup, so every type posts on the
                    // same channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    // Posting under id 1 here too means a success message replaces an info message
                    // that is still shown.
                    notificationManager.notify(1, notificationBuilder.build());
                } else if (notification_type.equals("3")) {
                    // Warning messages get the same priority, sound and channel as the others;
                    // only the layout icon sets them apart.
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.warninng);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    notificationBuilder.setSmallIcon(getApplicationContext().getResources().getColor(R.color.textred));
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    if (notificationManager == null) {
                        return;
                    }
                    // Warnings post on the same "alert_001" channel, so users cannot silence them
                    // separately from info or danger messages through channel settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    notificationManager.notify(1, notificationBuilder.build());
                } else if (notification_type.equals("4")) {
                    // Type "4" is the last recognised value. The comparison is exact string
                    // equality, so " 4" or "04" matches none of the blocks and posts nothing.
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.dannger);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    notificationBuilder.setSmallIcon(getApplicationContext().getResources().getColor(R.color.textred));
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    if (notificationManager == null) {
                        return;
                    }
                    // Danger messages share that channel too, with IMPORTANCE_HIGH and the default
                    // sound.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    notificationManager.notify(1, notificationBuilder.build());
                }
                // The break keeps the dark case from running on into the light case below, which
                // would save and post a second time.
                break;
            }

            // The light branch repeats the dark case step for step, differing only in the layout
            // resource and the log tag, so any change to building or posting has to be made in
            // both.
            case Configuration.UI_MODE_NIGHT_NO:
            default: {
                Log.e("nightmodeoff", "nightmodeoff");
                // collapsed_notification_layout is the light counterpart of the dark layout and is
                // filled through the same view ids.
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.collapsed_notification_layout);
                remoteViews.setTextViewText(R.id.content_title, head);
                remoteViews.setTextViewText(R.id.content_text, body);

                // The on-screen time, the stored date and setWhen each read the clock separately,
                // so they can differ by a few milliseconds.
                timestamp = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
                remoteViews.setTextViewText(R.id.time, timestamp);
                NotificationData data = new NotificationData(UUID.randomUUID().toString(), head, notification_type, body, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_WEEKDAY));
                notificationHelper.insertNotification(data);
                if (notification_type.equals("1")) {
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.infoo);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Each type block fetches its own manager and PendingIntent. They are
                    // identical across types because the intent and the request code never change.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Below O, NotificationCompat ignores the channel id given to the builder.
                    // From O onward it must name an existing channel, which the block further down
                    // creates before notify.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    // setWhen stamps the current time, which the system uses to date and order the
                    // entry.
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);

                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    if (notificationManager == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        // The channel sound is paired with USAGE_NOTIFICATION attributes, so it
                        // plays on the notification stream.
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    // This uses the same id 1 as the dark branch, so a night-mode switch between
                    // messages still replaces the earlier notification.
                    notificationManager.notify(1, notificationBuilder.build());


                } else if (notification_type.equals("2")) {
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.success);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    notificationBuilder.setSmallIcon(getApplicationContext().getResources().getColor(R.color.textred));
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    // Manufacturer matching ignores case, so both "Xiaomi" and "XIAOMI" take the
                    // colorized path.
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    if (notificationManager == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    notificationManager.notify(1, notificationBuilder.build());
                } else if (notification_type.equals("3")) {
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.warninng);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    notificationBuilder.setSmallIcon(getApplicationContext().getResources().getColor(R.color.textred));
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    if (notificationManager == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    notificationManager.notify(1, notificationBuilder.build());
                } else if (notification_type.equals("4")) {
                    // Type "4" shows the dannger drawable and is the last of the recognised types.
                    remoteViews.setImageViewResource(R.id.big_icon, R.drawable.dannger);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "alert_001");

                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentTitle(head);
                    notificationBuilder.setSmallIcon(getApplicationContext().getResources().getColor(R.color.textred));
                    notificationBuilder.setCustomContentView(remoteViews);
                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notificationBuilder.setContentText(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(body);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    notificationBuilder.setAutoCancel(false);
                    // The Xiaomi check, like the rest of this block, repeats the dark-branch code
                    // for type "4".
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                        notificationBuilder.setColorized(true);
                        notificationBuilder.setColor(Color.parseColor("#f38000"));
                        Log.e("MANUFACTURER", Build.MANUFACTURER);
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_text);
                    }

                    if (notificationManager == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        NotificationChannel notificationChannel = new NotificationChannel("alert_001", "Alert", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(alarmSound, audioAttributes);
                        notificationManager.createNotificationChannel(notificationChannel);
                        String channelId = notificationChannel.getId();
                        notificationBuilder.setChannelId(channelId);
                    }
                    // This is the method's last post point. A type that matched none of the four
                    // blocks reaches the break below with only its stored record.
                    notificationManager.notify(1, notificationBuilder.build());
                }
                // This ends the light case, and nothing follows the switch, so the method returns
                // here.
                break;
            }
        }
    }
}
