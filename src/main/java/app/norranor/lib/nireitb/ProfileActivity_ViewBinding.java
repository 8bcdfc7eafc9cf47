/*
 * Binds ProfileActivity's views to its fields and routes clicks on the logout, edit-profile and
 * delete-account views to its logout, editProfile and deleteAccount methods. The constructor looks
 * up each view by id under a root view, and the one-argument form uses the window's decor view as
 * that root. The views that receive click listeners are kept in fields so that unbind can detach
 * them. unbind reverses the binding: it nulls the target's fields, removes the three listeners,
 * then lets the parent binding clean up. It can run only once per binding.
 */
package app.norranor.lib.nireitb;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import app.norranor.R;
import app.norranor.lib.PermissionActivity_ViewBinding;
import app.norranor.lib.view.InfoMessage;
import app.norranor.lib.view.ProfileHeader;
import app.norranor.lib.view.ProfileRow;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding extends PermissionActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, so a null value means the bindings are already
   * cleared.
   */
  private ProfileActivity target;

  /**
   * Each of the three view fields keeps one clicked view, only so unbind can remove its listener.
   */
  private View view7f090138;

  private View view7f0900e1;

  private View view7f0900c6;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    // The parent binding runs first on the same target and root, before this class binds its own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent or has the wrong type, so a layout change
    // shows up when the activity opens rather than later as a null field.
    target.profileHeader = Utils.findRequiredViewAsType(source, R.id.profile_header, "field 'profileHeader'", ProfileHeader.class);
    target.infoMessage = Utils.findRequiredViewAsType(source, R.id.info_message, "field 'infoMessage'", InfoMessage.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", ProfileRow.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", ProfileRow.class);
    target.lastname = Utils.findRequiredViewAsType(source, R.id.lastname, "field 'lastname'", ProfileRow.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", ProfileRow.class);
    target.birthdate = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'birthdate'", ProfileRow.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", ProfileRow.class);
    target.town = Utils.findRequiredViewAsType(source, R.id.town, "field 'town'", ProfileRow.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ProfileRow.class);
    // The logout view is both a field and a click target, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.logout, "field 'logoutButton' and method 'logout'");
    target.logoutButton = Utils.castView(view, R.id.logout, "field 'logoutButton'", Button.class);
    view7f090138 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap calls
    // logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'loadingProgress'", ProgressBar.class);
    // The edit-profile and delete-account views have only click bindings and no target field, so
    // they are cleared just by removing their listeners.
    view = Utils.findRequiredView(source, R.id.edit_profile, "method 'editProfile'");
    view7f0900e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account, "method 'deleteAccount'");
    view7f0900c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccount();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileHeader = null;
    target.infoMessage = null;
    target.username = null;
    target.name = null;
    target.lastname = null;
    target.email = null;
    target.birthdate = null;
    target.province = null;
    target.town = null;
    target.phone = null;
    target.logoutButton = null;
    target.loadingProgress = null;

    // Removing the listeners drops the anonymous classes' references to the target activity.
    view7f090138.setOnClickListener(null);
    view7f090138 = null;
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;

    // The parent is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
