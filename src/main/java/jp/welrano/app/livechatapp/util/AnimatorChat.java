/*
 * Adds short-lived animated views to a chat screen: floating hearts, rising faces and gift frame
 * animations. pushHeart and pushFace each add an ImageView at the bottom of a RelativeLayout, move
 * it upward through random keyframes for 5.5 seconds, and remove it when the animation ends. No
 * more than MAX_FACES face animations run at once, and extra ones wait in a queue until a running
 * face ends. pushAnimGift turns a resource array into frames and hands them to an
 * AnimationsContainer that is created lazily on the chat activity's animation image view.
 */
package jp.welrano.app.livechatapp.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import jp.welrano.app.livechatapp.ChatActivity;
import jp.welrano.app.livechatapp.R;

public class AnimatorChat {
	/**
	 * Heart size keyframes: the heart starts at half size, grows through 1.1 to 1.6, then settles
	 * at 0.8.
	 */
	private final float bigScale = 1.6F;
	private final float smallScale = 0.5F;
	private final float endScale = 0.8F;
	private final float midScale = 1.1F;
	private final float scaleHeight = 0.1f;
	private final int DURATION = 5500;
	private final float scaleWidth = 0.9f;
	private final int NUMBER_FACES = 5;
	/**
	 * Counts the face animations that have started and not yet ended. startAnimFaces keeps it at
	 * or below MAX_FACES.
	 */
	private int mCountface = 0;
	public static final int MAX_FACES = 10;
	private int rightMarginHeart , bottomMarginHeart , bottomPaddingHeart ;
	private Context context;
	private DisplayMetrics displayMetrics;
	/**
	 * Face animations waiting for a free slot, started first in, first out.
	 */
	private Queue<AnimatorSet> mAnimators;
	private AnimationsContainer mFasterAnimationsContainer;

	public AnimatorChat(Context context) {
		this.context = context;
		Resources resources = context.getResources();
		displayMetrics = resources.getDisplayMetrics();
		// Converted from dp once, using the density of the context's resources.
		rightMarginHeart = convertDpToPx(30);
		bottomMarginHeart = convertDpToPx(5);
		bottomPaddingHeart = convertDpToPx(5);

		mAnimators = new LinkedList<>();
	}

	private Random random = new Random();

	public void pushHeart(final RelativeLayout viewParent) {
		int indexHeart = random.nextInt(Define.LIST_HEART.length);
		final ImageView img = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Places the heart at the parent's bottom end corner, 30 dp in from the side, with a
		// random image from Define.LIST_HEART.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_END);
		params.rightMargin = rightMarginHeart;
		params.bottomMargin = bottomMarginHeart;

		img.setPadding(0, 0, 0, bottomPaddingHeart);
		img.setImageResource(Define.LIST_HEART[indexHeart]);

		viewParent.addView(img, params);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(img, "scaleX", smallScale, midScale, bigScale, midScale, endScale);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(img, "scaleY", smallScale, midScale, bigScale, midScale, endScale);

		int maxHeight = (int) (displayMetrics.heightPixels * scaleHeight);
		// At density 2 the right margin is 60 px, so maxWidth is 54 and each x keyframe falls
		// between -27 and 27.
		int maxWidth = (int) (rightMarginHeart * scaleWidth);

		int xIndex = random.nextInt(maxWidth + 1) - maxWidth / 2;
		int xIndex2 = random.nextInt(maxWidth + 1) - maxWidth / 2;
		int xIndex3 = random.nextInt(maxWidth + 1) - maxWidth / 2;
		int xIndex4 = random.nextInt(maxWidth + 1) - maxWidth / 2;

		int yIndex;
		int yIndex2;
		int yIndex3;
		int yIndex4;
		// Each y keyframe is higher than the one before. On a 1920 px screen maxHeight is 192, so
		// the first keyframe lies between -96 and -191 and each later one rises another 192 to 383
		// px.
		yIndex = - (maxHeight + random.nextInt(maxHeight)) / 2;
		yIndex2 = yIndex - (maxHeight + random.nextInt(maxHeight));
		yIndex3 = yIndex2 - (maxHeight + random.nextInt(maxHeight));
		yIndex4 = yIndex3 - (maxHeight + random.nextInt(maxHeight));

		ObjectAnimator transX = ObjectAnimator.ofFloat(img, "translationX", 0, xIndex, xIndex2, xIndex3, xIndex4);
		ObjectAnimator transY = ObjectAnimator.ofFloat(img, "translationY", 0, yIndex, yIndex2, yIndex3, yIndex4);

		// Fades from half opacity up to full, then down to zero at the end.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 0.5f, 0.8F, 1f, 1.0f, 0);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleX, scaleY, transX, transY, alpha);
		animatorSet.setDuration(DURATION);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Removing the view on end keeps finished hearts from piling up in the parent.
				viewParent.removeView(img);
			}
		});
	}

	public void pushFace(RelativeLayout viewParent) {
		int indexFace = NUMBER_FACES;
		indexFace = random.nextInt(NUMBER_FACES);
		// This last assignment decides the face, so only the first three entries of
		// Define.LIST_FACES are used.
		indexFace = random.nextInt(3);
		int res = Define.LIST_FACES[indexFace];
		int marginButtom = 2;
		float margin = convertDpToPx(marginButtom);

		int sizeHeartWidth = convertDpToPx(32);
		// At 1080 px wide and density 3, the 32 dp width is 96 px, deltaX is 888 and width is 177.
		// The left margin then falls between 96 and 983.
		int deltaX = displayMetrics.widthPixels - sizeHeartWidth * 2;

		int width = deltaX / 5;
		ImageView img = new ImageView(context);
		//set scale random
		float scale = (random.nextInt(100) + 40) / 60.0f ;
		img.setScaleX(scale);
		img.setScaleY(scale);

		img.setImageResource(res);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeHeartWidth, sizeHeartWidth);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		img.setPadding((int) margin, (int) margin, (int) margin, (int) margin);

		params.leftMargin = random.nextInt(deltaX) + sizeHeartWidth;

		viewParent.addView(img, params);
		startAnimFaces(viewParent, img, params.leftMargin, width);
	}

	private void startAnimFaces(final RelativeLayout viewParent, final ImageView img, int x, int width) {

		// The horizontal wander is 80% of the smaller of x and width. With x = 96 and width = 177,
		// deltaX is 76, so each x keyframe falls between -38 and 38.
		int deltaX = (int) ((x >= width ? width : x) * 0.8f);
		int deltaY = (int) (displayMetrics.heightPixels * scaleHeight);

		int xIndex = random.nextInt(deltaX + 1) - deltaX / 2;
		int xIndex2 = random.nextInt(deltaX + 1) - deltaX / 2;
		int xIndex3 = random.nextInt(deltaX + 1) - deltaX / 2;
		int xIndex4 = random.nextInt(deltaX + 1) - deltaX / 2;
		int xIndex5 = random.nextInt(deltaX + 1) - deltaX / 2;

		int yIndex;
		int yIndex2;
		int yIndex3;
		int yIndex4;
		int yIndex5;
		// Built like the heart's offsets but with one more upward step.
		yIndex = - (deltaY + random.nextInt(deltaY)) / 2;
		yIndex2 = yIndex - (deltaY + random.nextInt(deltaY));
		yIndex3 = yIndex2 - (deltaY + random.nextInt(deltaY));
		yIndex4 = yIndex3 - (deltaY + random.nextInt(deltaY));
		yIndex5 = yIndex4 - (deltaY + random.nextInt(deltaY));

		ObjectAnimator transX = ObjectAnimator.ofFloat(img, "translationX", 0, xIndex, xIndex2, xIndex3, xIndex4, xIndex5);
		ObjectAnimator transY = ObjectAnimator.ofFloat(img, "translationY", 0, yIndex, yIndex2, yIndex3, yIndex4, yIndex5);

		// The face stays opaque and fades only over the last fifth of its run.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 1f, 1.0f, 1.0f, 1.0f, 1.0f, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether( transX, transY, alpha);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.setDuration(DURATION);
		// A set that cannot start now waits in mAnimators. The listener added below is already
		// attached when it later starts.
		if(mCountface < MAX_FACES) {
			++mCountface;
			animatorSet.start();
		} else {
			mAnimators.add(animatorSet);
		}

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				viewParent.removeView(img);
				// The ending face frees its slot, and a queued face takes it at once, so the count
				// stays at MAX_FACES while the queue is non-empty.
				mCountface--;
				if (!mAnimators.isEmpty()) {
					++mCountface;
					mAnimators.poll().start();
				}
			}
		});
	}

	public void pushAnimGift(int resId) {
		// A resId of 0 means no animation and is ignored.
		if (resId == 0) {
			return;
		}
		if (mFasterAnimationsContainer == null) {
			// The context must be a ChatActivity and an AppCompatActivity, because it is cast to
			// both here.
			ImageView imgAnimation = ((ChatActivity) context).findViewById(R.id.img_animation_chat);
			mFasterAnimationsContainer = new AnimationsContainer(imgAnimation, (AppCompatActivity) context);
		}

		TypedArray imgs = context.getResources().obtainTypedArray(resId);

		LinkedList<AnimationsContainer.AnimationFrame> lsFrame = new LinkedList<>();
		for (int i=0; i<imgs.length(); i++) {
			// Each frame id is its position in the array, which AnimationsContainer uses as the
			// slot index.
			lsFrame.add(new AnimationsContainer.AnimationFrame(i, imgs.getResourceId(i, 0)));
		}
		imgs.recycle();

		// Uses the default 40 ms delay. The container queues this list if another one is still
		// playing.
		mFasterAnimationsContainer.start(lsFrame, AnimationsContainer.DEFAULT_DURATION);
	}
	private int convertDpToPx(int dp){
		// Example: 30 dp at density 2 gives 30 * 2 + 0.5, truncated to 60 px.
		return (int)(dp * displayMetrics.density + 0.5f);
	}
}
