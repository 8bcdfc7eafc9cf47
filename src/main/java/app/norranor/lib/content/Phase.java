package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One phase of a contest with its questions. Serializable, so it travels in a Bundle to
 * QuestionsActivity; start and end read as "yyyy-MM-dd'T'HH:mm:ssZ".
 */
public class Phase implements Serializable {

    @SerializedName("id_phase")
    private int phaseId;

    @SerializedName("name_es")
    private String nameEs;

    @SerializedName("name_eu")
    private String nameEu;

    @SerializedName("start")
    private String start;

    @SerializedName("end")
    private String end;

    @SerializedName("result_label")
    private String resultLabel;

    @SerializedName("questions")
    private List<Question> questions;

    public int getPhaseId() {
        return phaseId;
    }

    public String getNameEs() {
        return nameEs;
    }

    public String getNameEu() {
        return nameEu;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getResultLabel() {
        return resultLabel;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
