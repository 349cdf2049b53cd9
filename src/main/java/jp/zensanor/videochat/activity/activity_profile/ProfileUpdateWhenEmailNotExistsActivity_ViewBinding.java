/*
 * Generated ButterKnife binder for the mail address and password setup activity. It finds the
 * toolbar by id and assigns it to mToolbar, and unbind sets the field back to null.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class ProfileUpdateWhenEmailNotExistsActivity_ViewBinding implements Unbinder {
  private ProfileUpdateWhenEmailNotExistsActivity target;

  @UiThread
  public ProfileUpdateWhenEmailNotExistsActivity_ViewBinding(
      ProfileUpdateWhenEmailNotExistsActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileUpdateWhenEmailNotExistsActivity_ViewBinding(
      ProfileUpdateWhenEmailNotExistsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ProfileUpdateWhenEmailNotExistsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
