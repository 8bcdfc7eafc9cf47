/*
 * Gson mapping of a token together with the start and end strings of its validity.
 */
package app.norranor.lib.content;

import app.norranor.lib.utils.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TokenResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("inicio_validez")
    public String inicioValidez;

    @SerializedName("fin_validez")
    public String finValidez;

    /**
     * Parses finValidez through DateUtils.getDate and returns milliseconds since the epoch, or 0
     * when getDate returns null, which is earlier than any real time.
     */
    public long expirationDate(){
        Date date = DateUtils.getDate(finValidez);
        return date == null ? 0L : date.getTime();
    }

}
