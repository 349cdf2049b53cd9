// Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger (com.aspsine:swipetoloadlayout, not served):
// a footer view that is told when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
