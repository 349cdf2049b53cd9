/*
 * Turns a two-child FrameLayout into a swipeable row: the first child stays pinned at the right
 * edge and the last child is translated left over it. Touch handling claims a gesture only once it
 * is mostly horizontal and beyond the touch slop, then follows the finger within the width of the
 * secondary view. On release it calls setOpened, which animates to open or closed and notifies the
 * listener. open and close set the same state from code, and onLayout reapplies an open offset
 * once sizes are known.
 */
package jp.zensanor.videochat.custom.swipelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row with two children: the first is the secondary view (the row's actions), kept at the
 * right edge; the last is the main view, drawn over it. A horizontal swipe to the left slides the
 * main view aside and reveals the secondary view; on release the row settles open or closed,
 * whichever is nearer.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChangeListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private static final int SETTLE_DURATION_MS = 200;

    private final int mTouchSlop;
    private View mMainView;
    private View mSecondaryView;
    /**
     * mOpened is the settled state; during a drag the main view's translation may lie anywhere
     * between 0 and minus the range.
     */
    private boolean mOpened;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    /**
     * How far the row was already open when the drag started, so dragging an open row continues
     * from where it is.
     */
    private float mStartOffset;
    private OnStateChangeListener mListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void open(boolean animate) {
        setOpened(true, animate);
    }

    public void close(boolean animate) {
        setOpened(false, animate);
    }

    private boolean hasViews() {
        // Children are bound lazily on first use once there are at least two; once found they are
        // kept. With fewer children every touch and layout step passes through unchanged.
        if (mMainView == null && getChildCount() >= 2) {
            mSecondaryView = getChildAt(0);
            mMainView = getChildAt(getChildCount() - 1);
        }
        return mMainView != null;
    }

    /** How far the main view moves when open: the width of the secondary view. */
    private int getRange() {
        // Measured width is 0 before the first measure pass, so an open call made then leaves the
        // main view in place until onLayout.
        return hasViews() ? mSecondaryView.getMeasuredWidth() : 0;
    }

    private void setOpened(boolean opened, boolean animate) {
        mOpened = opened;
        if (hasViews()) {
            float target = opened ? -getRange() : 0;
            // Cancelling first stops an earlier settle animation from overriding the new target.
            mMainView.animate().cancel();
            if (animate) {
                mMainView.animate().translationX(target).setDuration(SETTLE_DURATION_MS).start();
            } else {
                mMainView.setTranslationX(target);
            }
        }
        // The listener runs on every call, even when the state does not change or no children
        // exist.
        if (mListener != null) {
            mListener.onStateChanged(this, opened);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!hasViews()) {
            return;
        }
        int edge = getWidth() - getPaddingRight();
        // FrameLayout first places the child by its gravity; it is then moved flush to the right
        // padding edge, keeping its vertical position.
        mSecondaryView.layout(edge - mSecondaryView.getMeasuredWidth(), mSecondaryView.getTop(),
                edge, mSecondaryView.getBottom());
        // A row opened before it was measured gets its offset now.
        if (mOpened && !mDragging && mMainView.getTranslationX() == 0) {
            mMainView.setTranslationX(-getRange());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasViews()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true only after a horizontal drag begins lets taps and vertical scrolls reach
        // the children and the parent list.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasViews()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                if (mDragging) {
                    // Example: range 200, drag started closed, finger now 150 px left of the drag
                    // start, so the offset is 150 and the main view sits at -150; the value is
                    // clamped to 0..200 in both directions.
                    float offset = Math.max(0, Math.min(getRange(), mStartOffset + mDownX - ev.getX()));
                    mMainView.animate().cancel();
                    mMainView.setTranslationX(-offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Released at -150 with range 200: 150 is more than 100, so the row settles
                    // open; at -80 it would close.
                    setOpened(-mMainView.getTranslationX() > getRange() / 2f, true);
                }
                break;
        }
        // Claiming every event keeps this view receiving the rest of the gesture.
        return true;
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        if (mDragging) {
            return;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // The start point moves to where the drag began, so the slop distance does not make
            // the row jump.
            mDownX = ev.getX();
            mStartOffset = -mMainView.getTranslationX();
            if (getParent() != null) {
                // Stops an enclosing scrolling parent from taking the gesture once the row drags.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
