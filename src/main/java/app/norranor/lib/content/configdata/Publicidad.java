/*
 * Holds the settings under InfoGeneral's "publicidad" key, each kept as a raw String with no
 * parsing. Any conversion is left to whoever reads the values. Gson maps the underscored and
 * hyphenated keys onto camelCase fields through @SerializedName.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Publicidad {

    @SerializedName("abrir_app")
    @Expose
    private String abrirApp;

    @SerializedName("pre-roll")
    @Expose
    private String preRoll;

    @SerializedName("mid-roll")
    @Expose
    private String midRoll;

    /**
     * This value is also a String, so a caller needing a number must parse it. A null or
     * non-numeric value makes Integer.parseInt throw.
     */
    @SerializedName("mid-roll-min-time")
    @Expose
    private String midRollMinTime;

    @SerializedName("post-roll")
    @Expose
    private String postRoll;

    @SerializedName("banner")
    @Expose
    private String banner;

    public String getAbrirApp() {
        return abrirApp;
    }

    public void setAbrirApp(String abrirApp) {
        this.abrirApp = abrirApp;
    }

    public String getPreRoll() {
        return preRoll;
    }

    public void setPreRoll(String preRoll) {
        this.preRoll = preRoll;
    }

    public String getMidRoll() {
        return midRoll;
    }

    public void setMidRoll(String midRoll) {
        this.midRoll = midRoll;
    }

    public String getMidRollMinTime() {
        return midRollMinTime;
    }

    public void setMidRollMinTime(String midRollMinTime) {
        this.midRollMinTime = midRollMinTime;
    }

    public String getPostRoll() {
        return postRoll;
    }

    public void setPostRoll(String postRoll) {
        this.postRoll = postRoll;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
