// Stand-in for Firebase Cloud Messaging's service (firebase-messaging, not served here): a started
// service that hands each delivered message to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each message that arrives; the app overrides it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the device gets a new push token; the app overrides it. */
    public void onNewToken(String token) {
    }

    /** A delivery intent carries the message as its extras; each is handled, then the service stops. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any intent with extras is taken as a message here, and onNewToken is never called, while
        // the real service dispatches by the intent's action.
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
