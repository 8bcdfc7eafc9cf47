/*
 * Renders one question as a section of a sectioned RecyclerView adapter: a header row with the
 * question text, then one item row per response. The question type picks a free-text layout and
 * holder or a choice layout and holder. Choice rows are coloured by whether their response is
 * currently selected. Tapping one changes the selection stored on the question object itself and
 * then notifies the listener, and free-text rows write edits back to the question in the same way.
 * Choice taps take effect only when the question allows answers and the canInteract flag given at
 * construction is true; the edit box is enabled only under the same condition.
 */
package app.norranor.lib.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.content.Question;
import app.norranor.lib.content.Response;
import app.norranor.lib.preferences.Constants;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

public class QuestionSection extends Section {

    private Question question;
    private Context context;
    private OnQuestionInteraction mListener;
    private boolean canInteract;

    public QuestionSection(Context context, Question question, OnQuestionInteraction mListener, boolean canInteract) {
        // The layout is picked here from the question type, and getItemViewHolder repeats the same
        // test, so both must stay in step or a holder would look up views the layout lacks.
        super(SectionParameters.builder()
                .itemResourceId(question.getQuestionType().equalsIgnoreCase(Constants.FREE_TEXT) ? R.layout.question_freetext_item : R.layout.question_item)
                .headerResourceId(R.layout.question_item_header)
                .build());
        this.question = question;
        this.context = context;
        this.mListener = mListener;
        this.canInteract = canInteract;
    }

    @Override
    public int getContentItemsTotal() {
        // The same count applies to free-text questions, so one with no responses shows no edit
        // box, and one with several shows several boxes bound to the same text.
        return question.getResponses().size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        if (question.getQuestionType().equalsIgnoreCase(Constants.FREE_TEXT)) {
            return new FreeTextQuestionViewHolder(view);
        }
        return new QuestionViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder itemHolder = (QuestionViewHolder) holder;
            Response response = question.getResponses().get(position);
            // The language is read on every bind; "eu", ignoring case, selects the Eu image and
            // text, and any other value selects the Es variants.
            String lang = NorranorPreferenceManager.getNotifLanguage(context);
            String imageUrl = lang.equalsIgnoreCase("eu") ? response.getImageEu() : response.getImageEs();
            // A null URL hides the image view; VISIBLE is set back explicitly because a recycled
            // holder may still be hidden from an earlier row.
            if (imageUrl == null) {
                itemHolder.image.setVisibility(View.GONE);
            } else {
                itemHolder.image.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(imageUrl)
                        .into(itemHolder.image);
            }
            itemHolder.text.setText(lang.equalsIgnoreCase("eu") ? response.getTextoEu() : response.getTextoEs());
            // A row is selected when a single-choice question's selection equals its response id,
            // or a multiple-choice question's selection contains it; any other question type shows
            // every row as unselected.
            if ((question.getQuestionType().equalsIgnoreCase(Constants.SINGLE_CHOICE) && response.getResponseId() == question.getSelection()) ||
                    (question.getQuestionType().equalsIgnoreCase(Constants.MULTIPLE_CHOICE) && question.getMultipleSelection().contains(response.getResponseId()))) {
                itemHolder.card.setCardBackgroundColor(context.getColor(R.color.selected_response));
                itemHolder.text.setTextColor(context.getColor(R.color.selected_text));
            } else {
                itemHolder.card.setCardBackgroundColor(context.getColor(R.color.white));
                itemHolder.text.setTextColor(context.getColor(R.color.grey_400));
            }
            itemHolder.itemView.setOnClickListener(view -> {
                if (question.isCanAnswer() && canInteract) {
                    // Any type other than single choice is treated here as multiple choice,
                    // toggling the id in or out of the selection.
                    if (question.getQuestionType().equalsIgnoreCase(Constants.SINGLE_CHOICE)) {
                        // Si es pregunta de selección única:
                        question.setSelection(response.getResponseId());
                    } else {
                        // Si es pregunta de selección múltiple:
                        if (question.getMultipleSelection().contains(response.getResponseId())) {
                            // Boxing with Integer.valueOf makes this remove the id as a value
                            // rather than use it as an index.
                            question.getMultipleSelection().remove(Integer.valueOf(response.getResponseId()));
                        } else {
                            question.getMultipleSelection().add(response.getResponseId());
                        }
                    }
                    // Called after the question object has been updated, so the listener sees the
                    // new selection; it gets no arguments and must read the question itself.
                    mListener.onResponseSelected();
                }
            });
        } else if (holder instanceof FreeTextQuestionViewHolder) {
            final FreeTextQuestionViewHolder itemHolder = (FreeTextQuestionViewHolder) holder;
            itemHolder.text.setText(question.getFreeText());
            if (question.isCanAnswer() && canInteract) {
                itemHolder.text.setEnabled(true);
            } else {
                itemHolder.text.setEnabled(false);
            }
            // Each text change copies the whole current text into the question and notifies the
            // listener.
            itemHolder.text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    question.setFreeText(itemHolder.text.getText().toString());
                    mListener.onFreeTextChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The cast relies on the holder coming from getHeaderViewHolder.
        HeaderViewHolder itemHolder = (HeaderViewHolder) holder;
        String lang = NorranorPreferenceManager.getNotifLanguage(context);
        itemHolder.text.setText(lang.equalsIgnoreCase("eu") ? question.getTextoEu() : question.getTextoEs());
    }

    /**
     * Both callbacks fire after the question object has already been changed.
     */
    public interface OnQuestionInteraction {
        void onResponseSelected();

        void onFreeTextChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    public class FreeTextQuestionViewHolder extends RecyclerView.ViewHolder {

        private final EditText text;

        public FreeTextQuestionViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final ImageView image;
        private final CardView card;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
            card = itemView.findViewById(R.id.card);
        }
    }
}
