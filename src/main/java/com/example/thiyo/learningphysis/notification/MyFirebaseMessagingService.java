/*
 * Handles incoming push data messages: each one is stored in the notifications table as unread,
 * shown as a system notification, and announced to in-process listeners. onMessageReceived acts
 * only when the data map is non-empty and the user preference allows notifications. It then calls
 * sendNotification, which reads the payload into a NotificationDataModel, inserts it through
 * NotificationDbController and picks which activity the tap opens. It may also download a picture
 * through getBitmapfromUrl. After that, broadcastNewNotification sends a local "new_notification"
 * broadcast so open screens can refresh.
 */
package com.example.thiyo.learningphysis.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.thiyo.learningphysis.Model.NotificationDataModel;
import com.example.thiyo.learningphysis.activity.CustomUrlActivity;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.example.thiyo.learningphysis.activity.NotificationDetailsActivity;
import com.example.thiyo.learningphysis.data.preference.AppPreference;
import com.example.thiyo.learningphysis.sqlite.NotificationDbController;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import learn.physics.sinhala.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String NOTIFICATION_CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "Notification Channel";
    int importance = NotificationManager.IMPORTANCE_DEFAULT;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data map are ignored entirely, so they are neither stored nor
        // shown.
        if (remoteMessage.getData().size() > 0) {
            System.out.println("notifi " + remoteMessage.getData());
            // When the preference is off, the message is dropped without being saved, so it never
            // appears in the stored notification list.
            if (AppPreference.getInstance(this).isNotificationOn()){
                sendNotification(remoteMessage.getData());
                // The broadcast is sent only after sendNotification has inserted the row, so a
                // receiver that reloads the table sees the new entry.
                broadcastNewNotification();
            }

        }
    }

    private void sendNotification(Map<String, String> Notification) {

        // The payload keys "title", "message", "url", "path", "str", "post_id" and "main_picture"
        // are read by name; a missing key gives null.
        NotificationDataModel notifi = new NotificationDataModel(Notification.get("title"), Notification.get("message"),
                Notification.get("url"), Notification.get("path"), Notification.get("str"), Notification.get("post_id"), Notification.get("main_picture"));

        // The row is saved before any display work, so it stays stored even if building the
        // notification later throws.
        new NotificationDbController(this).insertData(notifi.getTitle(), notifi.getMessage(),
                notifi.getUrl(), notifi.getPath(), notifi.getStr(), notifi.getPost_id(), notifi.getMain_picture());

        Intent intent;
        // The target is chosen in three ways. If the trimmed str and message are both empty, the
        // tap opens either the URL screen or the main screen; otherwise it opens the details
        // screen. For example, str "  ", message "" and url "u" pass this test, but the inner
        // check fails because str is not exactly "", so MainActivity is chosen.
        if (notifi.getStr().trim().length() == 0 && notifi.getMessage().trim().length() == 0) {

            // The URL screen needs str to be exactly the empty string and url to be non-null and
            // non-empty.
            if (("".equals(Notification.get("str"))) && Notification.get("url") != null && !(Notification.get("url").equals(""))) {
                intent = new Intent(this, CustomUrlActivity.class);
                intent.putExtra("title", Notification.get("title"));
                intent.putExtra("url", Notification.get("url"));
                intent.putExtra("from_push", true);
            } else {
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

        } else {
            intent = new Intent(this, NotificationDetailsActivity.class);
            // The whole model travels as an extra, so the details screen does not have to query
            // the database.
            intent.putExtra("notifi", notifi);
            intent.putExtra("from_push", true);
        }
        // setFlags replaces any earlier flags, so every branch ends with NEW_TASK|CLEAR_TASK plus
        // CLEAR_TOP, and the chosen activity starts as the only one in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 and a single notification id mean each new push overrides the pending
        // intent of the previous one; FLAG_UPDATE_CURRENT puts the new extras into it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From API 26 a notification needs a channel. Creating a channel that already exists does
        // not change its lights, vibration or visibility, so the values below take effect only on
        // first creation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {



            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME,
                    importance);

            mChannel.enableLights(true);

            mChannel.enableVibration(true);

            mChannel.setLightColor(Color.GREEN);

            mChannel.setVibrationPattern(new long[]{500, 500, 500, 500, 500});

            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.BigPictureStyle bigPicS = new NotificationCompat.BigPictureStyle();
        bigPicS.setSummaryText(notifi.getMessage());
        // The picture is downloaded here on the messaging service's worker thread. A null or blank
        // main_picture makes the download fail, giving a null bitmap, and the style is then left
        // unused by the check below.
        bigPicS.bigPicture(getBitmapfromUrl(notifi.getMain_picture()));


        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);




        // On API 26 and later, the channel's settings override the vibration and sound given to
        // this builder.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setColor(Color.BLUE)
                        .setContentTitle(notifi.getTitle())
                        .setContentText(notifi.getMessage())
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent);

        // The big-picture style is attached only when main_picture is non-null and non-blank after
        // trimming.
        if (notifi.getMain_picture() != null) {
            if (notifi.getMain_picture().trim().length() > 0) {
                notificationBuilder.setStyle(bigPicS);
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new push replaces the notification currently shown instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Sends a local broadcast with action "new_notification"; it reaches only receivers registered
     * within this app's process.
     */
    private void broadcastNewNotification() {
        Intent intent = new Intent("new_notification");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Makes a blocking HTTP GET and decodes the body into a Bitmap. Any exception, such as a null
     * or malformed URL or a network failure, is printed and turned into null. decodeStream also
     * yields null when the bytes are not an image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
