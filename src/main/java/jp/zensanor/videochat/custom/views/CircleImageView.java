package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image inside the largest circle centred in the view: the same view
 * the other screens take from com.meg7.widget.
 */
public class CircleImageView extends com.meg7.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
