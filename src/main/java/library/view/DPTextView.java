/*
 * TextView subclass whose three constructors forward unchanged, serving as the base that
 * DPTextViewRightGravity and DpJustifyTextView extend.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DPTextView extends TextView {
    public DPTextView(Context context) {
        super(context);
    }

    public DPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
