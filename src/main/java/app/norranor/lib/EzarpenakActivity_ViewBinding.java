/*
 * Binds the settings activity's switch field to the notif_switch view and clears it again on
 * unbind. The one-argument constructor searches the activity's decor view. unbind may run only
 * once, because a second call throws IllegalStateException.
 */
package app.norranor.lib;

import android.view.View;
import android.widget.Switch;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EzarpenakActivity_ViewBinding implements Unbinder {
  private EzarpenakActivity target;

  public EzarpenakActivity_ViewBinding(EzarpenakActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EzarpenakActivity_ViewBinding(EzarpenakActivity target, View source) {
    this.target = target;

    target.generalSwitch = Utils.findRequiredViewAsType(source, R.id.notif_switch, "field 'generalSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    EzarpenakActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.generalSwitch = null;
  }
}
