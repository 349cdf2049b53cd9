/*
 * A text view that shrinks its font as the text grows longer. A text watcher, attached by every
 * constructor through init, checks the length after each change and picks a fixed sp size from
 * four steps.
 */
package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoResizeTextView extends AppCompatTextView
{
    /**
     * Set by each constructor but never read in this class.
     */
    Context ctx;
    private static final int TEXT_SIZE_MINI = 6;
    private static final int TEXT_SIZE_SMALL = 8;
    private static final int TEXT_SIZE_MEDIUM = 10;
    private static final int TEXT_SIZE_BIG    = 12;

    public AutoResizeTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        ctx             =   context;
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ctx             =   context;
        init();
    }

    public AutoResizeTextView(Context context)
    {
        super(context);
        ctx             =   context;
        init();
    }

    public  void init()
    {
        // Clears any touch listener set before init runs.
        this.setOnTouchListener(null);
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Length over 9 gives 6sp, 8 or 9 gives 8sp, 6 or 7 gives 10sp, and 4 or 5 gives
                // 12sp. For example, "12345678" has 8 characters and gets 8sp. At 3 characters or
                // fewer no branch runs, so the view keeps whatever size was last applied,
                // including a shrunken one.
                if (getText().toString().length()>9)
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_MINI);
                }
                else if (getText().toString().length()>7)
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SMALL);
                }
                else if (getText().toString().length()>5)
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_MEDIUM);
                }
                else if (getText().toString().length()>3)
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_BIG);
                }
            }

        });
    }
}
