/*
 * Wraps the "info_general" object inside CODE_CONFIG and sits between ConfigResponse and
 * InfoGeneral. getInfoGeneral returns null if that key is absent.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeConfig {

    @SerializedName("info_general")
    @Expose
    private InfoGeneral infoGeneral;

    public InfoGeneral getInfoGeneral() {
        return infoGeneral;
    }

    public void setInfoGeneral(InfoGeneral infoGeneral) {
        this.infoGeneral = infoGeneral;
    }

}
