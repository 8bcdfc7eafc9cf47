/*
 * Gson mapping holding two strings under the es and eu keys; ForgotPasswordResponse uses it.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class LangsResponse {

    @SerializedName("es")
    public String es;

    @SerializedName("eu")
    public String eu;
}
