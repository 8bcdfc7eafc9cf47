/*
 * Gson mapping of one video rendition, holding only the PMD_URL string.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class Rendition {

    @SerializedName("PMD_URL")
    public String pmdUrl;
}
