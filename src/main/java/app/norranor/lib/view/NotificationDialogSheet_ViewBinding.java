/*
 * Wires NotificationDialogSheet's views to its fields and the dismiss button to dismissDialog, and
 * undoes both on unbind. The fragment calls ButterKnife.bind(this, view) with the inflated sheet
 * layout, which supplies source here.
 */
package app.norranor.lib.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationDialogSheet_ViewBinding implements Unbinder {
  private NotificationDialogSheet target;

  private View dismissButtonView;

  public NotificationDialogSheet_ViewBinding(NotificationDialogSheet target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body, "field 'bodyTextView'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.imagecard, "field 'cardView'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    View view;
    // The button is looked up once and used for both the field and the click handler.
    // dismissButtonView keeps it so unbind can detach the listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.dismiss_button, "field 'dismissButton' and method 'dismissDialog'");
    target.dismissButton = Utils.castView(view, R.id.dismiss_button, "field 'dismissButton'", Button.class);
    dismissButtonView = view;
    // The debouncing listener ignores clicks that follow right after one it has just handled, so a
    // quick double tap calls dismissDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationDialogSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.bodyTextView = null;
    target.cardView = null;
    target.imageView = null;
    target.dismissButton = null;

    // Removing the listener drops the reference it holds to the fragment.
    dismissButtonView.setOnClickListener(null);
    dismissButtonView = null;
  }
}
