/*
 * Decodes a GIF stream into frames of an AnimationDrawable, forcing every frame to a fixed 40×40
 * box and using each frame's GIF delay as its duration. It keeps its own frame cursor instead of
 * relying on AnimationDrawable playback. nextFrame advances that cursor and notifies the listener,
 * while getDrawable and getFrameDuration read the frame it points to, so an outside timer must
 * call nextFrame to animate.
 */
package jp.zensanor.videochat.utils.gifutils;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AnimatedGifDrawable extends AnimationDrawable {

	private static final int WIDTH = 40;
	private static final int HEIGHT = 40;
	private int mCurrentIndex = 0;

	public interface UpdateListener {
		public void update();
	}

	private UpdateListener mListener;
	
	public AnimatedGifDrawable(InputStream is, UpdateListener listener){

		mListener = listener;
		GifDecoder decoder = new GifDecoder();
		// The whole stream is decoded before frames are counted. If no frames decode, none are
		// added.
		decoder.read(is);

		for (int i = 0; i < decoder.getFrameCount(); i++){
			
			Bitmap bitmap = decoder.getFrame(i);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			// Every frame is scaled to 40×40 whatever the GIF's own size.
			drawable.setBounds(0, 0, WIDTH, HEIGHT);
			addFrame(drawable, decoder.getDelay(i));
			
			if (i == 0){
				setBounds(0, 0, WIDTH, HEIGHT);
			}
		}
		
	}
	
	public void nextFrame(){

		// Wraps to 0 after the last frame. With 3 frames the cursor goes 0, 1, 2, 0.
		mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
		
		if (mListener != null){
			mListener.update();
		}

	}

	public int getFrameDuration(){
		// Returns the delay that was given to addFrame for the current frame, in milliseconds.
		return getDuration(mCurrentIndex);
	}

	public Drawable getDrawable(){
		return getFrame(mCurrentIndex);
	}
}
