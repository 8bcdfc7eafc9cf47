/*
 * Builds the Cast framework configuration for the app: the receiver application id comes from a
 * string resource, and the media options send both the media notification and the expanded
 * controller to ExpandedControlsActivity. The framework calls getCastOptions;
 * getAdditionalSessionProviders supplies no further session providers.
 */
package app.norranor.lib.cast;

import android.content.Context;

import app.norranor.R;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // The notification's target activity is the activity opened when the user taps the Cast
        // media notification.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName()).build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        // The receiver id is read from R.string.app_id, so changing that resource changes which
        // receiver application the sender connects to.
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.app_id))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null means no extra session providers are supplied beyond the framework's own.
        return null;
    }
}
