/*
 * Reserves and paints grid divider lines. The offsets make room below each cell and to the right
 * of cells outside the last column, and onDraw fills those gaps with the paint colour. A cell's
 * column comes from its adapter position modulo spanCount.
 */
package jp.welrano.app.livechatapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1 dp lines of the given colour below every gift cell and right of every cell but the last column.
 */
public class DividerItemGift extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int spanCount;

    public DividerItemGift(Context context, int colorRes, int spanCount) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        // Density truncated to whole pixels gives 1 dp, for example 3 px at density 3.0 or 2 px at
        // 2.625.
        size = (int) context.getResources().getDisplayMetrics().density;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spanCount 3, positions 2, 5 and 8 end a row and get no right offset.
        boolean lastColumn = (parent.getChildAdapterPosition(view) + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if ((parent.getChildAdapterPosition(child) + 1) % spanCount != 0) {
                // The vertical line runs size pixels past the bottom so it meets the horizontal
                // line at the corner.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            }
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
