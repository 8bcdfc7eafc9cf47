/*
 * Fills HighlightPager's pager and progress bar fields from its inflated children and clears them
 * on unbind. ButterKnife.bind(this) in HighlightPager reaches this class.
 */
package app.norranor.lib.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HighlightPager_ViewBinding implements Unbinder {
  private HighlightPager target;

  public HighlightPager_ViewBinding(HighlightPager target) {
    // The view serves as its own source, since HighlightPager inflates its children into itself.
    this(target, target);
  }

  public HighlightPager_ViewBinding(HighlightPager target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HighlightPager target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.progressBar = null;
  }
}
