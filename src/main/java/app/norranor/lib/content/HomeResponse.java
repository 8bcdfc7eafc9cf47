/*
 * Maps one home-screen item (title, description, type, image, link) from JSON and makes it
 * Parcelable. The type is a TipoHome enum with four constants matched to JSON text through
 * SerializedName. writeToParcel and the protected Parcel constructor share one field order and
 * store the type as its ordinal, or -1 for null.
 */
package app.norranor.lib.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeResponse implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("type")
    public TipoHome type;

    @SerializedName("image")
    public String image;

    @SerializedName("link")
    public String link;

    public enum TipoHome {
        /**
         * This key is written with a Unicode escape; it must equal the JSON text exactly for Gson
         * to map it to VIDEO.
         */
        @SerializedName("V\u00eddeos")
        VIDEO,

        @SerializedName("Login")
        LOGIN,

        @SerializedName("Link Externo")
        LINK_EXTERNO,

        @SerializedName("Concursos")
        CONCURSO,

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        // -1 marks a null type, keeping it distinct from ordinal 0 (VIDEO).
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(image);
        dest.writeString(link);
    }

    public HomeResponse() {
    }

    protected HomeResponse(Parcel in) {
        title = in.readString();
        description = in.readString();
        int tmpType = in.readInt();
        // The ordinal indexes TipoHome.values(), so inserting or reordering constants changes what
        // a written value reads back as.
        this.type = tmpType == -1 ? null : TipoHome.values()[tmpType];
        image = in.readString();
        link = in.readString();
    }

    public static final Parcelable.Creator<HomeResponse> CREATOR = new Parcelable.Creator<HomeResponse>() {
        @Override
        public HomeResponse createFromParcel(Parcel source) {
            return new HomeResponse(source);
        }

        @Override
        public HomeResponse[] newArray(int size) {
            return new HomeResponse[size];
        }
    };
}
