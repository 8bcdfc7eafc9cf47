package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

/**
 * One chosen response; text is only set for free-text questions and is left out of the JSON
 * otherwise.
 */
public class AnswerBody {

    @SerializedName("id_response")
    private int answerId;

    @SerializedName("text")
    private String text;

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
