/*
 * Assigns ProfileHeader's seven bound fields from its children and routes clicks on the
 * change_photo view to onChangePhotoClicked, and unbind reverses both. ProfileHeader calls
 * ButterKnife.bind(this), which uses the one-argument constructor with the header as its own view
 * source.
 */
package app.norranor.lib.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileHeader_ViewBinding implements Unbinder {
  private ProfileHeader target;

  private View changePhotoView;

  public ProfileHeader_ViewBinding(ProfileHeader target) {
    this(target, target);
  }

  public ProfileHeader_ViewBinding(ProfileHeader target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.profile_header_image, "field 'image'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.profile_header_username, "field 'username'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_header_name, "field 'name'", TextView.class);
    target.bio = Utils.findRequiredViewAsType(source, R.id.profile_header_bio, "field 'bio'", TextView.class);
    // These rows are cast to ProfileLink, so the layout must use that class for these ids, or the
    // lookup fails with an error naming the field.
    target.facebook = Utils.findRequiredViewAsType(source, R.id.profile_header_facebook, "field 'facebook'", ProfileLink.class);
    target.instagram = Utils.findRequiredViewAsType(source, R.id.profile_header_instagram, "field 'instagram'", ProfileLink.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.profile_header_web, "field 'web'", ProfileLink.class);
    View view;
    // change_photo has no field, only a click handler, so changePhotoView is the only reference
    // unbind can use to remove the listener.
    view = Utils.findRequiredView(source, R.id.change_photo, "method 'onChangePhotoClicked'");
    changePhotoView = view;
    // Debounced, so a quick double tap on the photo control calls onChangePhotoClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhotoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileHeader target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.username = null;
    target.name = null;
    target.bio = null;
    target.facebook = null;
    target.instagram = null;
    target.web = null;

    changePhotoView.setOnClickListener(null);
    changePhotoView = null;
  }
}
