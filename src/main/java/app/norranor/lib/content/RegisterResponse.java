/*
 * Gson mapping of a registration reply: success carries a token and errorea an ErrorResponse;
 * either can be null.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {

    @SerializedName("success")
    public RegisterSuccessResponse success;

    @SerializedName("errorea")
    public ErrorResponse errorea;
}
