/*
 * Connects three views from the layout to QuestionsActivity's fields and routes taps on the submit
 * view to checkTimeAndSubmit; unbind undoes all of it.
 */
package app.norranor.lib;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionsActivity_ViewBinding implements Unbinder {
  private QuestionsActivity target;

  private View submitView;

  public QuestionsActivity_ViewBinding(QuestionsActivity target) {
    // Without a given root, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the quoted field name when the id is not in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'checkTimeAndSubmit'");
    target.submitButton = Utils.castView(view, R.id.submit, "field 'submitButton'", Button.class);
    submitView = view;
    // The debouncing listener drops further taps until the main thread has handled the first, so a
    // quick double tap calls checkTimeAndSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkTimeAndSubmit();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    QuestionsActivity target = this.target;
    // A cleared target marks a finished unbind, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.submitButton = null;
    target.loading = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
