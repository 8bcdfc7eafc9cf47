/*
 * Wires a ProfileLink's icon and link fields by looking the views up by id in a source view, and
 * clears them again on unbind. The one-argument constructor uses the ProfileLink itself as the
 * source.
 */
package app.norranor.lib.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileLink_ViewBinding implements Unbinder {
  private ProfileLink target;

  public ProfileLink_ViewBinding(ProfileLink target) {
    this(target, target);
  }

  public ProfileLink_ViewBinding(ProfileLink target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.link, "field 'link'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileLink target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.link = null;
  }
}
