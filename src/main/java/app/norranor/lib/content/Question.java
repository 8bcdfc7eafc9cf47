/*
 * Maps one quiz question from JSON through Gson: ids, paired _es and _eu names and texts, type,
 * style, and its list of Response options. The fields without SerializedName hold answer state
 * kept on the client: a single selection, a multiple selection, free text with its id, and whether
 * answering is allowed. The class has only the implicit no-argument constructor, so Gson runs the
 * initializers below. Serializable lets a whole Question, together with its Response items, be
 * passed as one object.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable {

    @SerializedName("id_question")
    private int questionId;

    @SerializedName("name_es")
    private String nameEs;

    @SerializedName("name_eu")
    private String nameEu;

    @SerializedName("texto_es")
    private String textoEs;

    @SerializedName("texto_eu")
    private String textoEu;

    @SerializedName("question_type")
    private String questionType;

    @SerializedName("question_style")
    private String questionStyle;

    /**
     * Null when the JSON has no responses key; the getter returns this list as is.
     */
    @SerializedName("responses")
    private List<Response> responses;

    /**
     * Starts at -1 and stays there until setSelection is called.
     */
    private int selection = -1;
    /**
     * getMultipleSelection returns this list itself, so a caller adding to it changes this
     * question's state directly; setMultipleSelection swaps the reference and accepts whatever
     * list it is given, including null.
     */
    private List<Integer> multipleSelection = new ArrayList<>();

    /**
     * Starts empty rather than null, so reading it before any setFreeText call is safe to
     * concatenate or measure.
     */
    private String freeText = "";
    /**
     * Starts at -1 until setFreeTextId assigns an id.
     */
    private int freeTextId = -1;

    /**
     * True by default; only setCanAnswer changes it, since the class itself never clears it.
     */
    private boolean canAnswer = true;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getNameEs() {
        return nameEs;
    }

    public void setNameEs(String nameEs) {
        this.nameEs = nameEs;
    }

    public String getNameEu() {
        return nameEu;
    }

    public void setNameEu(String nameEu) {
        this.nameEu = nameEu;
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

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionStyle() {
        return questionStyle;
    }

    public void setQuestionStyle(String questionStyle) {
        this.questionStyle = questionStyle;
    }

    public List<Response> getResponses() {
        return responses;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public List<Integer> getMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(List<Integer> multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public int getFreeTextId() {
        return freeTextId;
    }

    public void setFreeTextId(int freeTextId) {
        this.freeTextId = freeTextId;
    }

    public boolean isCanAnswer() {
        return canAnswer;
    }

    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
    }
}
