/*
 * Robolectric tests walk the sign-up steps from the age choice to activation against a stub
 * backend, checking each screen's rules and what the backend stores. Each step is built from the
 * intent the previous step started, so the RegisterData extra carries the collected answers
 * forward. Tests that begin mid-flow create the starting intent by hand with a filled
 * RegisterData, and backend failures are injected per path to check the dialogs that follow. The
 * activation screen is tested both on its own and when opened from the profile, where signing out
 * must not happen.
 */
package app.norranor.lib.nireitb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import app.norranor.R;
import app.norranor.lib.BackendTest;
import app.norranor.lib.MainActivity;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.stub.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Each test stores the config first; the tests that reach the backend wait for its asynchronous
 * answers with waitFor.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends BackendTest {

    /**
     * Checks that the next started screen is the expected class and builds it from that intent, so
     * its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Starts the flow at the town step with email, password and birthdate already filled in, and
     * returns once the provinces have loaded and the spinner is visible.
     */
    private RegisterTownActivity townStep(String email) throws Exception {
        storeConfig();
        RegisterData data = new RegisterData();
        data.email = email;
        data.password = "Berria12!";
        data.birthdate = "2000/01/02";
        Intent intent = new Intent(context(), RegisterTownActivity.class).putExtra(RegisterData.REGISTER_DATA_KEY, data);
        RegisterTownActivity town = Robolectric.buildActivity(RegisterTownActivity.class, intent).setup().get();
        waitFor(() -> town.provincesSpinner.getVisibility() == View.VISIBLE);
        return town;
    }

    /**
     * Runs every sign-up screen in order and checks the stored account and its activation through
     * the mailed link.
     */
    @Test
    public void aNewUserRegistersStepByStepAndActivatesTheAccount() throws Exception {
        storeConfig();
        RegisterAgeActivity age = Robolectric.buildActivity(RegisterAgeActivity.class).setup().get();
        // Next is disabled until an age option is chosen.
        assertFalse(age.nextButton.isEnabled());
        age.findViewById(R.id.more_14).performClick();
        age.nextButton.performClick();

        RegisterCredentialsActivity credentials = next(age, RegisterCredentialsActivity.class);
        credentials.emailInput.getEditText().setText("jon@norranor.example");
        credentials.passwordInput.getEditText().setText("Berria12!");
        assertTrue(credentials.nextButton.isEnabled());
        credentials.nextButton.performClick();
        // The next screen opens only after the backend's answer to the email check.
        waitFor(() -> shadowOf(credentials).peekNextStartedActivity() != null);

        RegisterBirthActivity birth = next(credentials, RegisterBirthActivity.class);
        assertEquals("jon@norranor.example", birth.registerData.email);
        Calendar cap = Calendar.getInstance();
        cap.add(Calendar.YEAR, -14);
        DatePicker picker = birth.datePicker;
        // The latest allowed birthdate is today minus 14 years; a minute of slack covers the time
        // between the two Calendar readings.
        assertEquals(cap.getTimeInMillis(), picker.getMaxDate(), 60_000);
        // Months are zero-based, so 2 is March and the step keeps 2001/03/05.
        picker.updateDate(2001, 2, 5);
        birth.nextButton.performClick();

        RegisterTownActivity town = next(birth, RegisterTownActivity.class);
        assertEquals("2001/03/05", town.registerData.birthdate);
        waitFor(() -> town.provincesSpinner.getVisibility() == View.VISIBLE);
        // Position 1 is bizkaia; the idle lets the town list for that province load before a town
        // is picked.
        town.provincesSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        town.citiesSpinner.setSelection(1);
        // Province and town are not enough: next stays disabled until the policy box is ticked.
        assertFalse(town.nextButton.isEnabled());
        town.policyCheckbox.setChecked(true);
        assertTrue(town.nextButton.isEnabled());
        town.nextButton.performClick();
        waitFor(() -> shadowOf(town).peekNextStartedActivity() != null);

        StubBackend.User user = backend.user("jon@norranor.example");
        assertEquals("bizkaia", user.data.get("province"));
        assertEquals("getxo", user.data.get("city"));
        assertEquals("2001-03-05 00:00:00", user.data.get("birthday"));
        // Both policy ids are accepted, and the account is created inactive.
        assertEquals(Arrays.asList(1, 2), user.policies);
        assertEquals(0, user.active);

        RegisterActivateActivity activate = next(town, RegisterActivateActivity.class);
        // Resending mails a link; the test opens that link's path on the stub, which activates the
        // account.
        activate.resendButton.performClick();
        waitFor(() -> backend.lastMailedLink("jon@norranor.example") != null);
        get(backend.lastMailedLink("jon@norranor.example").substring(backend.getBaseUrl().length()));
        assertEquals(1, user.active);
    }

    /**
     * Choosing under 14 opens the configured link in a browser view instead of going on with
     * sign-up.
     */
    @Test
    public void underFourteenOpensTheConfiguredLink() throws Exception {
        storeConfig();
        RegisterAgeActivity age = Robolectric.buildActivity(RegisterAgeActivity.class).setup().get();
        age.findViewById(R.id.less_14).performClick();
        age.nextButton.performClick();
        Intent link = shadowOf(age).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(backend.getBaseUrl() + "/adingabeak/eu", link.getDataString());
    }

    /**
     * Checks that the password error lists each broken rule and that an existing email offers
     * login.
     */
    @Test
    public void everyBrokenPasswordRuleIsReportedAndAnExistingEmailOffersLogin() throws Exception {
        storeConfig();
        RegisterCredentialsActivity credentials = Robolectric.buildActivity(RegisterCredentialsActivity.class).setup().get();
        credentials.emailInput.getEditText().setText("ane@norranor.example");
        credentials.passwordInput.getEditText().setText("abc");
        // abc is too short and lacks an uppercase letter, a digit and a special character: four
        // messages, each ending with a full stop and a space, in this order.
        assertEquals("Gutxienez 8 karaktere. Gutxienez 1 maiuskula. Gutxienez 1 zenbaki. Gutxienez 1 karaktere berezi. ",
                credentials.passwordInput.getError().toString());
        assertFalse(credentials.nextButton.isEnabled());
        credentials.passwordInput.getEditText().setText("ABCDEFGHIJKLMNOPQ1!");
        // 19 characters is over the limit of 16, and there is no lowercase letter; only those two
        // rules are named.
        assertEquals("Gehienez 16 karaktere. Gutxienez 1 minuskula. ", credentials.passwordInput.getError().toString());

        credentials.passwordInput.getEditText().setText("Norranor1!");
        // The email belongs to an existing account, so clicking next shows a dialog whose negative
        // button opens login.
        credentials.nextButton.performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals(credentials.getString(R.string.email_exists_message), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(credentials).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks that a failed email check and a failed policy load each show the backend's message
     * and stop the flow.
     */
    @Test
    public void errorAnswersToTheEmailCheckAndThePoliciesShowTheBackendsMessage() throws Exception {
        storeConfig();
        // Both calls fail with 500, so the email check and the policy load each show the backend's
        // message.
        backend.failWith("/android_norranor/user/existUser/", 500);
        backend.failWith("/android_norranor/user/getLegalPolicies/", 500);
        RegisterCredentialsActivity credentials = Robolectric.buildActivity(RegisterCredentialsActivity.class).setup().get();
        credentials.emailInput.getEditText().setText("jon@norranor.example");
        credentials.passwordInput.getEditText().setText("Berria12!");
        credentials.nextButton.performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Zerbitzariak huts egin du", dialogMessage());
        // No next step is started after the failed email check.
        assertNull(shadowOf(credentials).getNextStartedActivity());
        // The first dialog is kept so the wait can tell when the town step shows a new one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

        RegisterTownActivity town = Robolectric.buildActivity(RegisterTownActivity.class, new Intent(context(), RegisterTownActivity.class)
                .putExtra(RegisterData.REGISTER_DATA_KEY, new RegisterData())).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("Zerbitzariak huts egin du", dialogMessage());
        assertEquals(View.INVISIBLE, town.policyButton.getVisibility());
        // Without the policies the town step keeps both the policy button and the province spinner
        // hidden.
        assertEquals(View.INVISIBLE, town.provincesSpinner.getVisibility());
    }

    /**
     * Position 3 is the otros province, which swaps the town spinner for a free-text town field.
     */
    @Test
    public void anotherProvinceTakesATypedTownOfTwoLettersOrMore() throws Exception {
        RegisterTownActivity town = townStep("miren@norranor.example");
        town.provincesSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, town.customCityInput.getVisibility());
        assertEquals(View.GONE, town.citiesSpinner.getVisibility());
        town.policyCheckbox.setChecked(true);
        town.customCityInput.getEditText().setText("A");
        // A single letter is refused, and next stays disabled even with the policy box ticked.
        assertEquals(town.getString(R.string.invalid_town), town.customCityInput.getError());
        assertFalse(town.nextButton.isEnabled());
        town.customCityInput.getEditText().setText("Baiona");
        assertNull(town.customCityInput.getError());
        assertTrue(town.nextButton.isEnabled());
        town.nextButton.performClick();
        waitFor(() -> shadowOf(town).peekNextStartedActivity() != null);
        // The typed town is stored as the city, just as it was typed.
        assertEquals("otros", backend.user("miren@norranor.example").data.get("province"));
        assertEquals("Baiona", backend.user("miren@norranor.example").data.get("city"));
    }

    /**
     * Restarting from activation starts sign-up again and signs out; when opened from the profile,
     * its login button keeps the token.
     */
    @Test
    public void theActivationScreenRestartsOrLeavesSignedOutUnlessOpenedFromTheProfile() throws Exception {
        storeConfig();
        backend.addUser("koldo@norranor.example", "Berria12!");
        NorranorPreferenceManager.setAuthToken(context(), backend.login("koldo@norranor.example"));
        // Kept so the test can check that the backend refuses it after the restart.
        String token = NorranorPreferenceManager.getAuthToken(context());
        RegisterActivateActivity activate = Robolectric.buildActivity(RegisterActivateActivity.class).setup().get();
        activate.findViewById(R.id.restart_button).performClick();
        waitFor(() -> shadowOf(activate).peekNextStartedActivity() != null);
        assertEquals(RegisterAgeActivity.class.getName(), shadowOf(activate).getNextStartedActivity().getComponent().getClassName());
        assertNull(NorranorPreferenceManager.getAuthToken(context()));
        // The restart also ends the session on the backend.
        assertTrue(get401("/android_norranor/user/data/", token));

        NorranorPreferenceManager.setAuthToken(context(), "abc");
        Intent fromProfile = new Intent(context(), RegisterActivateActivity.class).putExtra(RegisterData.REGISTER_FROM_PROFILE, true);
        RegisterActivateActivity profile = Robolectric.buildActivity(RegisterActivateActivity.class, fromProfile).setup().get();
        profile.<Button>findViewById(R.id.login_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The token is left in place; it reads back with the Bearer prefix added to the abc that
        // was set.
        assertEquals("Bearer abc", NorranorPreferenceManager.getAuthToken(context()));

        // Back on the screen not opened from the profile goes to login and clears the stored
        // token.
        activate.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(activate).getNextStartedActivity().getComponent().getClassName());
        assertNull(NorranorPreferenceManager.getAuthToken(context()));
    }
}
