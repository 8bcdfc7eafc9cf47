/*
 * Checks that the settings screen's general notification switch starts from the stored setting and
 * that each tap writes the new value back and adds topic operations to Firebase Messaging's queue.
 * Each test resets Firebase before the switch is used, then compares the whole queue string after
 * each tap.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.norranor.lib.preferences.NorranorPreferenceManager;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EzarpenakActivityTest extends BackendTest {

    /** The topic operations that Firebase Messaging has queued for its server, in order. */
    private static String topicOperations() {
        // Each queued entry is followed by a comma, which is why the expected strings below end in
        // one.
        return context().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    /**
     * Firebase keeps its app and its topic store in statics that outlive each test's application:
     * both are dropped so that this test's Firebase Messaging stores into this test's preferences.
     */
    private static void restartFirebase() throws ReflectiveOperationException {
        // The field is private and static, so it is looked up by name, made accessible, and set on
        // a null target object.
        Field store = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
        store.setAccessible(true);
        store.set(null, null);
        // Clearing the instances first lets initializeApp create a new default app bound to this
        // test's context.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context());
    }

    @Test
    public void theSwitchStartsFromTheSettingSavesItAndSubscribesToTheLanguagesTopicOnly() throws Exception {
        // Must run before any tap, since a tap queues its operations through whichever Firebase
        // instance is current.
        restartFirebase();
        // Both values are stored before the screen is built because the switch reads them during
        // setup.
        NorranorPreferenceManager.setGeneralNotifications(context(), true);
        NorranorPreferenceManager.setNotifLanguage(context(), "es");
        EzarpenakActivity settings = Robolectric.buildActivity(EzarpenakActivity.class).setup().get();
        assertTrue(settings.generalSwitch.isChecked());

        settings.generalSwitch.performClick();
        assertFalse(NorranorPreferenceManager.getGeneralNotifications(settings));
        // split drops the trailing empty string, so "U!eu_orokorra,U!es_orokorra," counts as 2.
        waitFor(() -> topicOperations().split(",").length == 2);
        assertEquals("U!eu_orokorra,U!es_orokorra,", topicOperations());

        settings.generalSwitch.performClick();
        assertTrue(NorranorPreferenceManager.getGeneralNotifications(settings));
        // The second tap appends two more entries, so the count reaches 4. The only S! entry is
        // for the es topic set above; eu is only ever queued with U!.
        waitFor(() -> topicOperations().split(",").length == 4);
        assertEquals("U!eu_orokorra,U!es_orokorra,U!eu_orokorra,S!es_orokorra,", topicOperations());
    }
}
