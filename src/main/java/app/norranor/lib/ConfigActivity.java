/*
 * Shows the splash layout, records a Google Analytics screen view and requests the config, and
 * which screen comes next depends on how that one request ends. A successful response stores the
 * body in preferences and opens MainActivity through start(). A network failure or an error status
 * opens NoConnectionActivity instead. Both paths call finish(), so the splash screen leaves the
 * back stack once either target starts.
 */
package app.norranor.lib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import app.norranor.R;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.NorranorService;
import app.norranor.lib.service.ServiceFactory;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Splash screen. It fetches the config first, then opens MainActivity, or NoConnectionActivity if
 * the request fails or is answered with an error status.
 */
public class ConfigActivity extends NotificationAwareActivity {

    NorranorService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config);

        // Locks the splash screen to portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        service = ServiceFactory.getNorranorService();

        // tracker
        Tracker t = ((NorranorApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Splash");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Sends the queued analytics hits now instead of waiting for the next periodic dispatch.
        GoogleAnalytics.getInstance(getApplicationContext()).dispatchLocalHits();


        service.getConfig().enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                Log.d("ETB3", "Success: " + response);
                // An error status carries no config: it counts as a failed request.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Saved before start() runs, so the config is already in preferences when
                // MainActivity is created.
                NorranorPreferenceManager.setConfig(getApplicationContext(), response.body());

                start();
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                Log.e("ETB3", "Error: " + t.getMessage());

                startActivity(new Intent(ConfigActivity.this, NoConnectionActivity.class));
                finish();
            }
        });

    }

    private void start() {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes on the action of the intent that launched the splash screen, so MainActivity
        // receives the same action the app was opened with.
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }

}
