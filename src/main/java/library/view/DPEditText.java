package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Every constructor calls init(), which subclasses override to set their own look.
 */
public class DPEditText extends EditText {
    public DPEditText(Context context) {
        super(context);
        init();
    }

    public DPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
    }
}
