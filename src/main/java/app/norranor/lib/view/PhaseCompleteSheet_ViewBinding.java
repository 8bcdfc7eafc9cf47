/*
 * Binds PhaseCompleteSheet's body text and go-back button and routes button clicks to
 * dismissDialog. unbind clears all of these so the fragment does not keep views after they are
 * gone.
 */
package app.norranor.lib.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhaseCompleteSheet_ViewBinding implements Unbinder {
  private PhaseCompleteSheet target;

  private View goBackButtonView;

  public PhaseCompleteSheet_ViewBinding(PhaseCompleteSheet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_back_button, "field 'goBackButton' and method 'dismissDialog'");
    target.goBackButton = Utils.castView(view, R.id.go_back_button, "field 'goBackButton'", Button.class);
    // Kept apart from the field so unbind can still reach the button to remove its listener.
    goBackButtonView = view;
    // Debounced, so a fast double tap calls dismissDialog, and with it the listener, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body, "field 'bodyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PhaseCompleteSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because target is already null.
    this.target = null;

    target.goBackButton = null;
    target.bodyTextView = null;

    goBackButtonView.setOnClickListener(null);
    goBackButtonView = null;
  }
}
