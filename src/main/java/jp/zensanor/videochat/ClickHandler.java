/*
 * Debounces clicks per view id. The first isClickable call for an id returns true and blocks that
 * id until a Handler task posted with delayTime removes it; calls made in between return false.
 */
package jp.zensanor.videochat;

import android.os.Handler;

import java.util.LinkedHashSet;
import java.util.Set;

public class ClickHandler {
    private Handler handler;
    private long delayTime;
    private Set<Integer> blockedViews;

    public ClickHandler(long delayMillis) {
        this.handler = new Handler();
        this.delayTime = delayMillis;
        this.blockedViews = new LinkedHashSet<>();
    }

    public boolean isClickable(final int viewId) {
        boolean result = !blockedViews.contains(viewId);
        if (result) {
            blockedViews.add(viewId);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blockedViews.remove(viewId);
                }
            }, delayTime);
        }
        return result;
    }
}
