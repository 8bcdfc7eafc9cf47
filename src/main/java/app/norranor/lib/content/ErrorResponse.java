/*
 * Gson mapping of an error object with kodea, mezua and mota; other responses nest it under
 * errorea.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("kodea")
    public int kodea;

    @SerializedName("mezua")
    public String mezua;

    @SerializedName("mota")
    public int mota;

}
