/*
 * Maps the reply to an answer submission: mezua, mota and kodea at the top level, a nested
 * ErrorResponse under errorea, and a result_label string.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class SetAnswersResponse {

    @SerializedName("mezua")
    private String mezua;

    /**
     * mota is a String here but an int in ErrorResponse, so the two classes cannot share values
     * without conversion.
     */
    @SerializedName("mota")
    private String mota;

    /**
     * Stays 0 when the reply has no kodea key.
     */
    @SerializedName("kodea")
    private int kodea;

    @SerializedName("errorea")
    private ErrorResponse errorea;

    @SerializedName("result_label")
    private String resultLabel;

    public String getMezua() {
        return mezua;
    }

    public void setMezua(String mezua) {
        this.mezua = mezua;
    }

    public String getMota() {
        return mota;
    }

    public void setMota(String mota) {
        this.mota = mota;
    }

    public int getKodea() {
        return kodea;
    }

    public void setKodea(int kodea) {
        this.kodea = kodea;
    }

    public ErrorResponse getErrorea() {
        return errorea;
    }

    public void setErrorea(ErrorResponse errorea) {
        this.errorea = errorea;
    }

    /**
     * resultLabel has no setter, so only Gson's field reflection fills it.
     */
    public String getResultLabel(){
        return resultLabel;
    }
}
