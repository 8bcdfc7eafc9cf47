/*
 * Drives the screen for activating a new account: it resends the validation mail, restarts
 * registration, or leaves for login. The boolean extra REGISTER_FROM_PROFILE picks the exit.
 * Without it, leaving clears the stored auth token and opens LoginActivity. With it, leaving
 * returns to MainActivity and keeps the token. Restarting always logs out on the server, clears
 * the token and opens RegisterAgeActivity, whatever the call's outcome. Network calls use the
 * service from ServiceFactory and show a progress bar in place of the resend button while pending.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.MainActivity;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivateActivity extends AppCompatActivity {

    ProgressBar progressBar;
    Button resendButton;
    NireitbService service;
    /**
     * Read once in onCreate. It selects between backToLogin's two branches and decides whether
     * restartRegister finishes this activity.
     */
    boolean fromProfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as false, so the activity takes the non-profile path.
        fromProfile = getIntent().getBooleanExtra(RegisterData.REGISTER_FROM_PROFILE, false);

        service = ServiceFactory.getNireitbService();
        setContentView(R.layout.activity_register_activate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        resendButton = findViewById(R.id.resend_button);
        progressBar = findViewById(R.id.progress);

        findViewById(R.id.restart_button).setOnClickListener(view -> restartRegister());

        findViewById(R.id.login_button).setOnClickListener(view -> backToLogin());

        // Sends the stored auth token with the request. The button is hidden while the request
        // runs, so it can't be tapped again until a response or failure arrives.
        resendButton.setOnClickListener(view -> {
            setLoading(true);
            service.sendValidationMail(
                    NorranorPreferenceManager.getAuthToken(getApplicationContext())
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The response body is not read; an error status shows the error body's message.
                    if (!response.isSuccessful()) {
                        showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                    }
                    // Loading ends on both success and error status, so the resend button always
                    // comes back.
                    setLoading(false);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure, such as no connection, shows the throwable's own
                    // message rather than a server message.
                    showErrorWithMessage(t.getMessage());
                    setLoading(false);
                }
            });

        });

    }

    /**
     * The progress bar uses GONE and the button INVISIBLE, so the button keeps its layout space
     * while hidden.
     */
    final void setLoading(boolean flag) {
        progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        resendButton.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    private void backToLogin() {
        // From the profile the token is kept and MainActivity is brought forward. Otherwise the
        // token is cleared first so that LoginActivity starts with no session. CLEAR_TOP finishes
        // any activities above an existing instance of the target in the task.
        if( fromProfile ) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            NorranorPreferenceManager.setAuthToken(getApplicationContext(), null);
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    private void restartRegister() {
        // The server result is not checked: both callbacks clear the token and open
        // RegisterAgeActivity, so a failed logout still restarts registration locally.
        service.logout(
                NorranorPreferenceManager.getAuthToken(getApplicationContext())
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                NorranorPreferenceManager.setAuthToken(getApplicationContext(), null);
                Intent i = new Intent(RegisterActivateActivity.this, RegisterAgeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Only the profile path finishes this activity explicitly. Otherwise it is removed
                // only if CLEAR_TOP finds RegisterAgeActivity below it in the task.
                if(fromProfile) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                NorranorPreferenceManager.setAuthToken(getApplicationContext(), null);
                Intent i = new Intent(RegisterActivateActivity.this, RegisterAgeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                if(fromProfile) {
                    finish();
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // super is not called, so Back never just pops this screen. It always takes the same exit
        // as the login button.
        backToLogin();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // After navigating, the item still goes to super, and its result is returned.
            backToLogin();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog can't be cancelled by Back or an outside tap, only closed with OK.
     */
    final void showErrorWithMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();

    }


}
