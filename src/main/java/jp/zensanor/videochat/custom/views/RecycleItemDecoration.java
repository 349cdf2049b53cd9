package jp.zensanor.videochat.custom.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space, in pixels, between the rows of a vertical list.
 */
public class RecycleItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public RecycleItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace;
        }
    }
}
