package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.content.Phase;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.view.PhaseCompleteSheet;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContestTest extends BackendTest {

    private ActivityController<PhasesActivity> phases(boolean signedIn) throws Exception {
        storeConfig();
        if (signedIn) {
            NorranorPreferenceManager.setAuthToken(context(), backend.login("ane@norranor.example"));
        }
        Intent intent = new Intent(context(), PhasesActivity.class).putExtra(PhasesActivity.CONTEST, 42);
        return Robolectric.buildActivity(PhasesActivity.class, intent).setup();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the phase on the list and opens the questions screen, waiting for its sections. */
    private QuestionsActivity open(PhasesActivity activity, int position, int rows) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(position) != null);
        row(list, position).performClick();
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> questions.recyclerView.getAdapter() != null && questions.recyclerView.getChildCount() == rows);
        return questions;
    }

    private static void answerAll(QuestionsActivity questions) {
        click(row(questions.recyclerView, 1));
        click(row(questions.recyclerView, 5));
        click(row(questions.recyclerView, 7));
        assertFalse(questions.submitButton.isEnabled());
        ((EditText) row(questions.recyclerView, 9)).setText("Dena");
        assertTrue(questions.submitButton.isEnabled());
    }

    @Test
    public void aPhaseIsAnsweredSubmittedAndThenOpensLockedWithTheAnswers() throws Exception {
        ActivityController<PhasesActivity> controller = phases(true);
        PhasesActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        QuestionsActivity questions = open(activity, 0, 10);
        assertEquals("Lehen fasea", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.date_end)).getText().toString()
                .matches(activity.getString(R.string.end) + ": \\d{4}-\\d\\d-\\d\\d \\(\\d\\d:\\d\\d\\)"));
        assertEquals("Zein da saioaren aurkezlea?", ((TextView) row(questions.recyclerView, 0)).getText().toString());

        answerAll(questions);
        click(questions.submitButton);
        waitFor(() -> questions.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        PhaseCompleteSheet sheet = (PhaseCompleteSheet) questions.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(questions.getString(R.string.thanks_for_participating) + "\nEmaitzak urtarrilaren 15ean",
                sheet.getView().<TextView>findViewById(R.id.body).getText().toString());
        click(sheet.getView().findViewById(R.id.go_back_button));
        assertTrue(questions.isFinishing());
        assertEquals("[{\"id_response\":301,\"text\":\"Dena\"}]", backend.user("ane@norranor.example").answers.get(11).get(3).toString());

        controller.pause().resume();
        waitFor(() -> activity.loading.getVisibility() == View.GONE);
        QuestionsActivity again = open(activity, 0, 10);
        waitFor(() -> dialogMessage() != null);
        assertEquals(again.getString(R.string.phase_answered) + "\nEmaitzak urtarrilaren 15ean", dialogMessage());
        assertEquals(View.GONE, again.submitButton.getVisibility());
        assertEquals("Dena", ((EditText) row(again.recyclerView, 9)).getText().toString());
        assertFalse(row(again.recyclerView, 9).isEnabled());
        click(row(again.recyclerView, 2));
        Phase phase = (Phase) again.getIntent().getBundleExtra("bundle").getSerializable("phase");
        assertEquals(101, phase.getQuestions().get(0).getSelection());
    }

    @Test
    public void withoutSigningInTheContestAnswersWithTheBackendsMessage() throws Exception {
        phases(false);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Lehiaketan parte hartzeko, hasi saioa", dialogMessage());
    }

    @Test
    public void anEndedPhaseTakesNoAnswers() throws Exception {
        QuestionsActivity questions = open(phases(true).get(), 1, 3);
        waitFor(() -> dialogMessage() != null);
        assertEquals(questions.getString(R.string.phase_over) + "\nIrabazlea: Jon", dialogMessage());
        assertEquals(View.GONE, questions.submitButton.getVisibility());
    }

    @Test
    public void aRefusedSubmissionShowsTheBackendsMessage() throws Exception {
        QuestionsActivity questions = open(phases(true).get(), 0, 10);
        answerAll(questions);
        backend.user("ane@norranor.example").answers.put(11, new HashMap<Integer, JsonArray>());
        click(questions.submitButton);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Fase honi erantzun diozu dagoeneko", dialogMessage());
        assertFalse(questions.isFinishing());
    }
}
