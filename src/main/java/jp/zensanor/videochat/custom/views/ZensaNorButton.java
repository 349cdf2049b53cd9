package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import jp.zensanor.videochat.R;

/**
 * A button whose XML constructor uses the theme's borderlessButtonStyle as its default style,
 * while the code-only constructor keeps the normal button default.
 */
public class ZensaNorButton extends AppCompatButton {

    public ZensaNorButton(Context context) {
        super(context);
    }

    public ZensaNorButton(Context context, AttributeSet attrs) {
        // XML inflation goes through this constructor, so layout-declared buttons pick up the
        // borderless style.
        this(context, attrs, R.attr.borderlessButtonStyle);

    }

    public ZensaNorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
