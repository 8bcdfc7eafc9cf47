/*
 * Fills ProfileRow's label and value fields from the profile_row_label and profile_row_value
 * views, and fails if either view is missing or is not a TextView. unbind sets both fields back to
 * null.
 */
package app.norranor.lib.view;

import android.view.View;
import android.widget.TextView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileRow_ViewBinding implements Unbinder {
  private ProfileRow target;

  public ProfileRow_ViewBinding(ProfileRow target) {
    this(target, target);
  }

  public ProfileRow_ViewBinding(ProfileRow target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.profile_row_label, "field 'label'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.profile_row_value, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileRow target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.value = null;
  }
}
