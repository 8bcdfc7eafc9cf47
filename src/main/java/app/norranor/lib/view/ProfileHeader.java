/*
 * Profile header view that shows a photo, username, name, bio and three ProfileLink rows, filled
 * either from XML attributes or through the setters. updateViews hides the bio and each link whose
 * text is empty, so every setter that changes one of those calls it afterwards. A change-photo
 * click goes to an optional ProfileHeaderListener.
 */
package app.norranor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.norranor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

public class ProfileHeader extends ConstraintLayout {

    @BindView(R.id.profile_header_image)
    ImageView image;
    @BindView(R.id.profile_header_username)
    TextView username;
    @BindView(R.id.profile_header_name)
    TextView name;
    @BindView(R.id.profile_header_bio)
    TextView bio;
    @BindView(R.id.profile_header_facebook)
    ProfileLink facebook;
    @BindView(R.id.profile_header_instagram)
    ProfileLink instagram;
    @BindView(R.id.profile_header_web)
    ProfileLink web;

    public ProfileHeader(Context context) {
        super(context);
        init(null, 0);
    }

    public ProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ProfileHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.profile_header, this);
        // Inflating and binding come first, since the attribute reads below write into the bound
        // views.
        ButterKnife.bind(this);

        if (attrs != null) {
            // Attributes come from the ProfileHeader styleable, with defStyle as the default style
            // attribute and no default style resource.
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ProfileHeader, defStyle, 0);
            try {
                // Picasso fetches the photo in the background and places it into the image view
                // when it arrives.
                Picasso.with(getContext()).load(a.getString(R.styleable.ProfileHeader_photo)).into(image);
                username.setText(a.getString(R.styleable.ProfileHeader_username));
                name.setText(a.getString(R.styleable.ProfileHeader_name));
                bio.setText(a.getString(R.styleable.ProfileHeader_bio));
                facebook.setLink(a.getString(R.styleable.ProfileHeader_facebook));
                instagram.setLink(a.getString(R.styleable.ProfileHeader_instagram));
                web.setLink(a.getString(R.styleable.ProfileHeader_web));
            } finally {
                a.recycle();
            }

            // This runs only when attributes were given, so a header built in code keeps all rows
            // visible until a setter calls updateViews.
            updateViews();
        }
    }

    private void updateViews() {
        // TextView shows null text as empty, so a null or empty value hides the row. For example,
        // setFacebook("") makes facebook.getLink() return "" and sets that row to GONE.
        bio.setVisibility(bio.getText().length()==0 ? GONE: VISIBLE);
        facebook.setVisibility(facebook.getLink().length()==0 ? GONE: VISIBLE);
        instagram.setVisibility(instagram.getLink().length()==0 ? GONE: VISIBLE);
        web.setVisibility(web.getLink().length()==0 ? GONE: VISIBLE);
    }

    @OnClick(R.id.change_photo)
    public void onChangePhotoClicked() {
        // Clicks are ignored while no listener is set.
        if (profileHeaderListener != null)
            profileHeaderListener.changePhotoClicked();
    }

    public interface ProfileHeaderListener {
        void changePhotoClicked();
    }

    /**
     * Optional and null by default, and set through setProfileHeaderListener.
     */
    ProfileHeaderListener profileHeaderListener;

    public void setProfileHeaderListener(ProfileHeaderListener profileHeaderListener) {
        this.profileHeaderListener = profileHeaderListener;
    }

    /**
     * The photo, username and name rows never hide, so these setters skip updateViews.
     */
    public void setImage(String imageUri) {
        Picasso.with(getContext()).load(imageUri).into(image);
    }

    public void setUsername(String s) {
        username.setText(s);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setBio(String bio) {
        this.bio.setText(bio);
        updateViews();
    }

    public void setFacebook(String facebook) {
        this.facebook.setLink(facebook);
        updateViews();
    }

    public void setInstagram(String instagram) {
        this.instagram.setLink(instagram);
        updateViews();
    }

    public void setWeb(String web) {
        this.web.setLink(web);
        updateViews();
    }
}
