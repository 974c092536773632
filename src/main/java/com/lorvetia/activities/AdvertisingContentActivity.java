/*
 * Displays one advertisement that AdvertisingListActivity passes as a parcelable extra under the
 * key "advertising", rendering its title and content as HTML in justified text views.
 */
package com.lorvetia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.lorvetia.R;
import com.lorvetia.model.AdvertisingModel;

import library.view.DpDrawableMenu.DrawableMenuActivity;
import library.view.DpJustifyTextView.DpJustifyTextView;

public class AdvertisingContentActivity extends DrawableMenuActivity {
	public DpJustifyTextView txtContent,txtTitle;
	public AdvertisingModel advertising;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising_content);
		txtTitle = (DpJustifyTextView) findViewById(R.id.txt_advertising_title);
		txtContent = (DpJustifyTextView) findViewById(R.id.txt_advertising_text);
		Bundle b = getIntent().getExtras();
		// When the intent has no extras or lacks that key, both views keep the text from their
		// layout.
		if (b != null) {
			Intent i = getIntent();
			if (b.containsKey("advertising")) {
				advertising = i.getParcelableExtra("advertising");
				txtContent.setText(Html.fromHtml(advertising.content), true);
				txtTitle.setText(Html.fromHtml(advertising.title), true);
			}
		}
	}
}
