/*
 * Gson mapping of a successful login's payload: name, id_user, avatar and token, all held as
 * strings.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class LoginSuccessResponse {

    @SerializedName("name")
    public String name;

    @SerializedName("id_user")
    public String id_user;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("token")
    public String token;
}
