/*
 * Carries one episode's id, title, program, image and video URL as a Parcelable, so it can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, one int followed by four strings. Reordering one side without the
 * other would put values into the wrong fields.
 */
package app.norranor.lib.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodeCastData implements Parcelable {

    public int id;
    public String title, program, image;
    public String videoUrl;

    public EpisodeCastData(int id, String title, String program, String image, String url) {
        this.id = id;
        this.title = title;
        this.program = program;
        this.image = image;
        this.videoUrl = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(program);
        dest.writeString(image);
        dest.writeString(videoUrl);
    }

    public static final Parcelable.Creator<EpisodeCastData> CREATOR = new Parcelable.Creator<EpisodeCastData>() {
        public EpisodeCastData createFromParcel(Parcel in) {
            return new EpisodeCastData(in);
        }

        public EpisodeCastData[] newArray(int size) {
            return new EpisodeCastData[size];
        }
    };

    /**
     * No-argument form leaves id at 0 and every string null until the public fields are assigned.
     */
    public EpisodeCastData() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, title, program, image, videoUrl.
     */
    protected EpisodeCastData(Parcel in) {
        id = in.readInt();
        title = in.readString();
        program = in.readString();
        image = in.readString();
        videoUrl = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
