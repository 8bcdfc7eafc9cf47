/*
 * Robolectric tests of the contest flow from the phase list to the questions screen. phases stores
 * the config, signs a user in if asked, and opens PhasesActivity for contest 42. tap and open then
 * wait for the list and start QuestionsActivity from the intent that a tapped row produced. The
 * tests cover these cases: submitting answers and reopening the phase locked, Spanish text, a
 * missing server time, a phase without questions, a user not signed in, an ended phase, and a
 * submission the backend refuses.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.content.Phase;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.view.PhaseCompleteSheet;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * The tall screen lets all ten rows of a phase be laid out at once, so
 * findViewHolderForAdapterPosition finds each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContestTest extends BackendTest {

    private ActivityController<PhasesActivity> phases(boolean signedIn) throws Exception {
        storeConfig();
        if (signedIn) {
            // The backend's login returns the token that the screens then send for this user.
            NorranorPreferenceManager.setAuthToken(context(), backend.login("ane@norranor.example"));
        }
        Intent intent = new Intent(context(), PhasesActivity.class).putExtra(PhasesActivity.CONTEST, 42);
        return Robolectric.buildActivity(PhasesActivity.class, intent).setup();
    }

    /**
     * Throws if the row at that position has not been laid out yet.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What tapping the phase on the list starts. */
    private static Intent tap(PhasesActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The backend's contest has two phases; the wait also covers the row at that position
        // being bound.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(position) != null);
        row(list, position).performClick();
        // The intent that onPhaseSelected started, carrying the phase bundle.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The questions screen that open() opened last. */
    private ActivityController<QuestionsActivity> questionsController;

    /** Taps the phase on the list and opens the questions screen, waiting for its sections. */
    private QuestionsActivity open(PhasesActivity activity, int position, int rows) {
        // The controller is kept so that a test can recreate this screen later.
        questionsController = Robolectric.buildActivity(QuestionsActivity.class, tap(activity, position)).setup();
        QuestionsActivity questions = questionsController.get();
        // rows is the number of list rows the phase shows: 10 for the first phase and 3 for the
        // ended one.
        waitFor(() -> questions.recyclerView.getAdapter() != null && questions.recyclerView.getChildCount() == rows);
        return questions;
    }

    private static void answerAll(QuestionsActivity questions) {
        // Taps the choice rows at 1, 5 and 7; the button stays disabled until the text row at 9 is
        // filled as well.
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
        // The end date reads as the label, then the date and time, e.g. "End: 2026-12-17 (15:00)".
        assertTrue(((TextView) row(list, 0).findViewById(R.id.date_end)).getText().toString()
                .matches(activity.getString(R.string.end) + ": \\d{4}-\\d\\d-\\d\\d \\(\\d\\d:\\d\\d\\)"));
        assertEquals("Zein da saioaren aurkezlea?", ((TextView) row(questions.recyclerView, 0)).getText().toString());

        answerAll(questions);
        // performClick rather than click, so the button's state is checked before the looper runs.
        questions.submitButton.performClick();
        // hidden at once, so that a second tap can't send the answers again
        assertEquals(View.GONE, questions.submitButton.getVisibility());
        // The sheet appears once the backend has accepted the answers.
        waitFor(() -> questions.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        PhaseCompleteSheet sheet = (PhaseCompleteSheet) questions.getSupportFragmentManager().findFragmentByTag("dialog");
        // The thanks text is followed by the phase's result label on a new line.
        assertEquals(questions.getString(R.string.thanks_for_participating) + "\nEmaitzak urtarrilaren 15ean",
                sheet.getView().<TextView>findViewById(R.id.body).getText().toString());
        // the sheet that the system makes again, after a rotation, still goes back
        questionsController.recreate();
        QuestionsActivity recreated = questionsController.get();
        sheet = (PhaseCompleteSheet) recreated.getSupportFragmentManager().findFragmentByTag("dialog");
        click(sheet.getView().findViewById(R.id.go_back_button));
        assertTrue(recreated.isFinishing());
        // The backend stored question 3 of phase 11 as the text answer: response 301 with "Dena".
        assertEquals("[{\"id_response\":301,\"text\":\"Dena\"}]", backend.user("ane@norranor.example").answers.get(11).get(3).toString());

        // A pause and resume makes PhasesActivity reload the phases, now with this user's answers.
        controller.pause().resume();
        waitFor(() -> activity.loading.getVisibility() == View.GONE);
        QuestionsActivity again = open(activity, 0, 10);
        waitFor(() -> dialogMessage() != null);
        // The answered phase opens locked, with the answered message and the result label.
        assertEquals(again.getString(R.string.phase_answered) + "\nEmaitzak urtarrilaren 15ean", dialogMessage());
        assertEquals(View.GONE, again.submitButton.getVisibility());
        // The earlier text comes back, and its field can no longer be edited.
        assertEquals("Dena", ((EditText) row(again.recyclerView, 9)).getText().toString());
        assertFalse(row(again.recyclerView, 9).isEnabled());
        // Tapping another choice on the locked phase leaves the first question's selection at 101.
        click(row(again.recyclerView, 2));
        Phase phase = (Phase) again.getIntent().getBundleExtra("bundle").getSerializable("phase");
        assertEquals(101, phase.getQuestions().get(0).getSelection());
    }

    @Test
    public void inSpanishTheQuestionsAreAskedInSpanish() throws Exception {
        // With "es" stored as the language, the questions come from their Spanish text.
        NorranorPreferenceManager.setNotifLanguage(context(), "es");
        QuestionsActivity questions = open(phases(true).get(), 0, 10);
        assertEquals("¿Quién presenta el programa?", ((TextView) row(questions.recyclerView, 0)).getText().toString());
    }

    @Test
    public void withoutTheServerTimeThePhaseOpensLockedWithTheError() throws Exception {
        // The intent is taken while the backend still runs; stopping it afterwards makes only the
        // questions screen's own requests fail.
        Intent intent = tap(phases(true).get(), 0);
        backend.stop();
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, intent).setup().get();
        waitFor(() -> dialogMessage() != null);
        assertEquals(questions.getString(R.string.error_message), dialogMessage());
        assertEquals(View.GONE, questions.submitButton.getVisibility());
        // All ten rows are still shown, only without the submit button.
        assertEquals(10, questions.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aPhaseWithoutQuestionsOpensEmpty() throws Exception {
        storeConfig();
        Bundle bundle = new Bundle();
        // A phase with id 13, a far end date and no questions.
        bundle.putSerializable("phase", new Gson().fromJson("{\"id_phase\": 13, \"end\": \"2099-12-31T23:59:59+0100\"}", Phase.class));
        Intent intent = new Intent(context(), QuestionsActivity.class).putExtra("bundle", bundle);
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, intent).setup().get();
        waitFor(() -> questions.recyclerView.getAdapter() != null);
        assertEquals(0, questions.recyclerView.getAdapter().getItemCount());
        // With nothing to answer, the button stays disabled.
        assertFalse(questions.submitButton.isEnabled());
    }

    @Test
    public void withoutSigningInTheContestAnswersWithTheBackendsMessage() throws Exception {
        // Without a token the phases request is refused, and the dialog shows the backend's text.
        phases(false);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Lehiaketan parte hartzeko, hasi saioa", dialogMessage());
    }

    @Test
    public void anEndedPhaseTakesNoAnswers() throws Exception {
        // The second phase has ended, and its list shows 3 rows.
        QuestionsActivity questions = open(phases(true).get(), 1, 3);
        waitFor(() -> dialogMessage() != null);
        // The ended message is followed by the phase's result label.
        assertEquals(questions.getString(R.string.phase_over) + "\nIrabazlea: Jon", dialogMessage());
        assertEquals(View.GONE, questions.submitButton.getVisibility());
    }

    @Test
    public void aRefusedSubmissionShowsTheBackendsMessage() throws Exception {
        QuestionsActivity questions = open(phases(true).get(), 0, 10);
        answerAll(questions);
        // An empty entry for phase 11 makes the backend treat this user's phase as already
        // answered, so it refuses the submission.
        backend.user("ane@norranor.example").answers.put(11, new HashMap<Integer, JsonArray>());
        click(questions.submitButton);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Fase honi erantzun diozu dagoeneko", dialogMessage());
        // After a refusal the questions screen stays open.
        assertFalse(questions.isFinishing());
    }
}
