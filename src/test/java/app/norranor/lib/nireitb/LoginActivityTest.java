/*
 * Checks login and password reset against the test backend. A correct password stores a Bearer
 * token and finishes with RESULT_OK, and a wrong one shows the backend's message in a dialog. The
 * login button stays disabled until the email and password are valid, with errors on the fields.
 * The reset screen shows the backend's message for unknown, known and failing requests. Each
 * screen is built after the config is stored, and results are waited for before assertions.
 */
package app.norranor.lib.nireitb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.norranor.R;
import app.norranor.lib.BackendTest;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {

    /**
     * Stores the config before building the screen and fills both fields without pressing
     * anything, so each test decides whether to tap login.
     */
    private LoginActivity login(String email, String password) throws Exception {
        storeConfig();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.emailInput.getEditText().setText(email);
        activity.passwordInput.getEditText().setText(password);
        return activity;
    }

    @Test
    public void aRightPasswordStoresTheTokenAndFinishesWithOk() throws Exception {
        LoginActivity activity = login("ane@norranor.example", "Norranor1!");
        // Both values are valid, so the button is already enabled before the tap.
        assertTrue(activity.loginButton.isEnabled());
        activity.loginButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored token must carry the Bearer prefix.
        assertTrue(NorranorPreferenceManager.getAuthToken(activity).startsWith("Bearer "));
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() throws Exception {
        LoginActivity activity = login("ane@norranor.example", "Okerra1!");
        activity.loginButton.performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Helbidea edo pasahitza ez da zuzena", dialogMessage());
        // A refused login stores no token and keeps the screen open.
        assertNull(NorranorPreferenceManager.getAuthToken(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theButtonWaitsForAValidEmailAndAPasswordWithTheErrorOnTheEditedField() throws Exception {
        // An email without a domain and an empty password put an error on each field and leave the
        // button disabled.
        LoginActivity activity = login("ane@", "");
        assertFalse(activity.loginButton.isEnabled());
        assertEquals(activity.getString(R.string.invalid_password), activity.passwordInput.getError());
        assertEquals(activity.getString(R.string.invalid_email), activity.emailInput.getError());
        // Fixing the password clears only its own error. The button stays disabled because the
        // email is still invalid, and enables only once both are valid.
        activity.passwordInput.getEditText().setText("x");
        assertNull(activity.passwordInput.getError());
        assertFalse(activity.loginButton.isEnabled());
        activity.emailInput.getEditText().setText("ane@norranor.example");
        assertNull(activity.emailInput.getError());
        assertTrue(activity.loginButton.isEnabled());

        // These two buttons work regardless of the field state.
        activity.forgotPasswordButton.performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.createAccountButton.performClick();
        assertEquals(RegisterAgeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKnownEmailGetsTheResetMessageAndFinishesAfterOk() throws Exception {
        storeConfig();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        activity.emailInput.getEditText().setText("nobody@norranor.example");
        activity.rememberButton.performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Ez dago helbide hori duen konturik", dialogMessage());
        // Confirming the unknown-email message keeps the screen open so another address can be
        // tried.
        clickOk();
        assertFalse(activity.isFinishing());

        activity.emailInput.getEditText().setText("ane@norranor.example");
        activity.rememberButton.performClick();
        // The known email's success message replaces the earlier one, so the wait is for that
        // exact text rather than for any message.
        waitFor(() -> dialogMessage().equals("Pasahitza aldatzeko mezu bat bidali dizugu"));
        // Only confirming the success message ends the screen with RESULT_OK.
        clickOk();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorAnswerToTheResetShowsTheBackendsMessage() throws Exception {
        storeConfig();
        // A 500 from the reset endpoint still yields a message from the backend, shown in the
        // dialog.
        backend.failWith("/android_norranor/user/resetpassword/", 500);
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        activity.emailInput.getEditText().setText("ane@norranor.example");
        activity.rememberButton.performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Zerbitzariak huts egin du", dialogMessage());
        // The remember button is visible again after the failure, so the request can be retried.
        assertEquals(View.VISIBLE, activity.rememberButton.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
