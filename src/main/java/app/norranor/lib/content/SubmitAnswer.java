package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to one question as setAnswers sends it: the question id and one body per chosen
 * response.
 */
public class SubmitAnswer {

    @SerializedName("id_question")
    private int questionId;

    @SerializedName("answers")
    private List<AnswerBody> answers = new ArrayList<>();

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public List<AnswerBody> getAnswers() {
        return answers;
    }
}
