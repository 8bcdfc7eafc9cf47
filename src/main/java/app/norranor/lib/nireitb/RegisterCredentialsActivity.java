/*
 * Runs the credentials step of registration. A single TextWatcher rechecks both fields on every
 * edit and enables Next only when the email matches Android's email pattern and the password
 * passes the rules in the cached config. Next asks the server whether the email is already
 * registered. If it is, a dialog offers login or a different email. Otherwise a new RegisterData
 * with email and password starts RegisterBirthActivity. While the request runs the button is
 * swapped for a progress bar.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.content.ExistUserResponse;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.content.configdata.PasahitzaData;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.utils.RegexHelper;

import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterCredentialsActivity extends AppCompatActivity {

    NireitbService service;
    TextInputLayout emailInput;
    TextInputLayout passwordInput;
    /**
     * Supplies the password rules for validatePassword and the help text. It is read once in
     * onCreate, before any watcher event can use it.
     */
    ConfigResponse config;
    Button nextButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceFactory.getNireitbService();
        setContentView(R.layout.activity_register_credentials);
        config = NorranorPreferenceManager.getConfig(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        emailInput = findViewById(R.id.username_editText);
        passwordInput = findViewById(R.id.password_editText);
        progressBar = findViewById(R.id.progress);

        nextButton = findViewById(R.id.next_button);

        // Both fields share one watcher, which tells them apart by comparing the changed Editable
        // with each field's own.
        emailInput.getEditText().addTextChangedListener(afterTextChangeListener);
        passwordInput.getEditText().addTextChangedListener(afterTextChangeListener);

        // Starts disabled because no edit has happened yet, and only the watcher enables it.
        nextButton.setEnabled(false);

        findViewById(R.id.cancel_button).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.why_question).setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle(R.string.why_question)
                .setMessage(config.getCodeConfig().getInfoGeneral().getLiteralak().getPasahitza().getEu())
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show());

        // The email is sent exactly as typed, and the checked email is the one stored. The password
        // is read again in the callback, so the one stored is that present when the response
        // arrives.
        nextButton.setOnClickListener(view -> {
            setLoading(true);
            String email = emailInput.getEditText().getText().toString();
            service.existUser(email)
                    .enqueue(new Callback<ExistUserResponse>() {
                        @Override
                        public void onResponse(Call<ExistUserResponse> call, Response<ExistUserResponse> response) {
                            // With Retrofit an error status leaves the body null, so the error
                            // body's message is shown.
                            if (response.body() == null) {
                                showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                            } else if (response.body().exists) {
                                new AlertDialog.Builder(RegisterCredentialsActivity.this)
                                        .setTitle(R.string.email_exists_title)
                                        .setMessage(R.string.email_exists_message)
                                        .setCancelable(false)
                                        .setNegativeButton(R.string.go_to_login, (dialogInterface, i) -> {
                                            Intent j = new Intent(RegisterCredentialsActivity.this, LoginActivity.class);
                                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(j);

                                        })
                                        .setPositiveButton(R.string.change_email, (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                        })
                                        .create()
                                        .show();

                            } else {
                                // A fresh object per press, so earlier attempts leave nothing
                                // behind. Birthdate, province and town are filled by later steps.
                                RegisterData data = new RegisterData();
                                data.email = email;
                                data.password = passwordInput.getEditText().getText().toString();
                                Intent j = new Intent(RegisterCredentialsActivity.this, RegisterBirthActivity.class);
                                j.putExtra(RegisterData.REGISTER_DATA_KEY, data);
                                startActivity(j);
                            }

                            // Runs after every branch, including the exists dialog, so the button
                            // is back under whatever dialog is showing.
                            setLoading(false);
                        }

                        @Override
                        public void onFailure(Call<ExistUserResponse> call, Throwable t) {
                            showErrorWithMessage(t.getMessage());
                            setLoading(false);
                        }
                    });
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The progress bar uses GONE and the button INVISIBLE, so the button keeps its layout space
     * while hidden.
     */
    final void setLoading(boolean flag) {
        progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Checks six configured limits in turn, and each failure adds its message to errors. For
     * example, with a minimum of 8, a maximum of 20, one uppercase letter and zero for the other
     * counts, "abc" fails length and uppercase, so both messages are added and the method returns
     * false. The messages are joined with no separator. The method always returns the result, even
     * when showError is false.
     */
    private boolean validatePassword(String password, boolean showError) {
        PasahitzaData pass = config.getCodeConfig().getInfoGeneral().getPasahitza();
        boolean valid = true;
        String errors = "";
        if (password.length() < pass.getMinimo()) {
            valid = false;
            errors += getString(R.string.password_min, pass.getMinimo());
        }
        if (password.length() > pass.getMaximo()) {
            valid = false;
            errors += getString(R.string.password_max, pass.getMaximo());
        }
        if (RegexHelper.lowercaseCount(password) < pass.getMinusculas()) {
            valid = false;
            errors += getString(R.string.lowercase_min, pass.getMinusculas());
        }
        if (RegexHelper.uppercaseCount(password) < pass.getMayusculas()) {
            valid = false;
            errors += getString(R.string.uppercase_min, pass.getMayusculas());
        }
        if (RegexHelper.digitCount(password) < pass.getNumeros()) {
            valid = false;
            errors += getString(R.string.digit_min, pass.getNumeros());
        }
        // Special characters are counted with the pattern given in the config rather than a fixed
        // set.
        if (RegexHelper.regexCount(pass.getCarecteresEspeciales(), password) < pass.getEspeciales()) {
            valid = false;
            errors += getString(R.string.special_min, pass.getEspeciales());
        }
        // The error is shown only when the password field itself changed, so typing in the email
        // field doesn't put errors under the password.
        if (!valid && showError) {
            passwordInput.setError(errors);
        }

        return valid;
    }

    final void showErrorWithMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();

    }

    /**
     * Created as a field before onCreate runs, but it touches the views only in callbacks, which
     * start after onCreate has assigned them and attached it.
     */
    TextWatcher afterTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String email = emailInput.getEditText().getText().toString();
            String password = passwordInput.getEditText().getText().toString();

            boolean emailChanged = (editable == emailInput.getEditText().getEditableText());
            boolean passwordChanged = (editable == passwordInput.getEditText().getEditableText());

            // Next is enabled first and each failed check disables it, so it ends enabled only
            // when both the email and the password pass.
            nextButton.setEnabled(true);

            if (emailChanged) {
                // Only the edited field's error is cleared, so the other field keeps its message
                // until it is edited.
                emailInput.setError(null);
            }

            if (passwordChanged) {
                passwordInput.setError(null);
            }

            if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                nextButton.setEnabled(false);
                if (emailChanged) {
                    // Both fields are checked on every edit, but only the edited field gets an
                    // error message.
                    emailInput.setError(getString(R.string.invalid_email));
                }
            }

            // Runs even when the email already failed, so the password error is refreshed whenever
            // the password is edited.
            if (!validatePassword(password, passwordChanged)) {
                nextButton.setEnabled(false);
            }


        }
    };
}
