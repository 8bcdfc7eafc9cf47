/*
 * Maps one web-media chapter from JSON through Gson's SerializedName keys and makes it Parcelable
 * so it can travel between components. getImage picks a still or thumbnail URL by screen density,
 * getLength formats the stored length as a clock string, and compareTo orders chapters by
 * descending playOrden.
 */
package app.norranor.lib.content;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

public class Chapter implements Parcelable, Comparable<Chapter> {

    @SerializedName("ID_WEB_MEDIA")
    public int idWebMedia;

    @SerializedName("ID")
    public long id;

    @SerializedName("START_DATE")
    public String startDate;

    @SerializedName("END_DATE")
    public String endDate;

    @SerializedName("STILL_URL")
    public String stillImage;

    @SerializedName("THUMBNAIL_URL")
    public String thumbnailImage;

    /**
     * getLength divides this value by 1000 before formatting, so the code treats it as
     * milliseconds.
     */
    @SerializedName("LENGTH")
    public long lengthSec;

    @SerializedName("ASSET_ID")
    public int assetId;

    @SerializedName("NAME_EU")
    public String nameEu;

    @SerializedName("PUB_DATE")
    public String pubDate;

    @SerializedName("CHAPTER")
    public int chapter;

    @SerializedName("PLAY_ORDEN")
    public int playOrden;

    public Chapter(){

    }

    /**
     * Read order must mirror writeToParcel exactly: int, long, four strings, long, int, two
     * strings, two ints.
     */
    public Chapter(Parcel in){
        idWebMedia = in.readInt();
        id = in.readLong();
        startDate = in.readString();
        endDate = in.readString();
        stillImage = in.readString();
        thumbnailImage = in.readString();
        lengthSec = in.readLong();
        assetId = in.readInt();
        nameEu = in.readString();
        pubDate = in.readString();
        chapter = in.readInt();
        playOrden = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idWebMedia);
        dest.writeLong(id);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(stillImage);
        dest.writeString(thumbnailImage);
        dest.writeLong(lengthSec);
        dest.writeInt(assetId);
        dest.writeString(nameEu);
        dest.writeString(pubDate);
        dest.writeInt(chapter);
        dest.writeInt(playOrden);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Screens denser than DENSITY_DEFAULT (160 dpi) get stillImage; at or below it they get
     * thumbnailImage. For example, 320 dpi returns stillImage and 160 dpi returns thumbnailImage.
     */
    public String getImage(Context context){
        int density = context.getResources().getDisplayMetrics().densityDpi;
        String imageUrl;
        if(density > DisplayMetrics.DENSITY_DEFAULT){
            imageUrl = stillImage;
        }else{
            imageUrl = thumbnailImage;
        }
        return imageUrl;
    }

    /**
     * This Creator is untyped, unlike the typed Creator in EpisodeCastData, but it still builds
     * Chapter instances through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    /**
     * Example: lengthSec 3725000 gives 3725 seconds, so 1 hour, 125 % 60 = 2 minutes and 5
     * seconds, formatted as 01:02:05. Hours are not capped, so 100 hours prints as 100.
     */
    public String getLength(){
        long secs = lengthSec / 1000L;
        return String.format("%02d:%02d:%02d", secs / 3600, (secs % 3600) / 60, (secs % 60));
    }

    /**
     * The arguments are reversed, so the higher playOrden sorts first; playOrden values 1, 3, 2
     * sort to 3, 2, 1.
     */
    @Override
    public int compareTo(Chapter o) {
        return Integer.compare(o.playOrden, playOrden);
    }

}
