/*
 * Collects the birthdate in the registration flow. It takes the RegisterData passed by the
 * credentials step and limits the date picker to dates at least 14 years back. When Next is
 * pressed it stores the chosen day as a "yyyy/MM/dd" string in that data and forwards it to
 * RegisterTownActivity. The help button shows explanatory text from the cached config.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RegisterBirthActivity extends AppCompatActivity {
    ConfigResponse config;
    /**
     * Arrives from the intent already holding email and password. This step adds only birthdate
     * and passes on the same object.
     */
    RegisterData registerData;
    Button nextButton;
    DatePicker datePicker;
    /**
     * The pattern gives four-digit year, two-digit month and day, so the seventh day of the third
     * month of a year is written with zero-padded month "03" and day "07".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerData = getIntent().getParcelableExtra(RegisterData.REGISTER_DATA_KEY);
        setContentView(R.layout.activity_register_birth);
        config = NorranorPreferenceManager.getConfig(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        datePicker = findViewById(R.id.birth_picker);
        nextButton = findViewById(R.id.next_button);


        Calendar cal = Calendar.getInstance();
        // The latest pickable day is today's month and day fourteen years back, so the picker
        // itself enforces the minimum age.
        cal.add(Calendar.YEAR, -14);
        datePicker.setMaxDate(cal.getTimeInMillis());

        findViewById(R.id.cancel_button).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.why_question).setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle(R.string.why_question)
                .setMessage(config.getCodeConfig().getInfoGeneral().getLiteralak().getAdina().getEu())
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show());
        nextButton.setOnClickListener(view -> {
            // Each press formats the picker's current date again, so coming back and pressing Next
            // again overwrites the earlier birthdate.
            registerData.birthdate = dateFormat.format(getSelectedDate());
            Intent i = new Intent(this, RegisterTownActivity.class);
            i.putExtra(RegisterData.REGISTER_DATA_KEY, registerData);
            startActivity(i);
        });

    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months and Calendar months are both zero-based, so they pass through
        // unchanged. The time of day stays at the current time, which the date-only format drops.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home jumps back to LoginActivity with CLEAR_TOP instead of going to the previous
            // step.
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

}
