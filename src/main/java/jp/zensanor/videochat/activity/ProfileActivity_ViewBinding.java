/*
 * Binds a ProfileActivity's toolbar, point text and title views from its view tree and sends
 * clicks on the point row to goBuyPointScreen; unbind clears every one of these references and may
 * run only once.
 */
package jp.zensanor.videochat.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View rlPoint;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With no explicit source view, lookups search the window's decor view, which contains the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_profile, "field 'mToolbar'", Toolbar.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    rlPoint = Utils.findRequiredView(source, R.id.rl_point, "method 'goBuyPointScreen'");
    rlPoint.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBuyPointScreen();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvPoint = null;
    target.mTitle = null;

    // Removing the listener drops the anonymous listener's reference to the activity held by the
    // view.
    rlPoint.setOnClickListener(null);
    rlPoint = null;
  }
}
