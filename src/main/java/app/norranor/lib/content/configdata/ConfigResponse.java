/*
 * Top of the configuration model. Gson maps the upper-case keys ID_WEB_CODE, ID_WEB_DESTINATION
 * and CODE_CONFIG here, and everything deeper is reached through getCodeConfig().getInfoGeneral().
 * Each link can be null when its key is missing, so a chained read needs a null check at every
 * step. The two ids are boxed Integers for the same reason.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigResponse {

    @SerializedName("ID_WEB_CODE")
    @Expose
    private Integer idWebCode;
    @SerializedName("ID_WEB_DESTINATION")
    @Expose
    private Integer idWebDestination;
    @SerializedName("CODE_CONFIG")
    @Expose
    private CodeConfig codeConfig;

    public Integer getIdWebDestination() {
        return idWebDestination;
    }

    public void setIdWebDestination(Integer idWebDestination) {
        this.idWebDestination = idWebDestination;
    }

    public Integer getIdWebCode() {
        return idWebCode;
    }

    public void setIdWebCode(Integer idWebCode) {
        this.idWebCode = idWebCode;
    }

    public CodeConfig getCodeConfig() {
        return codeConfig;
    }

    public void setCodeConfig(CodeConfig codeConfig) {
        this.codeConfig = codeConfig;
    }

}
