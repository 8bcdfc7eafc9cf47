/*
 * Gson mapping of a program group with its id, orden, name and short description.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program {

    @SerializedName("ID_WEB_GROUP")
    public int idWebGroup;

    @SerializedName("ORDEN")
    public int orden;

    @SerializedName("NOMBRE_GROUP")
    public String nombreGroup;

    @SerializedName("SHORT_DESC")
    public String shortDesc;

    /**
     * The web_playlist array becomes Season objects, which sort by descending orden through
     * Season.compareTo.
     */
    @SerializedName("web_playlist")
    public List<Season> webPlaylist;
}
