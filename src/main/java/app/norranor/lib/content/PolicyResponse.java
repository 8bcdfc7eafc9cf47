/*
 * Gson mapping of one policy entry: an integer id plus paired _es and _eu variants of its text,
 * link and link text, so a caller chooses one set of three fields by suffix.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class PolicyResponse {

    @SerializedName("id")
    public int id;

    @SerializedName("text_es")
    public String text_es;

    @SerializedName("text_eu")
    public String text_eu;

    @SerializedName("link_es")
    public String link_es;

    @SerializedName("link_eu")
    public String link_eu;

    @SerializedName("link_text_es")
    public String link_text_es;

    @SerializedName("link_text_eu")
    public String link_text_eu;
}
