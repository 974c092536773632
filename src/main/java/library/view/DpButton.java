/*
 * Button subclass whose three constructors only forward to Button's, so it behaves exactly as a
 * plain Button.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class DpButton extends Button {
    public DpButton(Context context) {
        super(context);
    }

    public DpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
