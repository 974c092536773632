/*
 * Horizontal LinearLayout that centers its children on the edit_text_deselect_bg drawable. Both
 * constructors call init, so inflated and code-built instances look the same.
 */
package com.lorvetia.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lorvetia.R;

public class LorvetiaSearchFieldLinearLayout extends LinearLayout {

	public LorvetiaSearchFieldLinearLayout(Context context) {
		super(context);
		init();
	}

	public LorvetiaSearchFieldLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_deselect_bg));
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
	}
}
