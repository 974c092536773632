package library.view.DpJustifyTextView;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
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
     * Sets the text, justified between words when justify is true and the SDK has it (26 and up).
     */
    public void setText(CharSequence text, boolean justify) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
        setText(text);
    }
}
