/*
 * Robolectric tests drive the profile screen and the edit, delete and photo flows it opens, all
 * against a stub backend, and check both what the views show and what the backend ends up storing.
 * A test logs a user in through the stub, stores the token, builds the activity and waits for its
 * data to arrive before it reads any view. Screens reached from the profile are built from the
 * intent the profile started, so they get the same extras a device would pass. Failures are
 * injected per backend path with failWith, and the dialog that follows is compared against the
 * backend's message. The photo test reuses the controller that profileOf keeps, so it can recreate
 * the same activity in the middle of a camera round trip.
 */
package app.norranor.lib.nireitb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.norranor.R;
import app.norranor.lib.BackendTest;
import app.norranor.lib.MainActivity;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.utils.PermissionUtils;
import app.norranor.stub.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTest {
    /**
     * Account that every test except the activation one signs in as; the stub backend already
     * knows it, with a name, birthdate, province and phone.
     */
    private static final String ANE = "ane@norranor.example";
    /** The profile that profileOf opened last. */
    private ActivityController<ProfileActivity> profileController;

    /**
     * Gets a loaded profile for a user the stub knows: logs in, stores the token the app reads,
     * builds the activity through setup and keeps its controller for a later recreate.
     */
    private ProfileActivity profileOf(String email) throws Exception {
        storeConfig();
        // The token has to be stored before the activity is built, because the profile request
        // sends it when the screen starts.
        NorranorPreferenceManager.setAuthToken(context(), backend.login(email));
        profileController = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = profileController.get();
        // The user data arrives asynchronously, so views are read only after userData has been
        // set.
        waitFor(() -> profile.userData != null);
        return profile;
    }

    /** The screen that this button of Ane's profile opens. */
    private <T extends Activity> T fromAnesProfile(int button, Class<T> screen) throws Exception {
        // Clicks a profile button, then builds the screen from the very intent the profile
        // started, so that screen gets the same extras as on a device.
        ProfileActivity profile = profileOf(ANE);
        click(profile.findViewById(button));
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not find it again.
        return Robolectric.buildActivity(screen, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    /**
     * Each profile row is a layout of its own, found by its id, whose value TextView is always
     * profile_row_value, so one helper can read any row.
     */
    private static String row(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id).findViewById(R.id.profile_row_value)).getText().toString();
    }

    /**
     * The profile shows the birthdate with dashes (2004-05-17), while the edit form below shows
     * the same date with slashes.
     */
    @Test
    public void theProfileShowsTheUserOpensItsScreensAndLogsOut() throws Exception {
        ProfileActivity profile = profileOf(ANE);
        assertEquals("Ane Etxeberria Goñi", ((TextView) profile.findViewById(R.id.profile_header_name)).getText().toString());
        assertEquals("2004-05-17", row(profile, R.id.birthdate));
        assertEquals("Bizkaia", row(profile, R.id.province));
        assertEquals("600000001", row(profile, R.id.phone));

        // The token is read before logout because the app clears it, and it is then needed to
        // check that the backend refuses it.
        String token = NorranorPreferenceManager.getAuthToken(profile);
        click(profile.logoutButton);
        waitFor(profile::isFinishing);
        assertNull(NorranorPreferenceManager.getAuthToken(profile));
        // A 401 for the old token shows that logout ends the session on the backend as well as on
        // the phone.
        assertTrue(get401("/android_norranor/user/data/", token));
    }

    @Test
    public void aFailedProfileRequestShowsTheBackendsMessage() throws Exception {
        // Every request to the data path now gets a 500; the dialog must show the text the backend
        // sends with it, not a local string.
        backend.failWith("/android_norranor/user/data/", 500);
        storeConfig();
        NorranorPreferenceManager.setAuthToken(context(), backend.login(ANE));
        Robolectric.buildActivity(ProfileActivity.class).setup();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Zerbitzariak huts egin du", dialogMessage());
    }

    @Test
    public void anInactiveAccountOpensActivationAndANamelessOneTheWelcomeForm() throws Exception {
        // A user added this way starts inactive and has no name, which sends the profile first to
        // activation and, once active, to the welcome form.
        backend.addUser("ines@norranor.example", "Berria12!");
        ProfileActivity inactive = profileOf("ines@norranor.example");
        Intent activation = shadowOf(inactive).getNextStartedActivity();
        assertEquals(RegisterActivateActivity.class.getName(), activation.getComponent().getClassName());
        // The flag tells the activation screen it was opened from the profile.
        assertTrue(activation.getBooleanExtra(RegisterData.REGISTER_FROM_PROFILE, false));

        // After activation the same account has no name, so the profile opens the welcome form and
        // leaves the province row empty.
        backend.user("ines@norranor.example").active = 1;
        ProfileActivity nameless = profileOf("ines@norranor.example");
        Intent welcomeIntent = shadowOf(nameless).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        assertEquals("", row(nameless, R.id.province));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        welcome.username.getEditText().setText("ines");
        // With only a username filled in, saving marks both the name and the last name as invalid
        // and sends nothing.
        welcome.createButton.performClick();
        assertEquals(welcome.getString(R.string.invalid_name), welcome.name.getError());
        assertEquals(welcome.getString(R.string.invalid_lastname), welcome.lastname.getError());
        welcome.name.getEditText().setText("Ines");
        welcome.lastname.getEditText().setText("Arana");
        // The phone is stored just as it was typed, with the plus sign and spaces.
        welcome.phone.getEditText().setText("+34 943 555 010");
        welcome.newsletter.setChecked(true);
        welcome.createButton.performClick();
        waitFor(welcome::isFinishing);
        StubBackend.User user = backend.user("ines@norranor.example");
        assertEquals("ines", user.data.get("username"));
        // The last name is saved under the backend key surnames, and a checked newsletter box is
        // saved as the string 1.
        assertEquals("Arana", user.data.get("surnames"));
        assertEquals("+34 943 555 010", user.data.get("phone"));
        assertEquals("1", user.data.get("newsletter"));
    }

    /**
     * Loads the edit form for ANE, checks that validation blocks a bad save, then saves changed
     * fields and checks the values the backend keeps.
     */
    @Test
    public void editingValidatesTheFieldsAndSavesTownAndBirthday() throws Exception {
        EditProfileActivity edit = fromAnesProfile(R.id.edit_profile, EditProfileActivity.class);
        // Provinces load asynchronously; the extra idle lets the spinners take on the user's
        // province and town before they are checked.
        waitFor(() -> edit.provinces != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("bizkaia", ((app.norranor.lib.content.Province) edit.provincesSpinner.getSelectedItem()).key);
        assertEquals("bilbo", ((app.norranor.lib.content.City) edit.citiesSpinner.getSelectedItem()).key);
        // The edit form shows the birthdate with slashes.
        assertEquals("2004/05/17", edit.birthdate.getEditText().getText().toString());

        edit.name.getEditText().setText("");
        // Text that is not a link fails the web field, and a well-formed link to another host
        // fails the social field; the empty instagram field gets no error.
        edit.web.getEditText().setText("not a link");
        edit.facebook.getEditText().setText("https://example.com/ane");
        click(edit.saveButton);
        assertEquals(edit.getString(R.string.invalid_name), edit.name.getError());
        assertEquals(edit.getString(R.string.invalid_url), edit.web.getError());
        assertEquals(edit.getString(R.string.invalid_url), edit.facebook.getError());
        assertNull(edit.instagram.getError());
        // The screen stays open because the save was refused.
        assertFalse(edit.isFinishing());

        edit.name.getEditText().setText("Ane Miren");
        edit.web.getEditText().setText("");
        edit.facebook.getEditText().setText("https://facebook.com/anemiren");
        edit.bio.getEditText().setText("Musika & zinema 100%");
        // Position 1 in the town list for this province is getxo, as the saved city shows.
        edit.citiesSpinner.setSelection(1);
        edit.birthdate.getEditText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment tagged datePicker; its dialog is pulled out so a date can
        // be set and confirmed.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months are zero-based, so 6 is July and the field reads 2003/07/09.
        picker.updateDate(2003, 6, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2003/07/09", edit.birthdate.getEditText().getText().toString());
        click(edit.saveButton);
        waitFor(edit::isFinishing);

        StubBackend.User user = backend.user(ANE);
        assertEquals("Ane Miren", user.data.get("name"));
        assertEquals("getxo", user.data.get("city"));
        // The backend keeps the birthday as a timestamp at midnight, with dashes, built from the
        // date picked.
        assertEquals("2003-07-09 00:00:00", user.data.get("birthday"));
        assertEquals("https://facebook.com/anemiren", user.data.get("facebook_url"));
        // Ampersand and percent sign pass through unchanged.
        assertEquals("Musika & zinema 100%", user.data.get("bio"));

        // a town typed for another province stays in its field, and can be saved
        user.data.put("province", "otros");
        user.data.put("city", "Ataun");
        // With province otros the town is free text, so it goes into the custom town field rather
        // than the spinner.
        EditProfileActivity other = fromAnesProfile(R.id.edit_profile, EditProfileActivity.class);
        waitFor(() -> other.provinces != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Ataun", other.customCity.getEditText().getText().toString());
        assertTrue(other.saveButton.isEnabled());
    }

    /**
     * Deleting ANE's account: a wrong password must leave the account in place, and the right one
     * must delete it and sign out.
     */
    @Test
    public void deletingTheAccountChecksThePasswordThenSignsOut() throws Exception {
        DeleteAccountActivity delete = fromAnesProfile(R.id.delete_account, DeleteAccountActivity.class);
        delete.password.getEditText().setText("Okerra1!");
        click(delete.deleteButton);
        waitFor(() -> dialogMessage() != null);
        // The dialog shows the backend's answer to the wrong password; clickOk closes it before
        // the second try.
        assertEquals("Pasahitza ez da zuzena", dialogMessage());
        clickOk();

        // The account's real password this time.
        delete.password.getEditText().setText("Norranor1!");
        click(delete.deleteButton);
        waitFor(() -> shadowOf(delete).peekNextStartedActivity() != null);
        Intent main = shadowOf(delete).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is opened with FLAG_ACTIVITY_CLEAR_TOP, and the token is gone both from
        // the phone and, with the user, from the backend.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(NorranorPreferenceManager.getAuthToken(delete));
        assertNull(backend.user(ANE));
    }

    /**
     * NATIVE graphics makes bitmaps real, so JPEGs are truly encoded and decoded and their sizes
     * can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPhotoNeedsThePermissionsThenIsResizedUploadedAndShown() throws Exception {
        // as on a device, the public pictures folder lies in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Covers a refused permission, a camera photo taken while the activity is recreated, and a
        // gallery pick; each upload is read back from the backend to check its size.
        ProfileActivity profile = profileOf(ANE);
        click(profile.findViewById(R.id.change_photo));
        // With no permissions granted yet, the click asks for them; Robolectric records that
        // request as a start for result with PermissionUtils.REQUEST_CODE.
        assertEquals(PermissionUtils.REQUEST_CODE, shadowOf(profile).getNextStartedActivityForResult().requestCode);
        // Refusing the camera permission shows a warning dialog rather than opening the camera.
        profile.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(profile.getString(R.string.cam_permission_warning), dialogMessage());
        clickOk();

        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.findViewById(R.id.change_photo));
        // Once both permissions are granted the click shows a choice dialog; its positive button
        // opens the camera and its negative button the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // photoUri points to the file the camera should write, so the test writes a 2000 by 1500
        // JPEG there in place of a camera.
        File photo = new File(profile.photoUri.getPath());
        Bitmap taken = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        taken.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the system may make the profile again while the camera is open
        profileController.recreate();
        // The result goes to the recreated activity, so the upload only works if photoUri survives
        // the recreate.
        ProfileActivity recreated = profileController.get();
        recreated.onActivityResult(50, Activity.RESULT_OK, null);
        // The upload is asynchronous; the avatar URL the backend keeps names the photo's file once
        // it lands.
        waitFor(() -> backend.user(ANE).data.get("avatar").contains(photo.getName()));

        Bitmap uploaded = BitmapFactory.decodeStream(new java.net.URL(backend.user(ANE).data.get("avatar")).openStream());
        // 2000 by 1500 is scaled by a quarter to 500 by 375, so the aspect ratio is kept.
        assertEquals(500, uploaded.getWidth());
        assertEquals(375, uploaded.getHeight());
        // The recreated profile also shows the new avatar once its data reloads.
        waitFor(() -> recreated.userData.avatar.contains(photo.getName()));

        // a picture picked from the gallery is resized into the app's own file; the user's stays
        File picked = new File(Environment.getExternalStorageDirectory(), "kalea.jpg");
        // A wide 1200 by 400 picture stands as the one chosen in the gallery.
        Bitmap wide = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The provider registered under the authority gallery answers the content URI returned
        // below with the picture's file path.
        ShadowContentResolver.registerProviderInternal("gallery", gallery(picked));
        // The old avatar is removed so the wait below ends only when the new upload has arrived.
        backend.user(ANE).data.remove("avatar");
        click(recreated.findViewById(R.id.change_photo));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(recreated).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent asks for images in external storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(recreated).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        waitFor(() -> backend.user(ANE).data.containsKey("avatar"));
        uploaded = BitmapFactory.decodeStream(new java.net.URL(backend.user(ANE).data.get("avatar")).openStream());
        assertEquals(500, uploaded.getWidth());
        // 1200 by 400 scaled to a width of 500 gives a height of 400 times 500 over 1200, about
        // 166.7, stored as 167.
        assertEquals(167, uploaded.getHeight());
        // The user's own file is still 1200 wide, so the resize wrote to a separate file.
        assertEquals(1200, BitmapFactory.decodeFile(picked.getPath()).getWidth());
    }

    /** Answers a picked picture's _data column with its path, as MediaStore does on a device. */
    private static ContentProvider gallery(File picture) {
        // Only query matters to the app here; it returns one row whatever the URI, projection or
        // selection, and the insert, delete and update methods change nothing.
        return new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The single column is MediaStore's _data, which holds the file path.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{picture.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }
}
