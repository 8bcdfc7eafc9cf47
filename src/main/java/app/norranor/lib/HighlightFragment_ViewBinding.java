/*
 * Connects the fragment's four view fields to the container, image, title and play views inside
 * the view given to ButterKnife.bind, and fails if any view is missing or has the wrong type.
 * unbind resets all four fields to null. It may be called only once per binding, because a second
 * call throws IllegalStateException.
 */
package app.norranor.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HighlightFragment_ViewBinding implements Unbinder {
  private HighlightFragment target;

  public HighlightFragment_ViewBinding(HighlightFragment target, View source) {
    this.target = target;

    target.highlightContainer = Utils.findRequiredView(source, R.id.highlight, "field 'highlightContainer'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
  }

  @Override
  public void unbind() {
    HighlightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highlightContainer = null;
    target.image = null;
    target.title = null;
    target.play = null;
  }
}
