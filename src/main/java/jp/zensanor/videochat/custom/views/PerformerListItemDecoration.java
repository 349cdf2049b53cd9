package jp.zensanor.videochat.custom.views;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for the performer grids: 4 columns on tablets, 3 on phones. With includeEdge the
 * outer edges get the spacing too. With hasHeader the first item is a full-width header (the
 * banner) that gets no spacing, and the grid starts after it. Rows spanning the whole width (the
 * loading footer) get no side spacing.
 */
public class PerformerListItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final boolean mIncludeEdge;
    private final int mSpacing;
    private final boolean mHasHeader;

    public PerformerListItemDecoration(boolean isTablet, boolean includeEdge, int spacing, boolean hasHeader) {
        mSpanCount = isTablet ? 4 : 3;
        mIncludeEdge = includeEdge;
        mSpacing = spacing;
        mHasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (mHasHeader && position == 0)) {
            return;
        }
        if (mHasHeader) {
            position--;
        }
        int column = position % mSpanCount;
        boolean fullRow = false;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            fullRow = lp.getSpanSize() == mSpanCount;
            column = lp.getSpanIndex() < 0 ? column : lp.getSpanIndex();
        }
        if (mIncludeEdge) {
            if (!fullRow) {
                outRect.left = mSpacing - column * mSpacing / mSpanCount;
                outRect.right = (column + 1) * mSpacing / mSpanCount;
            }
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            if (!fullRow) {
                outRect.left = column * mSpacing / mSpanCount;
                outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            }
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
