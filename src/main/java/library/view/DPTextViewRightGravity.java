/*
 * Each constructor calls setGravity(Gravity.RIGHT) after the superclass constructor has read the
 * XML attributes, so right alignment replaces any gravity set in a layout.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * DPTextView whose text is aligned to the right.
 */
public class DPTextViewRightGravity extends DPTextView {
    public DPTextViewRightGravity(Context context) {
        super(context);
        setGravity(Gravity.RIGHT);
    }

    public DPTextViewRightGravity(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.RIGHT);
    }

    public DPTextViewRightGravity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.RIGHT);
    }
}
