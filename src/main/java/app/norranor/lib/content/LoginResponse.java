/*
 * Gson envelope whose success key carries a LoginSuccessResponse; the field stays null when the
 * key is absent.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("success")
    public LoginSuccessResponse success;

}
