/*
 * Holds the "es" and "eu" strings of Literalak's "partekatu_lehiaketa" object. The values are
 * stored verbatim and are null when a key is missing.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartekatuLehiaketa {

    @SerializedName("es")
    @Expose
    private String es;
    @SerializedName("eu")
    @Expose
    private String eu;

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getEu() {
        return eu;
    }

    public void setEu(String eu) {
        this.eu = eu;
    }

}
