/*
 * Gson envelope whose only field is an ErrorResponse nested under errorea.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class GetAnswers403Response {

    @SerializedName("errorea")
    public ErrorResponse errorea;
}
