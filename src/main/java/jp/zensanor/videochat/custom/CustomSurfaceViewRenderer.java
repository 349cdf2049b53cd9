package jp.zensanor.videochat.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.webrtc.SurfaceViewRenderer;

/**
 * The remote video renderer of a call. showLoading shows a progress spinner while the stream is
 * being connected. A SurfaceView holds no children, so the spinner is added to the renderer's
 * parent (a FrameLayout or RelativeLayout), centred and above the other children such as the
 * performer image shown meanwhile.
 */
public class CustomSurfaceViewRenderer extends SurfaceViewRenderer {

    private ProgressBar mProgressBar;

    public CustomSurfaceViewRenderer(Context context) {
        super(context);
    }

    public CustomSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading(boolean show) {
        if (mProgressBar == null) {
            if (!show || !(getParent() instanceof ViewGroup)) {
                return;
            }
            ViewGroup parent = (ViewGroup) getParent();
            mProgressBar = new ProgressBar(getContext());
            mProgressBar.setIndeterminate(true);
            int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrap, wrap);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                parent.addView(mProgressBar, lp);
            } else {
                parent.addView(mProgressBar, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
            }
        }
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            mProgressBar.bringToFront();
        }
    }
}
