/*
 * Gson envelope that maps the web_group JSON array to a list of Program.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramResponse {

    @SerializedName("web_group")
    public List<Program> programs;
}
