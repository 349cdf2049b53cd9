package jp.welrano.app.livechatapp.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws the span's text over a rounded, pill-shaped background.
 */
public class ChatItemSpan extends DynamicDrawableSpan {
	private float textSize;
	private int backgroundSpan;
	private int textColor;
	private int sizeMargin = 5;
	private float padding;

	public ChatItemSpan(int backgroundSpan, int textColor, float textSize, float padding) {
		super(ALIGN_BASELINE);
		this.backgroundSpan = backgroundSpan;
		this.textColor = textColor;
		// Text is drawn 5 px smaller than requested, and its baseline is raised by the same 5 px.
		this.textSize = textSize - sizeMargin;
		this.padding = padding;
	}

	@Override
	public Drawable getDrawable() {
		return null;
	}

	@Override
	public int getSize(Paint paint, CharSequence text,
	                   int start, int end, Paint.FontMetricsInt fm) {
		// Measured with the incoming paint before draw() shrinks it, plus four times the padding.
		int sizeText = (int)paint.measureText(text, start, end);
		return sizeText + (int)(padding * 4);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text,
	                 int start, int end, float x,
	                 int top, int y, int bottom, Paint paint) {
		paint.setTextSize(textSize);
		paint.setColor(backgroundSpan);
		int sizeText = (int)paint.measureText(text.subSequence(start, end).toString());
		// The rectangle starts at the span's x and top. A corner radius of half the bottom edge gives
		// round ends.
		RectF rect = new RectF(x, top, x + sizeText + padding * 4, bottom);
		canvas.drawRoundRect(rect, bottom/2, bottom/2, paint);
		paint.setColor(textColor);
		// The text is inset by twice the padding.
		canvas.drawText(text.subSequence(start, end).toString(),
				x + padding*2,
				y - sizeMargin,
				paint);
	}
}
