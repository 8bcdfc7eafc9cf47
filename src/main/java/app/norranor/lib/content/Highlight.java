/*
 * Maps a highlight card (title, description, type, image, link) from JSON and makes it Parcelable.
 * The type is a TipoHighlight enum whose constants Gson matches to JSON strings through
 * SerializedName. In the parcel, the type travels as its ordinal, with -1 standing for null.
 */
package app.norranor.lib.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Highlight implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("type")
    public TipoHighlight type;

    @SerializedName("image")
    public String image;

    @SerializedName("link")
    public String link;

    public Highlight(){

    };

    public Highlight(String title, String description, TipoHighlight type, String image, String link){
        this.title = title;
        this.description = description;
        this.type = type;
        this.image = image;
        this.link = link;
    };

    /**
     * Each SerializedName holds the exact JSON text for its constant, for example "Link Externo"
     * for LINK_EXTERNO; the match is case- and space-sensitive.
     */
    public enum TipoHighlight {
        @SerializedName("Video")
        VIDEO,

        @SerializedName("Login")
        LOGIN,

        @SerializedName("Link Externo")
        LINK_EXTERNO,

        @SerializedName("Concurso")
        CONCURSO,

        @SerializedName("Playlist")
        PLAYLIST,

        @SerializedName("Imagen")
        IMAGEN
        }



    public Highlight(Parcel in){
        title = in.readString();
        description = in.readString();
        int tmpType = in.readInt();
        // The ordinal read back indexes values(), so writer and reader depend on the constant
        // order; for example IMAGEN is stored as 5, and -1 restores null.
        type = tmpType == -1 ? null : TipoHighlight.values()[tmpType];
        image = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        // A null type is written as -1 so the reader can tell it apart from the ordinal 0, which
        // is VIDEO.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(image);
        dest.writeString(link);
    }

    /**
     * Untyped Creator that builds Highlight instances through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Highlight createFromParcel(Parcel in) {
            return new Highlight(in);
        }

        public Highlight[] newArray(int size) {
            return new Highlight[size];
        }
    };
}
