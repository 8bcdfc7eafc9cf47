/*
 * Assigns InfoMessage's message field from the view with id message, and clears it again on
 * unbind.
 */
package app.norranor.lib.view;

import android.view.View;
import android.widget.TextView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InfoMessage_ViewBinding implements Unbinder {
  private InfoMessage target;

  public InfoMessage_ViewBinding(InfoMessage target) {
    this(target, target);
  }

  public InfoMessage_ViewBinding(InfoMessage target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the view is missing or is not a
    // TextView.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoMessage target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
  }
}
