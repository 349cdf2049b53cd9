package jp.zensanor.videochat.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

/**
 * The list version of the favourites page: only the views that its _ViewBinding sets. Nothing
 * creates it; the app shows FavoritePerformerFragmentV2, and MainActivity's back handling names it.
 */
public class FavoritePerformerFragment extends BaseFragment {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRcFavoriteList;
    RelativeLayout mNoContentLayout;
}
