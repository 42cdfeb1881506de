/*
 * Receives Firebase Cloud Messaging events. It sends each refreshed registration token to the
 * server, and it turns incoming pushes into notifications on one low-importance channel.
 * onMessageReceived first stores the NotificationManager in a field, which setupChannels and
 * showNotification depend on. It then checks the data payload and the notification payload
 * separately. A data message whose org_uuid matches the configured organization is shown from its
 * "title" and "body" keys. A notification payload is shown from its own title and body. Every
 * notification opens the notifications screen on top of its parent stack.
 */
package co.tallato.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import co.tallato.R;
import co.tallato.appnotification.NotificationsActivity;
import co.tallato.sdk.TallatoSDK;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import timber.log.Timber;

public class BMFirebaseMessagingService extends FirebaseMessagingService {

    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    private static final String HAFAS_PUSH_APP_INFO = "appInfo";

    private NotificationManager notificationManager;

    /**
     * Called if the FCM registration token is updated.
     * The current token is fetched and sent to the server.
     */
    @Override
    public void onNewToken(String token) {
        // The value sent to the server is the token read from FirebaseInstanceId, replacing the
        // argument before it is logged and sent.
        token = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Refreshed token: " + token);
        TallatoSDK.sendRegistrationToServer(token);
    }

    /**
     * Called when message is received.
     *
     * @param message FCM push message object.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        logTheResult(message);

        Random m = new Random();
        // nextInt(60000) yields 0 to 59999, so separate messages usually get distinct ids and
        // stack instead of replacing each other. A repeated id replaces the earlier notification.
        int notificationId = m.nextInt(60000 /* Maximum random number */);

        // Must be assigned before setupChannels and both notify calls, which read this field.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Below that the channel id given to
        // NotificationCompat.Builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }

        // A data notification is shown only for a non-empty data map whose org_uuid equals the
        // configured organization uuid; messages for other organizations, or with no org_uuid,
        // produce none here.
        if (message.getData().size() > 0 && message.getData().get("org_uuid") != null
                && message.getData().get("org_uuid").equals(TallatoSDK.SDKUtility.getConf().getOrganization().getUuid())) {
            showNotification(message, notificationId);
        }

        // if the payload is notification payload
        if (message.getNotification() != null) {
            logNotificationPayloadResult(message);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setColor(getNotificationIconTintColor())
                    .setContentTitle(message.getNotification().getTitle())
                    .setContentText(message.getNotification().getBody())
                    .setAutoCancel(true)
                    .setSound(getDefaultSoundUri())
                    .setContentIntent(createPendingIntent());

            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Tints the small icon with the organization header color resource.
     */
    private int getNotificationIconTintColor() {
        return ContextCompat.getColor(this, R.color.orgHeaderBackgroundColor);
    }

    /**
     * Creating a channel whose id already exists does not duplicate it, so calling this on every
     * message is harmless. From API 26 the channel's low importance, not the builder's setSound,
     * decides whether a sound plays.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = "Default";
        String adminChannelDescription = "Default notification channel";

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setShowBadge(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Logs all fields of the received message.
     *
     * @param message FCM push message object.
     */
    private void logTheResult(RemoteMessage message) {
        Timber.d("RemoteMessage: getFrom " + message.getFrom());
        Timber.d("RemoteMessage: getTo " + message.getTo());
        Timber.d("RemoteMessage: getData " + message.getData());
        Timber.d("RemoteMessage: getCollapseKey " + message.getCollapseKey());
        Timber.d("RemoteMessage: getMessageId " + message.getMessageId());
        Timber.d("RemoteMessage: getMessageType " + message.getMessageType());
        Timber.d("RemoteMessage: getSentTime " + message.getSentTime());
        Timber.d("RemoteMessage: getTtl " + message.getTtl());
        Timber.d("RemoteMessage: getNotification " + message.getNotification());
    }

    /**
     * Called only after onMessageReceived has checked that getNotification() is non-null, because
     * every line here dereferences it.
     */
    private void logNotificationPayloadResult(RemoteMessage message) {
        Timber.d("Message Notification toString: " + message.getNotification().toString());
        Timber.d("Message Notification getTitle: " + message.getNotification().getTitle());
        Timber.d("Message Notification getTitleLocalizationKey: " + message.getNotification().getTitleLocalizationKey());
        Timber.d("Message Notification getTitleLocalizationArgs: " + message.getNotification().getTitleLocalizationArgs());
        Timber.d("Message Notification getBody: " + message.getNotification().getBody());
        Timber.d("Message Notification getBodyLocalizationKey: " + message.getNotification().getBodyLocalizationKey());
        Timber.d("Message Notification getBodyLocalizationArgs: " + message.getNotification().getBodyLocalizationArgs());
        Timber.d("Message Notification getIcon: " + message.getNotification().getIcon());
        Timber.d("Message Notification getSound: " + message.getNotification().getSound());
        Timber.d("Message Notification getTag: " + message.getNotification().getTag());
        Timber.d("Message Notification getColor: " + message.getNotification().getColor());
        Timber.d("Message Notification getClickAction: " + message.getNotification().getClickAction());
        Timber.d("Message Notification getLink: " + message.getNotification().getLink());
    }

    /**
     * Creates a pending intent that opens the notifications screen with its parent stack.
     */
    private PendingIntent createPendingIntent() {

        // Create an Intent for the activity you want to start
        Intent resultIntent = new Intent(this, NotificationsActivity.class);

        // Adding the parent stack means Back from the notifications screen goes to its declared
        // parent activity rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same PendingIntent,
        // updated in place; all of them open the same screen.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Uri getDefaultSoundUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Create and show a custom notification containing the received FCM message.
     */
    private void showNotification(RemoteMessage message, int notificationId) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_icon)
                .setColor(getNotificationIconTintColor())
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("body"))
                .setAutoCancel(true)
                .setSound(getDefaultSoundUri())
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setNumber(1)
                .setContentIntent(createPendingIntent());

        // Relies on onMessageReceived having assigned notificationManager before calling this
        // method.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
