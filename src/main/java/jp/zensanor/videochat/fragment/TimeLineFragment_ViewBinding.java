/*
 * Holds the ButterKnife view binding for TimeLineFragment. The constructor looks up the
 * RecyclerView, the swipe layout and the no-content layout in the inflated view and assigns them
 * to the fragment's fields; unbind clears them.
 */
package jp.zensanor.videochat.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class TimeLineFragment_ViewBinding implements Unbinder {
  private TimeLineFragment target;

  @UiThread
  public TimeLineFragment_ViewBinding(TimeLineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout or its view has a
    // different type.
    target.rvTimeLine = Utils.findRequiredViewAsType(source, R.id.blogs_list, "field 'rvTimeLine'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rlNoContent = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'rlNoContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeLineFragment target = this.target;
    // unbind is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTimeLine = null;
    target.mSwipeRefreshLayout = null;
    target.rlNoContent = null;
  }
}
