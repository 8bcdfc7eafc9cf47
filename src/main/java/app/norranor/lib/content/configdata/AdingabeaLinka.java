/*
 * Holds the "eu" and "es" strings of InfoGeneral's "adingabea_linka" object. The field order here
 * differs from the sibling classes, which has no effect because Gson maps by key.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdingabeaLinka {

    @SerializedName("eu")
    @Expose
    private String eu;
    @SerializedName("es")
    @Expose
    private String es;

    public String getEu() {
        return eu;
    }

    public void setEu(String eu) {
        this.eu = eu;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }
}
