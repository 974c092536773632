/*
 * Centered edit field drawn with a transparent background, so whatever lies behind it, such as a
 * parent's drawable, shows through. It pads all four sides equally and fills its parent in both
 * directions.
 */
package com.lorvetia.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvetia.R;

import library.view.DPEditText;

public class LorvetiaSearchFieldTextView extends DPEditText {
	public LorvetiaSearchFieldTextView(Context context) {
		super(context);
		init();
	}

	public LorvetiaSearchFieldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LorvetiaSearchFieldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void init() {
		// The parent's setup runs first, so the padding, colors and layout settings below override
		// anything it sets.
		super.init();
		// getDimension returns pixels as a float, so 10.4 becomes 10 and 10.5 becomes 11; the same
		// value pads all four sides.
		int p = Math.round(getResources().getDimension(R.dimen.edit_text_padding));
		setPadding(p, p, p, p);
		setHintTextColor(getResources().getColor(R.color.hint_text_color));
		setTextColor(getResources().getColor(R.color.black));
		setGravity(Gravity.CENTER);
		// LinearLayout params with MATCH_PARENT in both directions and centered gravity.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		setBackgroundColor(getResources().getColor(R.color.transparent));
		setLayoutParams(params);
	}

}
