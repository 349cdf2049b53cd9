/*
 * Spaces grid items evenly: each column takes part of the gap on its left and right, and every row
 * below the first gets the full gap above; spanCount must be nonzero.
 */
package jp.zensanor.videochat.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private final int spacing;

    public ItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int areaPosition = pos % spanCount;
        // With spacing 12 and spanCount 3, columns 0, 1 and 2 get left 0, 4, 8 and right 8, 4, 0.
        outRect.left = areaPosition * spacing / spanCount;
        outRect.right = spacing - (areaPosition + 1) * spacing / spanCount;
        if (pos >= spanCount) {
            outRect.top = spacing;
        }
    }
}
