/*
 * Shows a zoomable image decoded from the Base64 text in the "image" extra. When the extra is
 * missing, empty or not decodable, the view keeps its layout default.
 */
package com.lorvetia.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;

import com.lorvetia.R;

import library.view.DpDrawableMenu.DrawableMenuActivity;
import library.view.touch.TouchImageView;

public class NewsImageActivity extends DrawableMenuActivity {
	public TouchImageView imgNews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_image);
		imgNews = (TouchImageView) findViewById(R.id.img_news);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			Intent i = getIntent();
			if (b.containsKey("image")) {
				String image = i.getStringExtra("image");
				if (!isEmpty(image)) {
					try {
						// Any decoding failure is caught and ignored, so bad input leaves the
						// screen without an image rather than ending the activity.
						byte[] decodedString = Base64.decode(image.getBytes(), Base64.DEFAULT);

						Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
						Drawable d = new BitmapDrawable(getResources(), bitmap);
						imgNews.setImageDrawable(d);
					} catch (Exception e) {
					}
				}

			}
		}
	}
}
