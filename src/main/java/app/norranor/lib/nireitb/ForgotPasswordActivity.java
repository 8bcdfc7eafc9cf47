/*
 * Lets a user ask for a password reset by email. A text watcher enables the send button only while
 * the field holds a well-formed address. A tap sends the address, the fixed string "eu" and the id
 * from the stored configuration to resetPassword, and the reply is shown in a dialog. setLoading
 * swaps the button for a progress bar while the call runs, and the OK button of a success dialog
 * returns RESULT_OK and closes the screen.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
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
import app.norranor.lib.content.ForgotPasswordResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;

import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends NotificationAwareActivity {

  ProgressBar progressBar;
  TextInputLayout emailInput;
  Button rememberButton;
  NireitbService service;

  TextWatcher afterTextChangeListener =
      new TextWatcher() {
        public void afterTextChanged(Editable s) {

          final String email = emailInput.getEditText().getText().toString();

          // The button is enabled and the error cleared first, so an old error disappears as soon
          // as the text becomes valid. The check below undoes both when the text is not valid.
          rememberButton.setEnabled(true);
          emailInput.setError(null);

          if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            rememberButton.setEnabled(false);
            emailInput.setError(getString(R.string.invalid_email));
          }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {}
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    service = ServiceFactory.getNireitbService();
    setContentView(R.layout.activity_remember_password);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    emailInput = findViewById(R.id.username_editText);
    progressBar = findViewById(R.id.progress);
    rememberButton = findViewById(R.id.remember_password);

    emailInput.getEditText().addTextChangedListener(afterTextChangeListener);

    // Starts disabled because the watcher only runs after an edit, so an untouched empty field
    // cannot be sent.
    rememberButton.setEnabled(false);

    rememberButton.setOnClickListener(
        v -> {
          // Hiding the button while loading stops a second tap from sending another request before
          // the first reply arrives.
          setLoading(true);
          String email = emailInput.getEditText().getText().toString();
          // Read again on each tap from the stored configuration.
          int council =
              NorranorPreferenceManager.getConfig(getApplicationContext())
                  .getCodeConfig()
                  .getInfoGeneral()
                  .getMinikomunitatea()
                  .getId();

          this.service.resetPassword(email, "eu", council).enqueue(
              new Callback<ForgotPasswordResponse>() {
                @Override
                public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                  // Success is judged by the status field inside the body, not by the HTTP code.
                  // Both branches show the body's eu message; an error status has no body, and
                  // shows the error body's message.
                  if (response.body() == null) {
                    showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                  } else if (response.body().status == 200) {
                    new AlertDialog.Builder(ForgotPasswordActivity.this)
                        .setMessage(response.body().langs.eu)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.ok,
                                (dialog, which) -> {
                                  // RESULT_OK tells a caller that started this screen for a result
                                  // that the reset request went through.
                                  dialog.dismiss();
                                  setResult(RESULT_OK);
                                  ForgotPasswordActivity.this.finish();
                                })
                        .create()
                        .show();
                  } else {
                    showErrorWithMessage(response.body().langs.eu);
                  }
                  // Runs as soon as a dialog is shown, since show does not wait for the dialog to
                  // be dismissed.
                  setLoading(false);
                }

                @Override
                public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                  // Reached when no HTTP reply arrives at all, for example with no network. The
                  // throwable's message is shown as it is, and the button comes back for another
                  // try.
                  showErrorWithMessage(t.getMessage());
                  setLoading(false);
                }
              });
        });
  }

  /**
   * INVISIBLE rather than GONE keeps the button's space in the layout while the progress bar
   * shows.
   */
  final void setLoading(boolean isLoading) {
    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    rememberButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Not cancelable, so only OK closes it, and the screen stays open for another try.
   */
  final void showErrorWithMessage(String message) {
    new AlertDialog.Builder(ForgotPasswordActivity.this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
        .create()
        .show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow closes this screen the same way back does.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
