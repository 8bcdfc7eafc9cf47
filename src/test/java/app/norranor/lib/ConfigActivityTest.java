/*
 * Robolectric tests of the splash screen against the test backend. One test checks that a fetched
 * config is stored and MainActivity is started with the launch intent's action. The other checks
 * that both an error status and an unreachable backend lead to NoConnectionActivity, and that its
 * retry button starts ConfigActivity again.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.norranor.R;
import app.norranor.lib.preferences.Constants;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest extends BackendTest {

    @Test
    public void storesTheConfigAndOpensTheMainScreenWithTheLaunchAction() {
        // Launched with NEW_MESSAGE_ACTION so that the test can check the action is forwarded to
        // the main screen.
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class,
                new Intent(Constants.NEW_MESSAGE_ACTION)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // waitFor runs the main looper until the config request has answered and a screen has been
        // started.
        waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.NEW_MESSAGE_ACTION, next.getAction());
        // The mini-community id that the backend's config carries is 7; reading it back proves the
        // config was stored.
        assertEquals(7, (int) NorranorPreferenceManager.getConfig(activity).getCodeConfig().getInfoGeneral().getMinikomunitatea().getId());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void anErrorAnswerOrNoBackendOpensNoConnectionFromWhichTheUserTriesAgain() {
        // The config request is answered with status 500, which is the first failure path.
        backend.failWith("/android_norranor/getConfig/", 500);
        ConfigActivity refused = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        waitFor(() -> shadowOf(refused).peekNextStartedActivity() != null);
        assertEquals(NoConnectionActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());

        // With the backend stopped the request fails outright, which is the second failure path.
        backend.stop();
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoConnectionActivity.class.getName(), next.getComponent().getClassName());

        // Built from the very intent that the splash started.
        NoConnectionActivity noConnection = Robolectric.buildActivity(NoConnectionActivity.class, next).setup().get();
        // A plain click listener starts the activity at once, so no looper run is needed before
        // reading the started intent.
        noConnection.findViewById(R.id.retry_button).performClick();
        Intent retry = shadowOf(noConnection).getNextStartedActivity();
        assertNotNull(retry);
        assertEquals(ConfigActivity.class.getName(), retry.getComponent().getClassName());
    }
}
