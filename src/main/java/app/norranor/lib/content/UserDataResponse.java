/*
 * Holds one user record that Gson builds from JSON and that Android components pass between each
 * other as a Parcelable. Gson fills the public fields by their @SerializedName keys. writeToParcel
 * flattens the fields into a Parcel in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence. That order is the only thing tying a
 * parcelled value to its field, so the write list and the read list must always change together.
 * Unlike the configdata classes, no field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would leave every field unset.
 */
package app.norranor.lib.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserDataResponse implements Parcelable {
    /**
     * The numeric fields are primitive ints, so a JSON key that is missing or null leaves them at
     * 0, while the String fields stay null in the same case.
     */
    @SerializedName("id_user")
    public int id_user;
    @SerializedName("name")
    public String name;
    @SerializedName("surnames")
    public String surnames;
    @SerializedName("dni")
    public String dni;
    @SerializedName("address")
    public String address;
    @SerializedName("phone")
    public String phone;
    @SerializedName("mobile_phone")
    public String mobile_phone;
    @SerializedName("city")
    public String city;
    @SerializedName("postal_code")
    public String postal_code;
    @SerializedName("province")
    public String province;
    @SerializedName("country")
    public String country;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("birthplace")
    public String birthplace;
    @SerializedName("basque_family")
    public String basque_family;
    @SerializedName("euskara")
    public String euskara;
    @SerializedName("responsible_name")
    public String responsible_name;
    @SerializedName("professional_experience")
    public String professional_experience;
    @SerializedName("european_youth_card")
    public String european_youth_card;
    @SerializedName("passport")
    public String passport;
    @SerializedName("id_lang")
    public String id_lang;
    @SerializedName("studies")
    public String studies;
    @SerializedName("profession")
    public String profession;
    @SerializedName("hobbies")
    public String hobbies;
    @SerializedName("id_genre")
    public String id_genre;
    @SerializedName("id_civil_status")
    public String id_civil_status;
    @SerializedName("email")
    public String email;
    @SerializedName("username")
    public String username;
    /**
     * The int fields (active, confiable, newsletter, upload, and id_user above) cross the Parcel
     * with writeInt and readInt, not writeString, and must keep that pairing.
     */
    @SerializedName("active")
    public int active;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("bio")
    public String bio;
    @SerializedName("web")
    public String web;
    @SerializedName("instagram_url")
    public String instagram_url;
    @SerializedName("facebook_url")
    public String facebook_url;
    @SerializedName("fb_uid")
    public String fb_uid;
    @SerializedName("google_uid")
    public String google_uid;
    @SerializedName("confiable")
    public int confiable;
    @SerializedName("newsletter")
    public int newsletter;
    @SerializedName("upload")
    public int upload;
    @SerializedName("alias")
    public String alias;
    @SerializedName("id")
    public String id;

    /**
     * Gson can create the object through this no-argument constructor and then sets only the
     * fields whose keys appear in the JSON, so absent keys keep their Java defaults of null or 0.
     */
    public UserDataResponse() {

    }

    /**
     * Reads the values in exactly the sequence writeToParcel wrote them, using readInt for the int
     * fields and readString for the rest. Inserting, removing or reordering a line on only one
     * side shifts every later value into the wrong field.
     */
    public UserDataResponse(Parcel in) {
        id_user = in.readInt();
        name = in.readString();
        surnames = in.readString();
        dni = in.readString();
        address = in.readString();
        phone = in.readString();
        mobile_phone = in.readString();
        city = in.readString();
        postal_code = in.readString();
        province = in.readString();
        country = in.readString();
        birthday = in.readString();
        birthplace = in.readString();
        basque_family = in.readString();
        euskara = in.readString();
        responsible_name = in.readString();
        professional_experience = in.readString();
        european_youth_card = in.readString();
        passport = in.readString();
        id_lang = in.readString();
        studies = in.readString();
        profession = in.readString();
        hobbies = in.readString();
        id_genre = in.readString();
        id_civil_status = in.readString();
        email = in.readString();
        username = in.readString();
        active = in.readInt();
        avatar = in.readString();
        bio = in.readString();
        web = in.readString();
        instagram_url = in.readString();
        facebook_url = in.readString();
        fb_uid = in.readString();
        google_uid = in.readString();
        confiable = in.readInt();
        newsletter = in.readInt();
        upload = in.readInt();
        alias = in.readString();
        id = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances. createFromParcel
     * hands off to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<UserDataResponse> CREATOR = new Creator<UserDataResponse>() {
        @Override
        public UserDataResponse createFromParcel(Parcel in) {
            return new UserDataResponse(in);
        }

        @Override
        public UserDataResponse[] newArray(int size) {
            return new UserDataResponse[size];
        }
    };

    /**
     * Returns 0 because nothing written into the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order and ignores flags. A null string survives the round
     * trip because writeString records the null and readString returns it. For example, a user
     * with no passport comes back with passport null, not an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id_user);
        dest.writeString(name);
        dest.writeString(surnames);
        dest.writeString(dni);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(mobile_phone);
        dest.writeString(city);
        dest.writeString(postal_code);
        dest.writeString(province);
        dest.writeString(country);
        dest.writeString(birthday);
        dest.writeString(birthplace);
        dest.writeString(basque_family);
        dest.writeString(euskara);
        dest.writeString(responsible_name);
        dest.writeString(professional_experience);
        dest.writeString(european_youth_card);
        dest.writeString(passport);
        dest.writeString(id_lang);
        dest.writeString(studies);
        dest.writeString(profession);
        dest.writeString(hobbies);
        dest.writeString(id_genre);
        dest.writeString(id_civil_status);
        dest.writeString(email);
        dest.writeString(username);
        dest.writeInt(active);
        dest.writeString(avatar);
        dest.writeString(bio);
        dest.writeString(web);
        dest.writeString(instagram_url);
        dest.writeString(facebook_url);
        dest.writeString(fb_uid);
        dest.writeString(google_uid);
        dest.writeInt(confiable);
        dest.writeInt(newsletter);
        dest.writeInt(upload);
        dest.writeString(alias);
        dest.writeString(id);
    }
}
