/*
 * Turns incoming push messages that carry a "type" data entry into high-priority notifications,
 * and uploads each new messaging token to the shop's REST service. onMessageReceived builds an
 * intent for HomeActivity that holds the message's "type" and "type_id". It wraps that intent in a
 * task stack and posts the notification, on a channel from Android O. The static notificationId
 * counter supplies both the PendingIntent request code and the notification id. onNewToken saves
 * the token in preferences and into the token field, which a background thread reads when it sends
 * the update request.
 */
package in.aldabex.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.aldabex.R;
import in.aldabex.common.helpers.AppController;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static int notificationId = 0;
    String token;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages with a "type" data entry produce a notification; any other message is
        // dropped without effect.
        if(remoteMessage.getData() != null && remoteMessage.getData().get("type") != null) {
            String productId = remoteMessage.getData().get("type_id");
            String productType = remoteMessage.getData().get("type");
            new StringBuilder("onMessageReceived ").append(productId).append(": ").append(productType);
            AppUtils.logDebug();
            // getNotification() is null for a data-only message, which then has no title or body
            // here.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String body = notification != null ? notification.getBody() : null;
            String title = notification != null ? notification.getTitle() : null;
            // Concatenating "" turns a missing title or body into the text "null", so name and
            // description are never null for the builder and channel calls below.
            final CharSequence name = title + "";
            String description = body + "";
            // String.valueOf likewise yields "null" when the message has no "type_id"; type cannot
            // be null here because of the check above.
            String id = String.valueOf(productId);
            String type = String.valueOf(productType);
            final Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("type_id", id);
            intent.putExtra("type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            // The stack builder puts any parent activities declared for HomeActivity ahead of it,
            // so Back from the opened screen follows that hierarchy.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            Intent previousIntent = intent;
            ComponentName componentName = previousIntent.getComponent();
            if (componentName == null) {
                componentName = previousIntent.resolveActivity(getPackageManager());
            }
            if (componentName != null) {
                taskStackBuilder.addParentStack(componentName);
            }
            taskStackBuilder.addNextIntent(intent);
            // The request code and the notification id below are both read before the counter is
            // incremented, so each notification gets its own PendingIntent; with
            // FLAG_UPDATE_CURRENT a repeated code would overwrite the earlier intent's extras.
            int requestCode = MyFirebaseMessagingService.notificationId;
            // addNextIntent above guarantees at least one intent, so this throw cannot be reached
            // as the code stands.
            if (taskStackBuilder.getIntentCount() == 0) {
                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
            }
            Intent[] intents = taskStackBuilder.getIntents();
            // The root intent is copied before the flags are added, so the builder's own entry is
            // left unchanged. CLEAR_TASK with NEW_TASK discards any existing task of the app and
            // starts a fresh one, and TASK_ON_HOME makes Back from it return to the home screen.
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // SDK 16 added the overload that takes an options Bundle; null means no launch
            // options.
            pendingIntent = Build.VERSION.SDK_INT >= 16
                    ? PendingIntent.getActivities(this, requestCode, intents, PendingIntent.FLAG_UPDATE_CURRENT, null)
                    : PendingIntent.getActivities(this, requestCode, intents, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notify_launcher)
                            .setContentTitle(name)
                            .setContentText(description)
                            .setAutoCancel(true);

            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setColor(getResources().getColor(R.color.notification_bg));
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(description);
            mBuilder.setStyle(inboxStyle);
            // Entries alternate off and on times in milliseconds, starting with a delay: wait 1 s,
            // vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s. These builder settings apply below
            // Android O; from O the channel's settings govern.
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            // The LED is on for 3000 ms and off for 3000 ms.
            mBuilder.setLights(Color.RED, 3000, 3000);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O a notification needs a channel. Creating a channel with an existing
            // id only updates its name and description, so the name follows the latest message
            // title while importance, lights and vibration keep their first values.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String CHANNEL_ID = AppController.getInstance().getApplicationContext().getString(R.string.default_notification_channel_id);
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.setDescription(description);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId(CHANNEL_ID);
            }
            // Post-increment, for example: a counter of 3 posts id 3 and leaves 4, so
            // notifications pile up instead of replacing each other. The static counter starts
            // again at 0 in a new process.
            notificationManager.notify(MyFirebaseMessagingService.notificationId++, mBuilder.build());
        }
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        // The token is saved before the upload starts, so it stays stored even if the request
        // fails.
        AppUtils.putStringPref("firebaseAccessToken", token);
        this.token = token;
        // The request runs on its own thread, so this callback returns without waiting for the
        // network.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    JSONObject postData = new JSONObject();
                    final String URL = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/update-customer";
                    final String ACCESS_TOKEN = AppUtils.getStrippedToken("customer_token");
                    try {
                        postData.put("device_id", Settings.Secure.getString(AppController.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
                        // This reads the field, not the parameter, so a later onNewToken that runs
                        // before this line would send the newer token.
                        postData.put("firebase_token", MyFirebaseMessagingService.this.token);
                        postData.put("os_type", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiRequester apiRequester = new ApiRequester(AppController.getInstance());
                    apiRequester.sendRequest(URL, ACCESS_TOKEN, "POST", postData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
