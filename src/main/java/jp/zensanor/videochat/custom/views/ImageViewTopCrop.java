/*
 * An image view that scales its image to the view's width and anchors it at the top-left corner.
 * Any height beyond the view is cut off at the bottom. The scale is recomputed whenever the frame
 * is set.
 */
package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTopCrop extends ImageView {
    public ImageViewTopCrop(Context context) {
        super(context);
        // MATRIX scale type is needed so that the image matrix set in setFrame takes effect.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // No image yet: nothing to scale
        if (getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            // For example, a view 1080 px wide and an image 540 px wide give a factor of 2.0,
            // applied to both axes so the aspect ratio is kept.
            float scaleFactor = (r - l) / (float)getDrawable().getIntrinsicWidth();
            // Pivot (0, 0) keeps the image's top-left corner pinned to the view's top-left.
            matrix.setScale(scaleFactor, scaleFactor, 0, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
