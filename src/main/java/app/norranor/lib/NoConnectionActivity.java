package app.norranor.lib;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.norranor.R;

/**
 * Shown when the config could not be fetched. Retrying starts the splash again.
 */
public class NoConnectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);

        findViewById(R.id.retry_button).setOnClickListener(v -> {
            startActivity(new Intent(this, ConfigActivity.class));
            finish();
        });
    }
}
