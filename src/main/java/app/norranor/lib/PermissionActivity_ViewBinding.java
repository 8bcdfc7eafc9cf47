package app.norranor.lib;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * PermissionActivity binds no views of its own; this is the base that subclass bindings extend.
 * unbind() works once; a second call throws.
 */
public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
