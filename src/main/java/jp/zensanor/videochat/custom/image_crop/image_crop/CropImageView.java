/*
 * Displays a bitmap scaled to fit, dims everything outside the largest centred square of the
 * displayed image, and outlines that square. getCroppedBitmap cuts the same centred square from
 * the bitmap itself, so what the frame shows is what the caller gets. setImageBitmap keeps its own
 * reference because the crop reads the original bitmap, not the drawable.
 */
package jp.zensanor.videochat.custom.image_crop.image_crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture whole (fit centre) with the part outside the centred crop frame dimmed, and
 * returns that centred part of the bitmap.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        SQUARE
    }

    private final Paint mShade = new Paint();
    private final Paint mFrame = new Paint();
    private Bitmap mBitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mShade.setColor(0x99000000);
        mFrame.setColor(Color.WHITE);
        mFrame.setStyle(Paint.Style.STROKE);
        mFrame.setStrokeWidth(3f);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    /** The centred square of the bitmap, side = its shorter edge; null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        // Example: a 1000x750 bitmap gives side 750 and starts at x 125, y 0.
        return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        // The drawable's bounds are mapped through the fit-centre matrix and offset by the
        // padding, which the matrix leaves out, to give the image's place in the view.
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float side = Math.min(image.width(), image.height());
        RectF crop = new RectF(image.centerX() - side / 2, image.centerY() - side / 2,
                image.centerX() + side / 2, image.centerY() + side / 2);
        // The four rectangles cover the bands above and below the square and the strips to its
        // left and right, leaving the square undimmed. For example, an image shown at 600x400 gets
        // side 400, empty top and bottom bands, and 100 px strips on each side.
        canvas.drawRect(image.left, image.top, image.right, crop.top, mShade);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, mShade);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, mShade);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, mShade);
        canvas.drawRect(crop, mFrame);
    }
}
