/*
 * Gson mapping of a password-reset reply: msg, a LangsResponse under langs, and an integer status.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse {

    @SerializedName("msg")
    public String msg;

    @SerializedName("langs")
    public LangsResponse langs;

    @SerializedName("status")
    public int status;
}
