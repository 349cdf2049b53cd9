// Stand-in for SwipeToLoadLayout's SwipeTrigger (com.aspsine:swipetoloadlayout, not served):
// the states a header/footer view is told about while the user drags.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
