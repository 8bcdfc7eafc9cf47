/*
 * Holds the registration fields gathered across the sign-up screens and carries them between
 * activities as a Parcelable extra under REGISTER_DATA_KEY. Each screen fills some fields on the
 * same object and passes it on. The Parcel constructor reads the five strings in the order
 * writeToParcel writes them.
 */
package app.norranor.lib.nireitb;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterData implements Parcelable{
    public static final String REGISTER_DATA_KEY = "register_data";
    /**
     * The extra name for the boolean that RegisterActivateActivity reads to choose its exit path.
     */
    public static final String REGISTER_FROM_PROFILE = "from_profile";

    public String email;
    public String password;
    public String birthdate;
    public String province;
    public String town;

    /**
     * The Parcelable machinery uses it to rebuild instances from a parcel and to allocate arrays
     * of them.
     */
    public static final Creator CREATOR = new Creator() {
        public RegisterData createFromParcel(Parcel in) {
            return new RegisterData(in);
        }

        public RegisterData[] newArray(int size) {
            return new RegisterData[size];
        }
    };

    public RegisterData() {
    }

    /**
     * The fields must be read in the same order writeToParcel writes them. Adding or reordering a
     * field means changing both methods, or the values shift into the wrong fields.
     */
    public RegisterData(Parcel in) {
        email = in.readString();
        password = in.readString();
        birthdate = in.readString();
        province = in.readString();
        town = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(birthdate);
        dest.writeString(province);
        dest.writeString(town);
    }
}
