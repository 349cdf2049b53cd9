/*
 * Copies the three views FavoritePerformerFragmentV2 needs from its inflated layout into the
 * fragment's package-private fields, and unbind sets them back to null.
 */
package jp.zensanor.videochat.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class FavoritePerformerFragmentV2_ViewBinding implements Unbinder {
  private FavoritePerformerFragmentV2 target;

  /**
   * findRequiredViewAsType throws if the source has no view with one of these ids or the view has
   * a different type, so the bound layout must contain all three.
   */
  public FavoritePerformerFragmentV2_ViewBinding(FavoritePerformerFragmentV2 target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRcFavoriteList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRcFavoriteList'", RecyclerView.class);
    target.mNoContentLayout = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'mNoContentLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FavoritePerformerFragmentV2 target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRcFavoriteList = null;
    target.mNoContentLayout = null;
  }
}
