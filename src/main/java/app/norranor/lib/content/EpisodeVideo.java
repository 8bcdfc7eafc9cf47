/*
 * Maps one video item's JSON to fields through Gson SerializedName keys, so the JSON key, not the
 * Java name, must match the server's text exactly. The types differ from Chapter's: ID is a
 * double, LENGTH an int and CHAPTER a string.
 */
package app.norranor.lib.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodeVideo {

    /**
     * ID is parsed as a double, not the long used in Chapter.
     */
    @SerializedName("ID")
    public double id;

    @SerializedName("START_DATE")
    public String startDate;

    @SerializedName("END_DATE")
    public String endDate;

    @SerializedName("STILL_URL")
    public String stillUrl;

    @SerializedName("THUMBNAIL_URL")
    public String thumbnailUrl;

    /**
     * Held as int here, where Chapter keeps LENGTH as a long.
     */
    @SerializedName("LENGTH")
    public int length;

    @SerializedName("ID_WEB_MEDIA")
    public int idWebMedia;

    @SerializedName("ITEM_STATE")
    public int itemState;

    @SerializedName("AUDIO_LANG_ID")
    public int audioLangId;

    @SerializedName("CLASIF_AGE_ID")
    public String clasifAgeId;

    @SerializedName("ID_GEO_TYPE")
    public String idGeoType;

    @SerializedName("IDIOMA")
    public String idioma;

    @SerializedName("NAME_ES")
    public String nameEs;

    @SerializedName("NAME_EU")
    public String nameEu;

    @SerializedName("SHORT_DESC_ES")
    public String shortDescEs;

    @SerializedName("SHORT_DESC_EU")
    public String shortDescEu;

    @SerializedName("PUB_DATE")
    public String pubDate;

    @SerializedName("BROADCST_DATE")
    public String broadcstDate;

    @SerializedName("ASSET_ID")
    public int assetId;

    /**
     * CHAPTER is text here, while Chapter reads the same key as an int.
     */
    @SerializedName("CHAPTER")
    public String chapter;

    @SerializedName("IS_ARCHIVE")
    public String isArchive;

    @SerializedName("ID_WEB_PLAYLIST")
    public int idWebPlaylist;

    @SerializedName("TAGS")
    public List<String> tags;

    @SerializedName("HLS_SURL")
    public String hlsSurl;

    /**
     * Each Rendition holds a single PMD_URL string; the list is null when the key is absent.
     */
    @SerializedName("RENDITIONS")
    public List<Rendition> renditions;

}
