/*
 * Maps one answer option of a Question from JSON: its id, paired _es and _eu texts, images and
 * result strings, a rightAnswer integer, and two fields about the user's earlier answer. The
 * accessors only get and set, with no checks or conversions. Serializable, together with its
 * string and int fields, lets a Question holding these options be serialized as one object graph.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {

    @SerializedName("id_response")
    private int responseId;

    @SerializedName("texto_es")
    private String textoEs;

    @SerializedName("texto_eu")
    private String textoEu;

    @SerializedName("image_es")
    private String imageEs;

    @SerializedName("image_eu")
    private String imageEu;

    /**
     * rightAnswer is an int, not a boolean; this class never interprets it, and Gson leaves it at
     * 0 when the key is absent.
     */
    @SerializedName("right_answer")
    private int rightAnswer;

    @SerializedName("result_es")
    private String resultEs;

    @SerializedName("result_eu")
    private String resultEu;

    /**
     * This key starts with a capital letter, unlike the others, and Gson matches it
     * case-sensitively; a missing key leaves 0.
     */
    @SerializedName("UserAnsweredThis")
    private int userAnswered;

    /**
     * Null when the JSON has no UserAnswer key.
     */
    @SerializedName("UserAnswer")
    private String userAnswer;

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public String getTextoEs() {
        return textoEs;
    }

    public void setTextoEs(String textoEs) {
        this.textoEs = textoEs;
    }

    public String getTextoEu() {
        return textoEu;
    }

    public void setTextoEu(String textoEu) {
        this.textoEu = textoEu;
    }

    public String getImageEs() {
        return imageEs;
    }

    public void setImageEs(String imageEs) {
        this.imageEs = imageEs;
    }

    public String getImageEu() {
        return imageEu;
    }

    public void setImageEu(String imageEu) {
        this.imageEu = imageEu;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getResultEs() {
        return resultEs;
    }

    public void setResultEs(String resultEs) {
        this.resultEs = resultEs;
    }

    public String getResultEu() {
        return resultEu;
    }

    public void setResultEu(String resultEu) {
        this.resultEu = resultEu;
    }

    public int getUserAnswered() {
        return userAnswered;
    }

    public void setUserAnswered(int userAnswered) {
        this.userAnswered = userAnswered;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
