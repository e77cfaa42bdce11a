/*
 * Handles Firebase Cloud Messaging callbacks. onNewToken hands a refreshed token to PushRegistrar.
 * onMessageReceived combines the notification and data payload fields over built-in defaults, then
 * showNotification posts a notification whose tap opens MainActivity with the target URL in the
 * "open_url" extra. When an image URL is given and downloads, the notification uses a big-picture
 * style, otherwise big text. ensureChannel is also called from PushRegistrar and the application
 * class, because on Android O and later a notification is posted only into an existing channel.
 */
package com.zendaria.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ZendariaMessagingService extends FirebaseMessagingService {

    /**
     * The same id names the channel in ensureChannel and the builder in showNotification, so the
     * two must match.
     */
    public static final String CHANNEL_ID = "zendaria_push";

    @Override
    public void onNewToken(String token) {
        PushRegistrar.saveAndSend(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // These defaults are used for any field the message does not supply; the URL defaults to
        // the site root.
        String title = getString(R.string.app_name);
        String body = getString(R.string.push_default_body);
        String url = "https://portal.example/";
        String imageUrl = null;

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (!TextUtils.isEmpty(notification.getTitle())) {
                title = notification.getTitle();
            }
            if (!TextUtils.isEmpty(notification.getBody())) {
                body = notification.getBody();
            }
            Uri image = notification.getImageUrl();
            if (image != null) {
                imageUrl = image.toString();
            }
        }

        // Data fields override notification fields and are checked in order, so later checks win.
        // If both "body" and "message" are set, "message" becomes the body. The URL is taken from
        // "url", then "link", then "click_action", and the image from "image", then "image_url",
        // then "img". A data image replaces the notification's image URL.
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            if (!TextUtils.isEmpty(data.get("title"))) {
                title = data.get("title");
            }
            if (!TextUtils.isEmpty(data.get("body"))) {
                body = data.get("body");
            }
            if (!TextUtils.isEmpty(data.get("message"))) {
                body = data.get("message");
            }
            if (!TextUtils.isEmpty(data.get("url"))) {
                url = data.get("url");
            } else if (!TextUtils.isEmpty(data.get("link"))) {
                url = data.get("link");
            } else if (!TextUtils.isEmpty(data.get("click_action"))) {
                url = data.get("click_action");
            }
            if (!TextUtils.isEmpty(data.get("image"))) {
                imageUrl = data.get("image");
            } else if (!TextUtils.isEmpty(data.get("image_url"))) {
                imageUrl = data.get("image_url");
            } else if (!TextUtils.isEmpty(data.get("img"))) {
                imageUrl = data.get("img");
            }
        }

        showNotification(title, body, url, imageUrl);
    }

    private void showNotification(String title, String body, String url, String imageUrl) {
        // The channel is ensured again before each post; creating a channel that already exists
        // does not reset its user settings.
        ensureChannel(this);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("open_url", url);
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already at the top receives this intent
        // instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The time-based request code gives each notification its own PendingIntent, so later
        // messages do not overwrite the URL of earlier ones. The platform requires the mutability
        // flag from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                (int) System.currentTimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.brand_green))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        // The download blocks the current thread. A null result, from no URL or a failed download,
        // leads to the big-text style.
        Bitmap image = downloadBitmap(imageUrl);
        if (image != null) {
            builder.setLargeIcon(image);
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .bigLargeIcon((Bitmap) null)
                    .setSummaryText(body));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        }

        try {
            // A time-based id makes each message a separate notification instead of replacing the
            // previous one. Without the notification permission, the message is dropped.
            NotificationManagerCompat.from(this).notify((int) System.currentTimeMillis(), builder.build());
        } catch (SecurityException ignored) {
            // Notification permission not granted.
        }
    }

    /**
     * Returns null for an empty URL, after an 8-second connect or read timeout, on any error, or
     * when the data is not a decodable image.
     */
    private Bitmap downloadBitmap(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Does nothing below Android O, where channels do not exist, or when the notification service
     * is unavailable. High importance lets messages show as heads-up notifications.
     */
    public static void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.push_channel_name),
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription(context.getString(R.string.push_channel_desc));
        channel.enableLights(true);
        channel.setLightColor(ContextCompat.getColor(context, R.color.brand_green));
        channel.enableVibration(true);
        manager.createNotificationChannel(channel);
    }
}
