package app.norranor.lib;

import android.content.Intent;

import app.norranor.lib.preferences.Constants;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands each push message that carries a notification on to the open screen, as a
 * Constants.NEW_MESSAGE_NOTIFICATION broadcast with its title, body and image.
 */
public class NorranorMessagingService extends FirebaseMessagingService {
    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String IMAGE = "image";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) {
            return;
        }
        Intent intent = new Intent(Constants.NEW_MESSAGE_NOTIFICATION);
        intent.setPackage(getPackageName());
        intent.putExtra(TITLE, notification.getTitle());
        intent.putExtra(BODY, notification.getBody());
        if (notification.getImageUrl() != null) {
            intent.putExtra(IMAGE, notification.getImageUrl().toString());
        }
        sendBroadcast(intent);
    }
}
