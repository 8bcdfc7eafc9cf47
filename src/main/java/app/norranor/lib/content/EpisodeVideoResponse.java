package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level reply of the video endpoint, holding the chapter's video entries under "web_media".
 */
public class EpisodeVideoResponse {

    @SerializedName("web_media")
    public List<EpisodeVideo> episodes;
}
