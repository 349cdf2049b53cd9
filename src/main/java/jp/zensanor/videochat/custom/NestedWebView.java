/*
 * Makes a WebView a nested-scrolling child. onTouchEvent reports each vertical drag to a scrolling
 * parent, first offering the parent the whole distance and then splitting what is left between the
 * page and the parent. Every NestedScrollingChild method is delegated to one
 * NestedScrollingChildHelper, and the WebView still handles every touch itself afterwards.
 */
package jp.zensanor.videochat.custom;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling, so a scrolling parent (a collapsing app bar, a
 * refresh layout) gets the vertical drags the page does not consume.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Reused buffer into which the parent writes how much of a pre-scroll it took; index 1 is the
     * vertical part.
     */
    private final int[] mConsumed = new int[2];
    private int mLastY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Screen coordinates are used because the view itself moves when a parent collapses, which
        // would skew view-relative positions between events.
        int y = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                // Each gesture begins a vertical nested scroll so the parent chain is found before
                // the first move.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved up and the content should scroll toward its
                // end.
                int dy = mLastY - y;
                mLastY = y;
                // Example: the finger moves up 30 px and a collapsing bar takes 20 in the
                // pre-scroll, so dy becomes 10; if the page can scroll down it counts all 10,
                // leaving 0 for the parent.
                if (dispatchNestedPreScroll(0, dy, mConsumed, null)) {
                    dy -= mConsumed[1];
                }
                // The page takes the drag while it can scroll that way; the rest goes to the parent.
                int consumedByPage = dy != 0 && canScrollVertically(dy > 0 ? 1 : -1) ? dy : 0;
                // With the page at its top and the finger moving down 30 px,
                // canScrollVertically(-1) is false, so 0 is consumed and -30 is reported
                // unconsumed for the parent to take.
                dispatchNestedScroll(0, consumedByPage, 0, dy - consumedByPage, null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // The WebView's own scrolling and clicks still run for every event, whatever the parent
        // did.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // These overrides route View's nested-scrolling API to the helper, which tracks the
        // current parent between start and stop.
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
