/*
 * Gson envelope that maps the web_media JSON array to a list of Chapter.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterResponse {

    @SerializedName("web_media")
    public List<Chapter> chapters;
}
