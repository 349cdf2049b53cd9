/*
 * Inline text span that draws the current frame of an AnimatedGifDrawable. A Handler task started
 * in the constructor advances the drawable one frame at a time, waiting each frame's own delay.
 * getSize reserves the frame's width and sets its height above the baseline, and draw places the
 * frame at the line bottom or on the baseline.
 */
package jp.zensanor.videochat.utils.gifutils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan{

	private Drawable mDrawable;

	/**
	 * drawable must be an AnimatedGifDrawable, since every use casts it.
	 */
	public AnimatedImageSpan(Drawable drawable){

		mDrawable = drawable;

		// The Handler binds to the Looper of the constructing thread. The task reschedules itself
		// after each frame's delay and has no stop condition here.
		final Handler mHandler = new Handler();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				((AnimatedGifDrawable)mDrawable).nextFrame();
				mHandler.postDelayed(this, ((AnimatedGifDrawable)mDrawable).getFrameDuration());
			}
		});
	}

	@Override
	public Drawable getDrawable() {
		return ((AnimatedGifDrawable)mDrawable).getDrawable();
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
	    Drawable d = getDrawable();
	    Rect rect = d.getBounds();

		if (fm != null) {
	        // A negative ascent equal to the frame height places the image above the baseline. For
	        // a 40-pixel frame, ascent and top are -40 and descent is 0.
	        fm.ascent = - rect.bottom;
	        fm.descent = 0;

	        fm.top = fm.ascent;
	        fm.bottom = 0;
	    }

	    return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
	    Drawable b = getDrawable();
	    canvas.save();
	    
	    // Aligns the frame's bottom with the line bottom, lifted by the font descent for baseline
	    // alignment. For example, bottom 100 and frame bottom 40 give 60, and a descent of 8 gives
	    // 52.
	    int transY = bottom - b.getBounds().bottom;
	    if (mVerticalAlignment == ALIGN_BASELINE) {
	    	transY -= paint.getFontMetricsInt().descent;
	    }

	    canvas.translate(x, transY);
	    b.draw(canvas);
	    canvas.restore();
	}

}
