/*
 * Gson mapping of a registration success, holding only the returned token string.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class RegisterSuccessResponse {

    @SerializedName("token")
    public String token;
}
