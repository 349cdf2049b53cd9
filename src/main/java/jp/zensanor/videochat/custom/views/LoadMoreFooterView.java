/*
 * A footer for the swipe-to-load library that shows a spinning star while more items load. The
 * library drives it through trigger callbacks. onLoadMore shows the star and starts the clockwise
 * animation. Every other state change, whether prepare, release, complete or reset, stops the
 * animation and hides the star again.
 */
package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

import jp.zensanor.videochat.R;

public class LoadMoreFooterView extends FrameLayout implements SwipeTrigger ,SwipeLoadMoreTrigger {
    ImageView ivStar;
    View mainView;
    /**
     * Loaded once in init and reused for every load.
     */
    Animation animation;

    public LoadMoreFooterView(Context context) {
        super(context);
        init();

    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Inflated with no parent and then added, so the child gets the FrameLayout's default
        // layout params.
        mainView = inflate(getContext(), R.layout.layout_anim_refresh, null);
        ivStar = mainView.findViewById(R.id.iv_star);
        addView(mainView);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.clockwise);
    }

    @Override
    public void onLoadMore() {
        ivStar.setVisibility(VISIBLE);
        ivStar.startAnimation(animation);
    }

    @Override
    public void onPrepare() {
        ivStar.clearAnimation();
        ivStar.setVisibility(GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            final int headHeight = getHeight();
        }

    }

    @Override
    public void onRelease() {
        ivStar.clearAnimation();
        ivStar.setVisibility(GONE);
    }

    @Override
    public void onComplete() {
        ivStar.clearAnimation();
        ivStar.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        ivStar.clearAnimation();
        ivStar.setVisibility(GONE);
    }
}
