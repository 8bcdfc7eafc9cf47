/*
 * Groups the objects under "literalak", each parsed into its own two-string class keyed "es" and
 * "eu": PartekatuBideoa, PartekatuLehiaketa, Adina, Pasahitza and Adingabea. A caller reaches a
 * string in two steps, for example getLiteralak().getAdina().getEu(). Either step returns null
 * when the JSON omits that object or key.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Literalak {

    @SerializedName("partekatu_bideoa")
    @Expose
    private PartekatuBideoa partekatuBideoa;
    @SerializedName("partekatu_lehiaketa")
    @Expose
    private PartekatuLehiaketa partekatuLehiaketa;
    @SerializedName("adina")
    @Expose
    private Adina adina;
    /**
     * Typed as Pasahitza, not the PasahitzaData that InfoGeneral uses for its own "pasahitza" key.
     * Swapping the two would bind the wrong shape.
     */
    @SerializedName("pasahitza")
    @Expose
    private Pasahitza pasahitza;
    @SerializedName("adingabea")
    @Expose
    private Adingabea adingabea;

    public PartekatuBideoa getPartekatuBideoa() {
        return partekatuBideoa;
    }

    public void setPartekatuBideoa(PartekatuBideoa partekatuBideoa) {
        this.partekatuBideoa = partekatuBideoa;
    }

    public PartekatuLehiaketa getPartekatuLehiaketa() {
        return partekatuLehiaketa;
    }

    public void setPartekatuLehiaketa(PartekatuLehiaketa partekatuLehiaketa) {
        this.partekatuLehiaketa = partekatuLehiaketa;
    }

    public Adina getAdina() {
        return adina;
    }

    public void setAdina(Adina adina) {
        this.adina = adina;
    }

    public Pasahitza getPasahitza() {
        return pasahitza;
    }

    public void setPasahitza(Pasahitza pasahitza) {
        this.pasahitza = pasahitza;
    }

    public Adingabea getAdingabea() {
        return adingabea;
    }

    public void setAdingabea(Adingabea adingabea) {
        this.adingabea = adingabea;
    }

}
