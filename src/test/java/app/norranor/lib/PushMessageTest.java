/*
 * Feeds push messages straight into the app's messaging service and checks that a notification
 * sheet appears on the resumed screen. The sheet shows the title and body, shows the image card
 * only when an image is given, and goes away on dismiss. No sheet appears when the message carries
 * no notification or the screen is paused.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.norranor.R;
import app.norranor.lib.nireitb.LoginActivity;
import app.norranor.lib.view.NotificationDialogSheet;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * A null title sends a data-only bundle without the notification marker, so the message
     * carries no notification.
     */
    private static void push(String title, String body, String image) {
        Bundle data = new Bundle();
        // a notification message, as Firebase's wire format marks it
        if (title != null) data.putString("gcm.n.e", "1");
        if (title != null) data.putString("gcm.notification.title", title);
        if (body != null) data.putString("gcm.notification.body", body);
        if (image != null) data.putString("gcm.notification.image", image);
        // The service is created through Robolectric, so its onMessageReceived runs directly with
        // the built message.
        Robolectric.setupService(NorranorMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The sheet is shown through the main looper, so it is idled before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationDialogSheet sheet(LoginActivity screen) {
        // Returns null when no sheet with that tag is attached.
        return (NotificationDialogSheet) screen.getSupportFragmentManager().findFragmentByTag("notification");
    }

    @Test
    public void aPushMessageIsShownAsASheetOnTheOpenScreen() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        push("Saio berria", "Gaur 18:00etan", "https://norranor.example/irudia.jpg");
        View view = sheet(screen).getView();
        assertEquals("Saio berria", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Gaur 18:00etan", ((TextView) view.findViewById(R.id.body)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.imagecard).getVisibility());

        view.findViewById(R.id.dismiss_button).performClick();
        // Idling lets the dismiss commit before the sheet is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet(screen));
    }

    @Test
    public void withoutImageOrBodyTheirViewsAreHidden() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        push("Saio berria", null, null);
        View view = sheet(screen).getView();
        assertEquals(View.GONE, view.findViewById(R.id.imagecard).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.body).getVisibility());
    }

    @Test
    public void nothingIsShownWithoutANotificationOrWhileTheScreenIsPaused() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        push(null, null, null);
        assertNull(sheet(controller.get()));
        // Pausing before the second push checks that a real notification is still ignored while
        // the screen is not resumed.
        controller.pause();
        push("Saio berria", "Gaur", null);
        assertNull(sheet(controller.get()));
    }
}
