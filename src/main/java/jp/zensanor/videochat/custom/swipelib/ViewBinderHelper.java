package jp.zensanor.videochat.custom.swipelib;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open/closed state of SwipeRevealLayout rows by id across recycling, and optionally
 * lets only one row be open at a time.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> mOpenStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private boolean mOpenOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    /**
     * Ties the layout to the row id and restores that row's state without animation.
     */
    public void bind(SwipeRevealLayout layout, final String id) {
        // A recycled layout no longer stands for the row it showed before.
        mLayouts.values().remove(layout);
        mLayouts.put(id, layout);
        boolean opened = Boolean.TRUE.equals(mOpenStates.get(id));
        layout.setOnStateChangeListener(null);
        if (opened) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setOnStateChangeListener(new SwipeRevealLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout changed, boolean open) {
                mOpenStates.put(id, open);
                if (open && mOpenOnlyOne) {
                    closeOthers(id);
                }
            }
        });
    }

    /**
     * True while any row is open.
     */
    public boolean isOpen() {
        return mOpenStates.containsValue(Boolean.TRUE);
    }

    public void closeAll() {
        closeOthers(null);
    }

    private void closeOthers(String keepId) {
        for (Map.Entry<String, Boolean> state : mOpenStates.entrySet()) {
            if (!state.getKey().equals(keepId)) {
                state.setValue(false);
            }
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : mLayouts.entrySet()) {
            SwipeRevealLayout layout = entry.getValue();
            if (!entry.getKey().equals(keepId) && layout.isOpened()) {
                layout.close(true);
            }
        }
    }
}
