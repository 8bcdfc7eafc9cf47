/*
 * Lets a signed-in user delete their account after confirming with their password. onCreate reads
 * the user data from the "data" intent extra, the stored config and the service, then shows name,
 * surnames and email in read-only rows. A tap on the delete button, wired by
 * DeleteAccountActivity_ViewBinding, runs deleteClicked, which sends the deletion request and
 * hides the button while it is pending. On success the stored auth token is cleared and
 * MainActivity is opened; on any other outcome an alert shows the message.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.MainActivity;
import app.norranor.lib.content.UserDataResponse;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.view.ProfileRow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountActivity extends AppCompatActivity {
    NireitbService service;
    UserDataResponse userData;
    ConfigResponse config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceFactory.getNireitbService();
        userData = getIntent().getParcelableExtra("data");
        // The config is read once here and used later in deleteClicked to supply the
        // Minikomunitatea id.
        config = NorranorPreferenceManager.getConfig(getApplicationContext());
        setContentView(R.layout.activity_delete_account);
        // Must run after setContentView so the @BindView fields below are filled from the inflated
        // layout; until then they are null.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // These rows are for display only; the request takes the email from userData, not from
        // this row.
        name.setValue(userData.name);
        lastname.setValue(userData.surnames);
        email.setValue(userData.email);
    }

    @BindView(R.id.name)
    ProfileRow name;

    @BindView(R.id.lastname)
    ProfileRow lastname;

    @BindView(R.id.email)
    ProfileRow email;

    @BindView(R.id.password_editText)
    TextInputLayout password;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.delete_button)
    Button deleteButton;

    @OnClick(R.id.delete_button)
    public void deleteClicked() {
        // The button becomes INVISIBLE, and invisible views take no clicks, so a second deletion
        // cannot be queued while this one runs.
        setLoading(true);
        // The request sends the email, the typed password, the fixed "eu" string and the config id
        // as a string, so every step of that config chain must be non-null.
        service.bajaKomunitatea(
                userData.email,
                password.getEditText().getText().toString(),
                "eu",
                config.getCodeConfig().getInfoGeneral().getMinikomunitatea().getId().toString())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call,Response<JsonObject> response) {
                        // Success needs both HTTP 200 and a "success" member in the JSON body. A
                        // 200 response without that member goes to the else branch, which reads
                        // its text from errorBody.
                        if (response.code() == 200 && response.body().get("success") != null) {
                            // Clearing the token signs the user out locally before the app returns
                            // to its main screen.
                            NorranorPreferenceManager.setAuthToken(getApplicationContext(),null);
                            Intent intent = new Intent(DeleteAccountActivity.this,MainActivity.class);
                            // With CLEAR_TOP, if MainActivity is already in the task, the
                            // activities above it (this one included) are finished.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                        }
                        // Runs after both branches so the button reappears even when an error
                        // dialog is shown.
                        setLoading(false);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call,Throwable t) {
                        // Reached on transport or conversion failures, where no HTTP response
                        // exists, so the exception message is shown instead.
                        showErrorWithMessage(t.getMessage());
                        setLoading(false);
                    }
                });
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
     * loading.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    private void showErrorWithMessage(String message) {
        // The dialog is not cancelable, so only its OK button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface,i) -> {
                    dialogInterface.dismiss();
                });
        builder.create().show();
    }
}
