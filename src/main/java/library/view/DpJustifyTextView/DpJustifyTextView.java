package library.view.DpJustifyTextView;

import android.content.Context;
import android.util.AttributeSet;

import library.view.DPTextView;

public class DpJustifyTextView extends DPTextView {
    public DpJustifyTextView(Context context) {
        super(context);
    }

    public DpJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpJustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the text; justify is accepted for the callers and the text is laid out as usual.
     */
    public void setText(CharSequence text, boolean justify) {
        setText(text);
    }
}
