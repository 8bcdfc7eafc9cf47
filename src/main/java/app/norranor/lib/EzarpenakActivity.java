/*
 * Settings screen with one switch that turns general notifications on or off. The switch is loaded
 * from preferences. Each toggle saves the new value and then updates the Firebase Cloud Messaging
 * topic subscriptions to match it. Subscriptions follow the stored notification language: the
 * other language's topic is always dropped, and the current language's topic is joined or left
 * according to the saved switch value. The up button only closes the screen.
 */
package app.norranor.lib;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.messaging.FirebaseMessaging;

public class EzarpenakActivity extends AppCompatActivity {

    @BindView(R.id.notif_switch)
    Switch generalSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezarpenak);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Binding must follow setContentView, because the switch is looked up in the inflated
        // layout and a missing required view makes the binding throw.
        ButterKnife.bind(this);

        // The saved value is applied before the listener is attached, so restoring it does not
        // trigger a save or a subscription update.
        generalSwitch.setChecked(NorranorPreferenceManager.getGeneralNotifications(this));
        generalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NorranorPreferenceManager.setGeneralNotifications(EzarpenakActivity.this, isChecked);

                // Runs after the save, because updateSubscriptions reads the value back from
                // preferences rather than receiving isChecked.
                updateSubscriptions();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Check if it's the up button

        if (item.getItemId() == android.R.id.home) {
            // Closing returns to whichever activity opened this one; the item is still passed to
            // super afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateSubscriptions() {
        String language = NorranorPreferenceManager.getNotifLanguage(this);
        // Only two languages are paired: "eu" in any case pairs with "es", and every other value
        // pairs with "eu". Example: language "eu" leaves "es_orokorra", then joins or leaves
        // "eu_orokorra" depending on the switch.
        String otherLanguage = language.equalsIgnoreCase("eu") ? "es" : "eu";

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

        // unsubscribe from other language
        firebaseMessaging.unsubscribeFromTopic(String.format("%s_orokorra", otherLanguage));

        if (NorranorPreferenceManager.getGeneralNotifications(this)) {
            firebaseMessaging.subscribeToTopic(String.format("%s_orokorra", language));
            Log.d(getLocalClassName(), String.format("subscribed to %s_orokorra", language));
        } else {
            firebaseMessaging.unsubscribeFromTopic(String.format("%s_orokorra", language));
            Log.d(getLocalClassName(), String.format("unsubscribed from %s_orokorra", language));
        }

    }
}
