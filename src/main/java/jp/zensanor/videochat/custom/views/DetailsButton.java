/*
 * A clickable layout holding one centered, bold, single-line label with an optional left icon.
 * init builds the label and reads text, icon, text color, enabled state and background from the
 * view's styled attributes. setEnabled switches between that background and a gray one.
 * updateLayout later replaces the enabled background, text and icon and enables the button.
 */
package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.zensanor.videochat.R;

public class DetailsButton extends RelativeLayout {


    private TextView textView;

    /**
     * Background shown while enabled; setEnabled falls back to it, so it must be set before
     * setEnabled(true) runs.
     */
    private Drawable mDrawable;

    public DetailsButton(Context context) {
        this(context, null);
    }

    public DetailsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        Resources r = context.getResources();

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The dimension is already in pixels, so it is applied as PX to avoid a second density
        // scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(R.dimen.text_size_small));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setSingleLine();
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textView, layoutParams);

        int defaultTextColor = Color.WHITE;

        // Handle custom attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailsButton);
        if (a != null) {
            // Attributes are read by their index in the DetailsButton styleable array, not by
            // name.
            String str = a.getString(2);
            textView.setText(str);

            Drawable drawable = a.getDrawable(4);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            textView.setCompoundDrawablePadding(r.getDimensionPixelSize(R.dimen.tiny_padding));

            // White stays the text color when the attribute is absent.
            defaultTextColor = a.getColor(3, Color.WHITE);

            boolean isEnabled = a.getBoolean(1, true);
            // The enabled background is read before setEnabled, because setEnabled applies it
            // straight away.
            mDrawable = a.getDrawable(0);
            setEnabled(isEnabled);
        }

        textView.setTextColor(defaultTextColor);

        a.recycle();
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * The first argument becomes the enabled background. The third argument is used as the label's
     * left compound drawable resource, with 0 leaving the other sides empty.
     */
    public void updateLayout(int id, String text , int backgroundImageId){

        Resources r = getContext().getResources();
        mDrawable = r.getDrawable(id);
        setEnabled(true);
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(backgroundImageId, 0, 0, 0);
    }

    /**
     * Enabling also makes the view clickable and restores the stored background. Disabling blocks
     * clicks and shows the gray rounded drawable instead.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setClickable(enabled);
        if (enabled) {
            setBackground(mDrawable);
        } else {
            setBackground(getContext().getResources().getDrawable(R.drawable.rounded_gray));
        }
    }
}
