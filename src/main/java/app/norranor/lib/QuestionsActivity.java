/*
 * Shows the questions of one phase, lets the user answer them and sends the answers to the server.
 * onCreate reads the phase from the launching intent and restores answers the server marks as
 * given. It then asks TimeService for the server clock, and only in that callback builds one
 * QuestionSection per question, locked or open through the shared canAnswer flag. Sections report
 * choices back through onResponseSelected and onFreeTextChanged, which re-run isValid to enable
 * the submit button. A tap rechecks the server clock in checkTimeAndSubmit, and only a time before
 * the phase end leads to submit, which posts the answers and shows the result sheet.
 */
package app.norranor.lib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.adapter.QuestionSection;
import app.norranor.lib.content.AnswerBody;
import app.norranor.lib.content.Phase;
import app.norranor.lib.content.Question;
import app.norranor.lib.content.Response;
import app.norranor.lib.content.SetAnswersResponse;
import app.norranor.lib.content.SubmitAnswer;
import app.norranor.lib.preferences.Constants;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.service.TimeService;
import app.norranor.lib.view.PhaseCompleteSheet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class QuestionsActivity extends AppCompatActivity implements QuestionSection.OnQuestionInteraction, PhaseCompleteSheet.OnGoBackClicked {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.submit)
    Button submitButton;
    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * Gets its sections only after the server time returns, and is set on the RecyclerView in that
     * same callback.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Phase phase;
    /**
     * Starts true and is only ever set to false: by an already answered question, a phase past its
     * end, or a server time or end date that can't be read. Each section receives the value it has
     * when built.
     */
    boolean canAnswer = true;
    TimeService timeService = ServiceFactory.getTimeService();

    /**
     * Phase end strings must match this pattern with a numeric zone offset; any other form throws
     * ParseException, which both time callbacks catch.
     */
    SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        setSupportActionBar(findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The launching intent must carry a bundle extra named bundle that holds a serialized
        // Phase under the key phase.
        Bundle b = getIntent().getBundleExtra("bundle");
        phase = (Phase)b.getSerializable("phase");

        // Restores answers marked userAnswered == 1: single choice keeps that response id,
        // multiple choice collects every answered id, and free text keeps the stored text. Any
        // answered response locks its question. Free text questions also take the id of unanswered
        // responses, so with several responses the last one's id is kept.
        if (phase.getQuestions() != null) for (Question q : phase.getQuestions()) {
            for (Response r : q.getResponses()) {
                if (r.getUserAnswered() == 1) {
                    if (q.getQuestionType().equalsIgnoreCase(Constants.SINGLE_CHOICE)) {
                        q.setSelection(r.getResponseId());
                    } else if (q.getQuestionType().equalsIgnoreCase(Constants.MULTIPLE_CHOICE)) {
                        q.getMultipleSelection().add(r.getResponseId());
                    } else if (q.getQuestionType().equalsIgnoreCase(Constants.FREE_TEXT)){
                        q.setFreeText(r.getUserAnswer());
                        q.setFreeTextId(r.getResponseId());
                    }
                    q.setCanAnswer(false);
                } else {
                    if (q.getQuestionType().equalsIgnoreCase(Constants.FREE_TEXT)) {
                        q.setFreeTextId(r.getResponseId());
                    }
                }
            }
        }

        sectionAdapter = new SectionedRecyclerViewAdapter();
        final List<Question> questions = phase.getQuestions();
        if (questions != null) {
            for (Question q: questions) {
                // One locked question locks the whole phase. With three questions where only the
                // second was answered, canAnswer becomes false and the loop stops at the second.
                if (!q.isCanAnswer()) {
                    canAnswer = false;
                    break;
                }
            }
        }

        // compare the server time with the phase end before building the sections
        timeService.getCurrentTime().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    String body = response.body();
                    // The server sends Unix seconds as a plain string, so 120 becomes a Date at
                    // 120000 ms. A null body makes parseLong throw, which lands in the catch
                    // below.
                    long unixSeconds = Long.parseLong(body);
                    Date date = new Date(unixSeconds * 1000L);
                    Date end = dateParser.parse(phase.getEnd());
                    String resultLabel = phase.getResultLabel();

                    // The first two dialogs cover an answered phase, ended or not; the third
                    // covers a phase that closed unanswered, and it also locks it. An open,
                    // unanswered phase before its end shows no dialog. Each message appends the
                    // phase result label.
                    if (canAnswer == false && date.after(end)) {
                        AlertDialog dialog = new AlertDialog.Builder(QuestionsActivity.this)
                                .setMessage(getString(R.string.phase_answered_ended) + "\n" + resultLabel)
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                                .create();
                        dialog.show();

                    } else if (canAnswer == false) {
                        AlertDialog dialog = new AlertDialog.Builder(QuestionsActivity.this)
                                .setMessage(getString(R.string.phase_answered) + "\n" + resultLabel)
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                                .create();
                        dialog.show();

                    } else if (date.after(end)) {
                        canAnswer = false;
                        AlertDialog dialog = new AlertDialog.Builder(QuestionsActivity.this)
                                .setMessage(getString(R.string.phase_over) + "\n" + resultLabel)
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                                .create();
                        dialog.show();
                    }

                } catch (Exception e) {
                    // Any failure reading the time or the end date locks the screen rather than
                    // letting answers through.
                    canAnswer = false;
                }
                // Sections are built only here, after canAnswer is final, because each one takes
                // the flag when constructed.
                if (questions != null) {
                    for (Question q: questions) {
                        sectionAdapter.addSection(new QuestionSection(QuestionsActivity.this, q, QuestionsActivity.this, canAnswer));
                    }
                }

                if (!canAnswer) {
                    submitButton.setVisibility(View.GONE);
                }

                recyclerView.setAdapter(sectionAdapter);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Without the server time the phase opens locked, as an unreadable time does.
                onResponse(call, retrofit2.Response.success(null));
                showError();
            }
        });

    }

    private void showError() {
        new AlertDialog.Builder(QuestionsActivity.this)
                .setMessage(R.string.error_message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                .create()
                .show();
    }

    /**
     * Every question needs an answer: a selection other than -1 for single choice, at least one id
     * for multiple choice, and non-empty text for free text. Other types don't affect the result.
     * Once one question fails, the result stays false. A phase without a question list is never
     * valid.
     */
    public boolean isValid() {
        if (phase.getQuestions() != null) {
            boolean isValid = true;
            for(Question q : phase.getQuestions()) {
                if (q.getQuestionType().equalsIgnoreCase(Constants.SINGLE_CHOICE))  {
                    if (q.getSelection() == -1) isValid = false;
                }
                else if (q.getQuestionType().equalsIgnoreCase(Constants.MULTIPLE_CHOICE)) {
                    if (q.getMultipleSelection().size() == 0) isValid = false;
                }
                else if(q.getQuestionType().equalsIgnoreCase(Constants.FREE_TEXT)) {
                    if (q.getFreeText().equalsIgnoreCase("")) isValid = false;
                }
            }

            return isValid;
        }

        return false;
    }

    @OnClick(R.id.submit)
    public void checkTimeAndSubmit() {
        // Submission is checked against the server clock again, because the phase may have closed
        // while the screen was open. The button is hidden at once, so a second tap can't send the
        // answers twice; it comes back when the check fails.
        submitButton.setVisibility(View.GONE);
        timeService.getCurrentTime().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    String body = response.body();
                    long unixSeconds = Long.parseLong(body);
                    Date date = new Date(unixSeconds * 1000L);
                    Date end = dateParser.parse(phase.getEnd());

                    // Only a server time strictly before the end submits; a time equal to the end
                    // counts as over. In that case the button stays hidden and canAnswer becomes
                    // false.
                    if (date.before(end)) {
                        submit();
                    } else {
                        canAnswer = false;
                        AlertDialog dialog = new AlertDialog.Builder(QuestionsActivity.this)
                                .setMessage(R.string.phase_over)
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                                .create();
                        dialog.show();
                    }

                } catch (Exception e) {
                    // If the body or end date can't be read, the button comes back so the user can
                    // try again.
                    e.printStackTrace();
                    submitButton.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                submitButton.setVisibility(View.VISIBLE);
                showError();
            }
        });
    }

    /**
     * Builds one SubmitAnswer per question, in phase order. It posts them with the contest id from
     * the intent bundle, the configured minikomunitatea id, the phase id and the stored auth
     * token. It loops over phase.getQuestions() directly, so it needs a question list.
     */
    public void submit() {
        loading.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        NireitbService service = ServiceFactory.getNireitbService();
        // The contest whose phases PhasesActivity listed.
        int contest = getIntent().getBundleExtra("bundle").getInt(PhasesActivity.CONTEST);
        int minikomunitatea = NorranorPreferenceManager.getConfig(this).getCodeConfig().getInfoGeneral().getMinikomunitatea().getId();


        ArrayList<SubmitAnswer> answers = new ArrayList<>();

        for (Question q : phase.getQuestions()) {
            SubmitAnswer answer = new SubmitAnswer();
            answer.setQuestionId(q.getQuestionId());

            // Single choice sends one body with the selected id. Multiple choice sends one body
            // per selected id, so two picks give two bodies. Free text sends one body with the
            // response id and the text. A question of another type is sent with an empty answer
            // list.
            if (q.getQuestionType().equalsIgnoreCase(Constants.SINGLE_CHOICE)) {
                AnswerBody body = new AnswerBody();
                body.setAnswerId(q.getSelection());
                answer.getAnswers().add(body);
            } else if (q.getQuestionType().equalsIgnoreCase(Constants.MULTIPLE_CHOICE)) {
                for (Integer i : q.getMultipleSelection()) {
                    AnswerBody body = new AnswerBody();
                    body.setAnswerId(i);
                    answer.getAnswers().add(body);
                }
            } else if(q.getQuestionType().equalsIgnoreCase(Constants.FREE_TEXT)) {
                AnswerBody body = new AnswerBody();
                body.setAnswerId(q.getFreeTextId());
                body.setText(q.getFreeText());
                answer.getAnswers().add(body);
            }
            answers.add(answer);
        }

        service.setAnswers(minikomunitatea, contest, phase.getPhaseId(), NorranorPreferenceManager.getAuthToken(this), answers)
                .enqueue(new Callback<SetAnswersResponse>() {
                    @Override
                    public void onResponse(Call<SetAnswersResponse> call, retrofit2.Response<SetAnswersResponse> response) {
                        loading.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);

                        // Only status 200 opens the completion sheet, with the server's result
                        // label. Any other status shows the error text parsed from the error body,
                        // and the button stays hidden in both cases.
                        if (response.code() == 200) {
                            PhaseCompleteSheet.newInstance(QuestionsActivity.this, response.body().getResultLabel())
                                    .show(getSupportFragmentManager(), "dialog");
                        } else {
                            AlertDialog errorDialog = new AlertDialog.Builder(QuestionsActivity.this)
                                    .setMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()))
                                    .setCancelable(true)
                                    .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                                    .create();
                            errorDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SetAnswersResponse> call, Throwable t) {
                        // A transport failure shows the button again so the answers can be resent.
                        loading.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        AlertDialog errorDialog = new AlertDialog.Builder(QuestionsActivity.this)
                                .setMessage(R.string.error_message)
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss())
                                .create();
                        errorDialog.show();
                    }
                });

    }

    @Override
    public void onResponseSelected() {
        // Redraws every section so the new choice shows, then re-checks whether all questions are
        // answered.
        sectionAdapter.notifyDataSetChanged();
        submitButton.setEnabled(isValid());
    }

    @Override
    public void onFreeTextChanged() {
        // Text changes only re-check validity; the sections are not redrawn.
        submitButton.setEnabled(isValid());
    }

    @Override
    public void onGoBackClicked() {
        // Called by the completion sheet; it closes this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The toolbar up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
