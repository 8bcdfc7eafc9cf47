/*
 * Gson mapping of a playlist entry from Program.webPlaylist; toString returns name for display.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

public class Season implements Comparable<Season> {

    @SerializedName("ID")
    public String id;

    @SerializedName("NAME")
    public String name;

    @SerializedName("ORDEN")
    public int orden;


    /**
     * The arguments are reversed, so orden values 1, 3, 2 sort to 3, 2, 1.
     */
    @Override
    public int compareTo(Season o) {
        return Integer.compare(o.orden, orden);
    }

    @Override
    public String toString() {
        return name;
    }
}
