/*
 * Shows the signed-in user's profile and lets the user log out, edit or delete the account, and
 * change the avatar. Each onResume calls loadData, which fetches the data with the stored token,
 * opens the activation or welcome screen when needed, and fills the header and rows. The last
 * reply is kept in userData and handed to the edit and delete screens. An avatar change goes from
 * changePhotoClicked through the dialog and a camera or gallery activity to onActivityResult,
 * which resizes and uploads the picture and then reloads. photoUri carries the file between these
 * steps.
 */
package app.norranor.lib.nireitb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.norranor.R;
import app.norranor.lib.PermissionActivity;
import app.norranor.lib.content.UserDataResponse;
import app.norranor.lib.preferences.Constants;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.utils.FileHelper;
import app.norranor.lib.utils.ImageHelper;
import app.norranor.lib.utils.PermissionUtils;
import app.norranor.lib.view.InfoMessage;
import app.norranor.lib.view.ProfileHeader;
import app.norranor.lib.view.ProfileRow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends PermissionActivity
        implements ProfileHeader.ProfileHeaderListener, PhotoOptionsDialogFragment.PhotoOptionsListener {
  public static final String TAG = ProfileActivity.class.getSimpleName();
  /**
   * Bundle key under which photoUri survives the screen being made again.
   */
  private static final String PHOTO_URI = "photo_uri";

  @BindView(R.id.profile_header)
  ProfileHeader profileHeader;

  @BindView(R.id.info_message)
  InfoMessage infoMessage;

  @BindView(R.id.progress)
  ProgressBar loadingProgress;

  @BindView(R.id.logout)
  Button logoutButton;

  @BindView(R.id.username)
  ProfileRow username;

  @BindView(R.id.name)
  ProfileRow name;

  @BindView(R.id.lastname)
  ProfileRow lastname;

  @BindView(R.id.email)
  ProfileRow email;

  @BindView(R.id.birthdate)
  ProfileRow birthdate;

  @BindView(R.id.province)
  ProfileRow province;

  @BindView(R.id.town)
  ProfileRow town;

  @BindView(R.id.phone)
  ProfileRow phone;

  /**
   * Last successful reply from loadData, null until the first one arrives. It is passed as the
   * "data" extra to the edit and delete screens.
   */
  UserDataResponse userData;

  /**
   * File whose picture is uploaded. It is set before the camera starts, or from the gallery's
   * reply in onActivityResult.
   */
  Uri photoUri;

  NireitbService service;

  /**
   * Reads the birthday as sent, for example "1990-05-12 00:00:00", and the formatter below shows
   * it as "1990-05-12".
   */
  SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The camera's file outlives a screen that the system makes again while the camera is open.
    if (savedInstanceState != null) {
      photoUri = savedInstanceState.getParcelable(PHOTO_URI);
    }
    service = ServiceFactory.getNireitbService();
    setContentView(R.layout.activity_profile);
    // Binds the @BindView fields and @OnClick methods, so it must come after setContentView, when
    // the views exist.
    ButterKnife.bind(ProfileActivity.this);
    profileHeader.setProfileHeaderListener(this);
    infoMessage.setVisibility(View.GONE);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written on every save, even when null, and read back in onCreate.
    outState.putParcelable(PHOTO_URI, photoUri);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume refreshes the screen when the edit, activation or welcome screens
    // return.
    loadData();
  }

  /**
   * Does not show the progress bar, so the views keep their previous values until the reply
   * arrives.
   */
  private void loadData() {

    this.service.getData(NorranorPreferenceManager.getAuthToken(getApplicationContext())).enqueue(
            new Callback<UserDataResponse>() {
              @Override
              public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                int status = response.code();
                // 401 means the token was rejected, so it is cleared and the screen closes. Any
                // other error status shows the error body's message.
                if (status == 401) {
                  NorranorPreferenceManager.setAuthToken(
                          ProfileActivity.this.getApplicationContext(), null);
                  ProfileActivity.this.finish();
                } else if (!response.isSuccessful()) {
                  showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                } else {
                  userData = response.body();

                  // Account not activated yet
                  if (userData.active != 1) {
                    // startActivity does not stop this method, so the views below are still filled
                    // behind the new screen.
                    startActivity(
                            new Intent(ProfileActivity.this, RegisterActivateActivity.class)
                                    .putExtra(RegisterData.REGISTER_FROM_PROFILE, true));
                  } else if (userData.name == null
                          || userData.name.equals("")
                          || userData.surnames == null
                          || userData.surnames.equals("")) {
                    // A missing or empty name or surname opens the welcome screen with the data,
                    // and the views below are still filled.
                    startActivity(
                            new Intent(ProfileActivity.this, WelcomeActivity.class)
                                    .putExtra("data", userData));
                  }

                  profileHeader.setImage(userData.avatar);
                  profileHeader.setUsername(userData.username);
                  profileHeader.setName(userData.name + " " + userData.surnames);
                  profileHeader.setBio(userData.bio);
                  profileHeader.setFacebook(userData.facebook_url);
                  profileHeader.setInstagram(userData.instagram_url);
                  profileHeader.setWeb(userData.web);

                  username.setValue(userData.username);
                  name.setValue(userData.name);
                  lastname.setValue(userData.surnames);
                  email.setValue(userData.email);
                  try {
                    // Any parse failure, including a null birthday, falls back to showing the raw
                    // string.
                    Date date = dateParser.parse(userData.birthday);
                    birthdate.setValue(dateFormatter.format(date));
                  } catch (Exception e) {
                    birthdate.setValue(userData.birthday);
                  }
                  // First letter upper case, rest lower case, for example "NORTH" becomes "North".
                  // A missing or empty province is shown as it is.
                  province.setValue(userData.province == null || userData.province.isEmpty()
                          ? userData.province
                          : userData.province.substring(0, 1).toUpperCase()
                                  + userData.province.substring(1).toLowerCase());
                  town.setValue(userData.city);
                  phone.setValue(userData.phone);
                }
              }

              @Override
              public void onFailure(Call<UserDataResponse> call, Throwable t) {
                showErrorWithMessage(t.getMessage());
              }
            });
  }

  public void setLoading(boolean isLoading) {
    logoutButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    loadingProgress.setVisibility(!isLoading ? View.GONE : View.VISIBLE);
  }

  @OnClick(R.id.logout)
  public void logout() {
    setLoading(true);

    // The stored token is sent to log out. Any HTTP reply, error codes included, clears the token
    // and closes the screen.
    this.service.logout(NorranorPreferenceManager.getAuthToken(getApplicationContext())).enqueue(
            new Callback<JsonObject>() {
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                NorranorPreferenceManager.setAuthToken(ProfileActivity.this.getApplicationContext(), null);
                ProfileActivity.this.finish();
              }

              @Override
              public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only a call that gets no reply keeps the user signed in and brings the logout
                // button back.
                showErrorWithMessage(t.getMessage());
                setLoading(false);
              }
            });
  }

  @OnClick(R.id.edit_profile)
  public void editProfile() {
    Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
    // Passes the last loaded data under the "data" extra, the same key that deleteAccount and the
    // welcome screen use.
    intent.putExtra("data", userData);
    startActivity(intent);
  }

  @OnClick(R.id.delete_account)
  public void deleteAccount() {
    Intent intent = new Intent(ProfileActivity.this, DeleteAccountActivity.class);
    intent.putExtra("data", userData);
    startActivity(intent);
  }

  @Override
  public void changePhotoClicked() {
    // When checkPermission returns false, no dialog opens and nothing else happens.
    if (PermissionUtils.checkPermission(this) == false) return;

    PhotoOptionsDialogFragment photoDialog = new PhotoOptionsDialogFragment();
    // Registers this activity to receive the camera and gallery choices. The dialog's onAttach
    // also falls back to this activity if the dialog is made again.
    photoDialog.setListener(this);
    photoDialog.show(getSupportFragmentManager(), "PhotoOptionsDialogFragment");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Unlike the other screens, this still falls through to super and returns that result.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private void showErrorWithMessage(String message) {
    new AlertDialog.Builder(ProfileActivity.this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
            .create()
            .show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // For MEDIA_IMAGE_REQUEST_CODE the URI comes from the returned intent. For any other code,
    // photoUri is the one set before the camera was started.
    if (resultCode == Activity.RESULT_OK) {

      // Replaces photoUri with the value that FileHelper.getRealPathFromURI gives for the picked
      // content URI.
      if (requestCode == Constants.MEDIA_IMAGE_REQUEST_CODE)
        this.photoUri = FileHelper.getRealPathFromURI(getApplicationContext(), data.getData());

      File file = new File(this.photoUri.getPath());
      // A picked picture is resized into the app's own file, as a camera capture already is, so
      // the user's picture stays as it was; one no wider than 500 px is not rewritten and is
      // uploaded as it is.
      File resized = requestCode == Constants.MEDIA_IMAGE_REQUEST_CODE ? FileHelper.getOutputMediaFile(getApplicationContext()) : file;
      ImageHelper.resizePhoto(resized, photoUri.getPath(), 500);
      // For a camera capture, resized is the same file, so nothing changes. For a gallery pick,
      // the upload switches to the resized copy only if one was written.
      if (resized.exists()) file = resized;

      // Sent as a multipart field named "fileAvatar", together with the stored token.
      RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/*"));
      MultipartBody.Part body = MultipartBody.Part.createFormData("fileAvatar", file.getName(), requestFile);
      String token = NorranorPreferenceManager.getAuthToken(getApplicationContext());

      this.service.uploadPhoto(token, body).enqueue(
              new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                  // Any HTTP reply, an error status included, reloads the data so the header shows
                  // the current avatar. No message is shown for an error status.
                  ProfileActivity.this.loadData();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                  // Reached only when no reply arrives.
                  showErrorWithMessage(t.getMessage());
                }
              });
    }
  }

  @Override
  public void onDialogCameraClick() {
    try {
      // image saved to a file
      File imageFile = FileHelper.getOutputMediaFile(getApplicationContext());
      // One file gets two URIs. photoUri keeps a file URI for the local path, and the camera gets
      // a content URI from FileProvider, because recent Android versions do not let a file URI be
      // handed to another app.
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      try {
        this.photoUri = Uri.fromFile(imageFile);
      } catch (Exception e) {
        // On this failure the camera is not started and only a log line is written.
        Log.e(TAG, "onDialogCameraClick Exception: " + e.getMessage());
        return;
      }
      // The authority string must match a FileProvider declared for the app, or getUriForFile
      // throws, which the outer catch shows.
      Uri outputFileUri =
              FileProvider.getUriForFile(
                      getApplicationContext(), Constants.IMAGE_AUTHORITY, imageFile);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
      // onActivityResult treats any OK result with a code other than MEDIA_IMAGE_REQUEST_CODE as
      // this camera capture.
      startActivityForResult(intent, Constants.CAMERA_PIC_REQUEST);
    } catch (Exception e) {
      showErrorWithMessage(e.getMessage());
    }
  }

  @Override
  public void onDialogGalleryClick() {
    try {
      // ACTION_PICK over the external image collection lets the user choose a picture already on
      // the device.
      final Intent intent =
              new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      // This code tells onActivityResult to read the picked image's URI from the returned intent.
      startActivityForResult(intent, Constants.MEDIA_IMAGE_REQUEST_CODE);
    } catch (Exception e) {
      showErrorWithMessage(e.getMessage());
    }
  }
}
