package jp.zensanor.videochat.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Like EndlessRecyclerViewScrollListener, for a list whose onLoadMoreTimeLine appends a loading
 * footer at once: the count is taken after the call, so the footer alone does not end the wait.
 * The owner can end the wait with setLoading(false) and stop paging with setAvailableLoadmore.
 */
public abstract class EndlessRecyclerViewScrollListenerV2 extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = false;
    private boolean availableLoadmore = true;
    private final LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListenerV2(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (!availableLoadmore || dy <= 0) {
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        if (!loading && mLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMoreTimeLine(currentPage, totalItemCount, view);
            previousTotalItemCount = mLayoutManager.getItemCount();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setAvailableLoadmore(boolean availableLoadmore) {
        this.availableLoadmore = availableLoadmore;
    }

    public abstract void onLoadMoreTimeLine(int page, int totalItemCount, RecyclerView view);
}
