/*
 * Collects a username, name, surnames, phone and an optional newsletter opt-in, then posts them as
 * a form together with the stored auth token. The user data passed in under "data" is used only to
 * hide the newsletter box when its newsletter value is already 1. Pressing create runs validate,
 * which requires a name and surnames. While the request runs the button is replaced by a progress
 * bar, and any server reply closes the screen.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.content.UserDataResponse;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Read from the "data" extra. It must be present, because onCreate reads its newsletter field
     * without a null check.
     */
    UserDataResponse userData;
    NireitbService service;
    ConfigResponse config;

    Button createButton;
    ProgressBar progressBar;
    TextInputLayout username;
    TextInputLayout name;
    TextInputLayout lastname;
    TextInputLayout phone;
    CheckBox newsletter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = ServiceFactory.getNireitbService();
        config = NorranorPreferenceManager.getConfig(getApplicationContext());
        userData = getIntent().getParcelableExtra("data");

        setContentView(R.layout.activity_welcome);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        username = findViewById(R.id.username);
        name = findViewById(R.id.name);
        lastname = findViewById(R.id.lastname);
        phone = findViewById(R.id.phone);
        progressBar = findViewById(R.id.progress);
        newsletter = findViewById(R.id.newsletter);
        createButton = findViewById(R.id.create_button);

        // A hidden box stays unchecked, so users already subscribed never send the newsletter
        // field.
        if (userData.newsletter == 1) {
            newsletter.setVisibility(View.GONE);
        }

        createButton.setOnClickListener(v -> {
            if (validate()) {
                setLoading(true);

                // Username and phone are sent even when empty, since validate checks only name and
                // surnames.
                FormBody.Builder builder = new FormBody.Builder()
                        .add("username", username.getEditText().getText().toString())
                        .add("name", name.getEditText().getText().toString())
                        .add("surnames", lastname.getEditText().getText().toString())
                        .add("phone", phone.getEditText().getText().toString());
                // A ticked box subscribes the user to the newsletter.
                if (newsletter.isChecked()) {
                    builder.add("newsletter", "1");
                }
                FormBody body = builder.build();

                // Any reply, including an error status, finishes the screen. Only a transport
                // failure shows a dialog and keeps the form open for another try.
                service.updateData(NorranorPreferenceManager.getAuthToken(getApplicationContext()), body)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                setLoading(false);
                                finish();
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                showErrorWithMessage(t.getMessage());
                                setLoading(false);
                            }
                        });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CLEAR_TOP removes the activities above an existing LoginActivity in the task. The item
        // still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * INVISIBLE keeps the create button's space in the layout while the progress bar is shown.
     */
    final void setLoading(boolean value) {
        progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
        createButton.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Both errors are cleared first, so a corrected field loses its old message. Both fields are
     * always checked, so two empty fields show two errors in one pass and return false.
     */
    private boolean validate() {
        boolean valid = true;
        name.setError(null);
        lastname.setError(null);

        if (name.getEditText().getText().length() == 0) {
            name.setError(getString(R.string.invalid_name));
            valid = false;
        }

        if (lastname.getEditText().getText().length() == 0) {
            lastname.setError(getString(R.string.invalid_lastname));
            valid = false;
        }

        return valid;
    }

    /**
     * The dialog cannot be cancelled; only OK closes it, leaving the form as it was.
     */
    final void showErrorWithMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }
}
