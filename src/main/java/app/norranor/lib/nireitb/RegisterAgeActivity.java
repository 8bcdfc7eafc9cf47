/*
 * Runs the first registration step, which asks whether the user is under 14. The Next button stays
 * disabled until either age option is clicked. Under 14 opens a web link from the cached config;
 * otherwise RegisterCredentialsActivity starts. The help button and the link both read their text
 * from the config stored by NorranorPreferenceManager, so that config must be present before this
 * screen opens.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;

public class RegisterAgeActivity extends AppCompatActivity {

    Button nextButton;
    RadioGroup ageRadioGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_age);
        // Read once and captured by the click lambdas below, so the dialog text and link come from
        // the config as it was at creation.
        ConfigResponse config = NorranorPreferenceManager.getConfig(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ageRadioGroup = findViewById(R.id.age_radio_group);
        nextButton = findViewById(R.id.next_button);
        // Either option's click enables Next, and nothing disables it again, so Next is usable
        // only after an option was chosen.
        nextButton.setEnabled(false);

        findViewById(R.id.less_14).setOnClickListener(view -> {
            nextButton.setEnabled(true);
        });

        findViewById(R.id.more_14).setOnClickListener(view -> {
            nextButton.setEnabled(true);
        });

        findViewById(R.id.cancel_button).setOnClickListener(view -> {
            // Cancel finishes only this activity, while the toolbar's home button goes on to
            // LoginActivity.
            finish();
        });

        findViewById(R.id.why_question).setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle(R.string.why_question)
                .setMessage(config.getCodeConfig().getInfoGeneral().getLiteralak().getAdingabea().getEu())
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show());

        nextButton.setOnClickListener(view -> {
            // Any checked id other than less_14 takes the else branch, so the credentials step is
            // the default path.
            if (ageRadioGroup.getCheckedRadioButtonId() == R.id.less_14) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(config.getCodeConfig().getInfoGeneral().getAdingabeaLinka().getEu()));
                startActivity(webIntent);
            } else {
                Intent i = new Intent(this, RegisterCredentialsActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home opens LoginActivity with CLEAR_TOP instead of finishing, then still passes the
            // item to super.
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }
}
