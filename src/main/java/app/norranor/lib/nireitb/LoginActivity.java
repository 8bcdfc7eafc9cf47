/*
 * Signs a user in with email and password and stores the returned token. One text watcher serves
 * both fields and keeps the login button enabled only when the email is well-formed and the
 * password is not empty. Other buttons open the forgotten-password and account-creation screens. A
 * login tap hides the button behind a progress bar and sends both values with the id from the
 * stored configuration. On HTTP 200 it saves the token, returns RESULT_OK and closes; other
 * replies and failures show a dialog and bring the button back.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.NotificationAwareActivity;
import app.norranor.lib.content.LoginResponse;
import app.norranor.lib.content.LoginSuccessResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;

import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends NotificationAwareActivity {

  Button loginButton;
  Button forgotPasswordButton;
  Button createAccountButton;

  TextInputLayout emailInput;
  TextInputLayout passwordInput;

  ProgressBar progressBar;

  NireitbService service;

  /**
   * Shared by both fields, so the Editable it receives is compared by identity to learn which
   * field changed. The button state always checks both fields, but an error shows only on the
   * field being edited. For example, typing a valid email while the password is still empty
   * disables the button without marking the untouched password field.
   */
  TextWatcher afterTextChangeListener =
      new TextWatcher() {
        public void afterTextChanged(Editable s) {

          final String email = emailInput.getEditText().getText().toString();
          final String password = passwordInput.getEditText().getText().toString();
          final boolean emailEvent = s == emailInput.getEditText().getEditableText();
          final boolean passwordEvent = s == passwordInput.getEditText().getEditableText();

          // Enabled first and then disabled by either failing check below, so it ends enabled only
          // when both checks pass.
          loginButton.setEnabled(true);

          // Clearing only the edited field's error leaves any error on the other field until that
          // field is edited.
          if (emailEvent) {
            emailInput.setError(null);
          }
          if (passwordEvent) {
            passwordInput.setError(null);
          }

          if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            loginButton.setEnabled(false);
            if (emailEvent) {
              emailInput.setError(getString(R.string.invalid_email));
            }
          }

          if (password == null || password.length() == 0) {
            loginButton.setEnabled(false);
            if (passwordEvent) {
              passwordInput.setError(getString(R.string.invalid_password));
            }
          }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {}
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    service = ServiceFactory.getNireitbService();
    setContentView(R.layout.activity_login);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    emailInput = findViewById(R.id.username_editText);
    passwordInput = findViewById(R.id.password_editText);
    progressBar = findViewById(R.id.progress);
    loginButton = findViewById(R.id.login_button);
    forgotPasswordButton = findViewById(R.id.remember_password);
    createAccountButton = findViewById(R.id.create_account_button);

    emailInput.getEditText().addTextChangedListener(afterTextChangeListener);
    passwordInput.getEditText().addTextChangedListener(afterTextChangeListener);

    // Started without a request code, so whatever result that screen sets does not come back here.
    forgotPasswordButton.setOnClickListener(
        v ->
            LoginActivity.this.startActivity(
                new Intent(LoginActivity.this, ForgotPasswordActivity.class)));

    createAccountButton.setOnClickListener(
            v ->
                    LoginActivity.this.startActivity(
                            new Intent(LoginActivity.this, RegisterAgeActivity.class)));

    // Stays disabled until an edit runs the watcher, since empty fields cannot pass its checks.
    loginButton.setEnabled(false);

    loginButton.setOnClickListener(
        v -> {
          // The hidden button cannot be tapped again while the request is pending.
          setLoading(true);
          String email = emailInput.getEditText().getText().toString();
          String password = passwordInput.getEditText().getText().toString();
          int council =
              NorranorPreferenceManager.getConfig(getApplicationContext())
                  .getCodeConfig()
                  .getInfoGeneral()
                  .getMinikomunitatea()
                  .getId();

          this.service.login(email, password, council).enqueue(
              new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                  int status = response.code();
                  // Only HTTP 200 counts as success. Any other code, including other 2xx codes,
                  // shows the message read from the error body.
                  if (status == 200) {
                    LoginSuccessResponse success = response.body().success;
                    // Stored with the application context. ProfileActivity reads this same token
                    // for its calls.
                    NorranorPreferenceManager.setAuthToken(
                            LoginActivity.this.getApplicationContext(), success.token);
                    setLoading(false);
                    // RESULT_OK lets a screen that started this one for a result know that the
                    // user is now signed in.
                    setResult(RESULT_OK);
                    finish();
                  } else {
                    showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                    setLoading(false);
                  }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                  // Reached only when no HTTP reply arrives. The throwable's message is shown and
                  // the button comes back for another try.
                  showErrorWithMessage(t.getMessage());
                  setLoading(false);
                }
              });
        });
  }

  /**
   * The button goes INVISIBLE, keeping its place in the layout, while the progress bar shows in
   * its stead.
   */
  final void setLoading(boolean isLoading) {
    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    loginButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Not cancelable, so only OK closes it, and the form keeps what the user typed.
   */
  final void showErrorWithMessage(String message) {
    new AlertDialog.Builder(LoginActivity.this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
        .create()
        .show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
