/*
 * Lists one contest's phases and opens the questions of a tapped phase. onCreate only builds the
 * list. onResume shows the spinner and asks NireitbService for the phases of the config's
 * mini-community, the intent's CONTEST id and the stored token. The answer either fills the
 * PhasesAdapter or shows the backend's message in a dialog. onPhaseSelected passes the chosen
 * Phase and the same contest id on to QuestionsActivity inside a Bundle.
 */
package app.norranor.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.adapter.PhasesAdapter;
import app.norranor.lib.content.Phase;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.ServiceFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The phases of one contest, with the signed-in user's answers. A tapped phase opens
 * QuestionsActivity; the list is reloaded on every resume, so a phase just answered opens locked.
 */
public class PhasesActivity extends NotificationAwareActivity implements PhasesAdapter.OnPhaseSelectedListener {
    /**
     * Key of the contest id both in this screen's intent and in the bundle handed to
     * QuestionsActivity.
     */
    public static final String CONTEST = "contest";

    /**
     * Package-visible; ContestTest waits for loading to go GONE before it taps a phase again.
     */
    PhasesAdapter adapter;
    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phases);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loading = findViewById(R.id.loading);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhasesAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loading.setVisibility(View.VISIBLE);
        // Throws if the stored config lacks any level of this chain, so the splash must have
        // stored a complete config.
        int minikomunitatea = NorranorPreferenceManager.getConfig(this).getCodeConfig().getInfoGeneral().getMinikomunitatea().getId();
        // A missing CONTEST extra sends contest 0.
        ServiceFactory.getNireitbService()
                .getPhases(minikomunitatea, getIntent().getIntExtra(CONTEST, 0), NorranorPreferenceManager.getAuthToken(this))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The spinner is hidden on every answer, whatever its status.
                        loading.setVisibility(View.GONE);
                        // ContestTest expects a 403 when the user is not signed in; the dialog
                        // then shows the backend's message.
                        if (response.code() == 403) {
                            // the errorea of a GetAnswers403Response
                            showMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                        } else if (response.body() != null) {
                            // The body arrives as untyped maps and lists; Gson maps it onto Phase.
                            Gson gson = new Gson();
                            // The TypeToken keeps the element type List<Phase>; a raw List would
                            // leave Gson's untyped maps in the list.
                            List<Phase> phases = gson.fromJson(gson.toJsonTree(response.body()), new TypeToken<List<Phase>>() {}.getType());
                            // Each resume replaces the whole list, so answers submitted meanwhile
                            // show up on return.
                            adapter.setPhases(phases);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        loading.setVisibility(View.GONE);
                        showMessage(getString(R.string.error_message));
                    }
                });
    }

    @Override
    public void onPhaseSelected(Phase phase) {
        // Phase is Serializable, which is what lets it go into the Bundle; QuestionsActivity reads
        // the "phase" and CONTEST keys from the "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("phase", phase);
        bundle.putInt(CONTEST, getIntent().getIntExtra(CONTEST, 0));
        startActivity(new Intent(this, QuestionsActivity.class).putExtra("bundle", bundle));
    }

    /**
     * A null message, as LocalizedMessageHelper returns for an unreadable error body, gives a
     * dialog with only the OK button.
     */
    private void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen and goes back to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
