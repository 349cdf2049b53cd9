/*
 * Looks up the swipe layout, the list and the empty-state layout of UnFavoritePerfomerFragment by
 * id, assigns them to the fragment's package-private fields, and clears them again on unbind.
 */
package jp.zensanor.videochat.fragment.menu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

/**
 * Binds the views of UnFavoritePerfomerFragment.
 */
public class UnFavoritePerfomerFragment_ViewBinding implements Unbinder {
    private UnFavoritePerfomerFragment target;

    public UnFavoritePerfomerFragment_ViewBinding(UnFavoritePerfomerFragment target, View source) {
        this.target = target;

        // The RecyclerView's id is swipe_target; a missing id or a view of another type makes the
        // lookup throw.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRcUnFavoriteList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRcUnFavoriteList'", RecyclerView.class);
        target.mNoContentLayout = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'mNoContentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws rather than running
        // twice.
        UnFavoritePerfomerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRcUnFavoriteList = null;
        target.mNoContentLayout = null;
    }
}
