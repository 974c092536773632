/*
 * Shows one news item taken from the "obj" extra: its title, content and publish date, plus its
 * image. The image comes from the Base64 text stored on the item, or, when that is empty and the
 * network is up, from a Picasso download. A downloaded bitmap is encoded to Base64, written to the
 * local news row with the item's id, and stored on the item, so the next opening needs no
 * download. When no image can be shown, hasNoImage changes the layout weights to drop the image
 * column. Tapping the image opens NewsImageActivity with the item's Base64 text.
 */
package com.lorvetia.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorvetia.R;
import com.lorvetia.db.NewsDataSource;
import com.lorvetia.model.NewsModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import library.config.Config;
import library.view.BaseActivity;
import library.view.DPTextViewRightGravity;
import library.view.DpDrawableMenu.DrawableMenuActivity;
import library.view.DpJustifyTextView.DpJustifyTextView;

public class NewsContentActivity extends DrawableMenuActivity {
	public DpJustifyTextView txtTitle;
	public DpJustifyTextView txtContent;
	public DPTextViewRightGravity txtCodeAndDate;
	public NewsModel news;
	public ImageView imgNews;
	public LinearLayout layTitleHolder;
	public LinearLayout layImageHolder;
	public LinearLayout layHeaderHolder;
	public ScrollView srlContentHolder;
	public NewsDataSource newsData;
	/**
	 * Kept in a field because Picasso holds its Target only weakly; a Target referenced only by a
	 * local could be collected before the download ends, and then none of its callbacks would run.
	 */
	public Target target;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		txtTitle = (DpJustifyTextView) findViewById(R.id.txt_news_title);
		txtContent = (DpJustifyTextView) findViewById(R.id.txt_news_text);
		txtCodeAndDate = (DPTextViewRightGravity) findViewById(R.id.txt_news_code_and_date);
		imgNews = (ImageView) findViewById(R.id.img_news_pic);
		layTitleHolder = (LinearLayout) findViewById(R.id.lay_title_holder);
		layImageHolder = (LinearLayout) findViewById(R.id.img_news_pic_holder);
		layHeaderHolder = (LinearLayout) findViewById(R.id.lay_header_holder);
		srlContentHolder =(ScrollView) findViewById(R.id.srl_content_holder);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			Intent i = getIntent();
			if (b.containsKey("obj")) {
				news = i.getParcelableExtra("obj");
				txtContent
						.setText(convertNullWithEmpty(news.content)+"                ", true);
				txtTitle.setText(convertNullWithEmpty(news.title), true);
				txtCodeAndDate.setText("تاریخ انتشار: " + news.publishDate);
				Log.d(Config.LOG_TAG, "image: " + news.imageBase.toString());
				if (!isEmpty(news.imageBase)) {
					Log.d(Config.LOG_TAG, "halo , ich bin");
					try {
						// Malformed Base64 makes decode throw, and the catch below turns that into
						// the no-image layout instead of leaving an empty image column.
						byte[] decodedString = Base64.decode(news.imageBase.getBytes(), Base64.DEFAULT);

						Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
						Drawable d = new BitmapDrawable(getResources(), bitmap);
						imgNews.setImageDrawable(d);
					} catch (Exception e) {
						hasNoImage();
					}

				} else {
					if (isNetworkAvailable()) {
						target = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
								Log.d(Config.LOG_TAG, "image loaded");

								// cache the downloaded image in the local news table
								String base64 = BaseActivity.encodeTobase64(bitmap);
								ContentValues cv = new ContentValues();
								cv.put("image_base", base64);
								NewsDataSource newsData = new NewsDataSource(context);
								// The row is matched by the item's numeric id written straight
								// into the where clause, so an empty selection-argument array is
								// passed.
								newsData.updateRow(newsData.tableName, cv,
										" id = " + String.valueOf(news.id), new String[0]);
								// Stored on the item as well, so a later tap on the image hands
								// the downloaded picture to NewsImageActivity.
								news.imageBase = base64;
								imgNews.setImageBitmap(bitmap);
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
								Log.d(Config.LOG_TAG, "image failed");
								hasNoImage();
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
								Log.d(Config.LOG_TAG, "image preloaded");

							}
						};
						// Links that contain "http" are loaded as given. Any other link is taken
						// as a path on the news site and gets the site host in front; the list
						// screens strip that host from server responses, so links saved from the
						// server arrive here in this form.
						if (news.imageLink.contains("http")) {
							Picasso.with(context).load(news.imageLink).into(target);

						} else {
							Picasso.with(context).load("http://www.news-site.example" + news.imageLink).into(target);
						}

						Log.d(Config.LOG_TAG, "image address: " + news.imageLink);
					} else {
						hasNoImage();
					}


				}
			}
		}
		// The extra is whatever imageBase holds at tap time: the stored text, the freshly cached
		// download, or empty when neither exists.
		imgNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, NewsImageActivity.class);
				intent.putExtra("image", news.imageBase);
				startActivity(intent);
			}
		});
	}
	/**
	 * Switches to a text-only layout. The title holder gets width 0 with weight 3 so it fills the
	 * row once the image holder is gone. The header and scroll area get height 0 with weights 0.5
	 * and 3, so the content gets most of the height.
	 */
	public void hasNoImage(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3);
		layTitleHolder.setLayoutParams(params);
		layImageHolder.setVisibility(View.GONE);
		LinearLayout.LayoutParams headerParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f);
		layHeaderHolder.setLayoutParams(headerParams);
		LinearLayout.LayoutParams contentParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3f);
		srlContentHolder.setLayoutParams(contentParams);
	}

}
