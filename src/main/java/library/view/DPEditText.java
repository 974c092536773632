package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * init() is the hook that subclasses override, and call from their constructors, to set their own look.
 */
public class DPEditText extends EditText {
    public DPEditText(Context context) {
        super(context);
    }

    public DPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
    }
}
