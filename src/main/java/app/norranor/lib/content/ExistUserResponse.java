/*
 * Gson mapping of a user-existence check: an exists flag plus an integer active value.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class ExistUserResponse {
    @SerializedName("exists")
    public boolean exists;

    @SerializedName("active")
    public int active;
}
