/*
 * A view pager whose swiping is off until setPagingEnabled(true) is called. Page changes through
 * setCurrentItem(int) jump without animation. It also holds a static touch flag shared by all
 * instances, read and written through static accessors.
 */
package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends ViewPager {

    private boolean isPagingEnabled = false;
    /**
     * Static, so one value is shared across every pager instance.
     */
    public static boolean isTouch = false;

    public  static boolean isTouch(){
        return isTouch;
    }

    public MainViewPager(Context context) {
        super(context);
    }

    public  static void setTouch(boolean is){
        isTouch = is;
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Always jumps to the page without a smooth scroll.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so while paging is off the superclass never sees the event and
        // the pager neither intercepts nor consumes it.
        return this.isPagingEnabled && super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.isPagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

}
