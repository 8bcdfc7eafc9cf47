/*
 * Abstract base for the screens that show push messages. onResume registers one receiver for
 * Constants.NEW_MESSAGE_NOTIFICATION and onPause unregisters it, so only the screen in front
 * reacts. The receiver turns the title, body and optional image extras, which
 * NorranorMessagingService sets, into a NotificationDialogSheet.
 */
package app.norranor.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.norranor.lib.preferences.Constants;
import app.norranor.lib.view.NotificationDialogSheet;

/**
 * While one of its screens is in front, a push message broadcast as
 * Constants.NEW_MESSAGE_NOTIFICATION is shown on it as a NotificationDialogSheet.
 */
public abstract class NotificationAwareActivity extends AppCompatActivity {

    /**
     * Created once per activity, so the same instance can be registered and unregistered on each
     * resume and pause.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The image extra is only set when the message carried an image, so a missing one
            // becomes a null Uri.
            String image = intent.getStringExtra(NorranorMessagingService.IMAGE);
            NotificationDialogSheet.newInstance(
                    intent.getStringExtra(NorranorMessagingService.TITLE),
                    intent.getStringExtra(NorranorMessagingService.BODY),
                    image == null ? null : Uri.parse(image))
                    .show(getSupportFragmentManager(), "notification");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Constants.NEW_MESSAGE_NOTIFICATION);
        // On API 33 and up the receiver is registered as not exported, so broadcasts from other
        // apps don't reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume; each pause removes the receiver that the matching
        // resume added.
        unregisterReceiver(messageReceiver);
        super.onPause();
    }
}
