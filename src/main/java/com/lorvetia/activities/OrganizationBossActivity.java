/*
 * Shows the organization head's name, description, list of earlier heads and picture. With a
 * network, onCreate opens a progress dialog and sends a request. getResponseFromServer then stores
 * the "data" fields through BossDataSource, reads the model back, starts two Picasso loads of the
 * picture and fills the text views from the stored row. Without a network, showDataInView reads
 * the stored row and the picture is rebuilt from the Base64 text that an earlier online run saved
 * in "picture_base". The shared bossData and bossModel fields are reassigned on each of these
 * paths.
 */
package com.lorvetia.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.lorvetia.R;
import com.lorvetia.db.BossDataSource;
import com.lorvetia.model.BossModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

import library.config.Config;
import library.server.HttpConfig;
import library.view.BaseActivity;
import library.view.DPTextView;
import library.view.DpDrawableMenu.DrawableMenuActivity;
import library.view.DpJustifyTextView.DpJustifyTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationBossActivity extends DrawableMenuActivity
{
	public DpJustifyTextView txtBossName;
	public DpJustifyTextView txtContent;
	public DPTextView txtOldBosses;
	public ImageView imgBoss;
	public Dialog dialog;
	public BossModel bossModel;
	public BossDataSource bossData;
	/**
	 * Kept in a field because Picasso holds targets weakly; a target referenced only by a local
	 * variable could be collected before its callback runs.
	 */
	public Target target;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_boss);
		txtBossName = (DpJustifyTextView) findViewById(R.id.txt_boss_name);
		txtContent = (DpJustifyTextView) findViewById(R.id.txt_boss_content_text);
		txtOldBosses = (DPTextView) findViewById(R.id.txt_old_boss_content_text);
		imgBoss = (ImageView) findViewById(R.id.img_boss_pic);

		if (isNetworkAvailable())
		{
			dialog = createDialog();
			dialog.show();
			HashMap<String, String> map = new HashMap<String, String>();
			sendRequestToServer(HttpConfig.BossDataUrl, map);
		}
		else
		{
			showDataInView();
			// showDataInView has just set bossModel, so this reads the stored row. Any decode
			// failure is swallowed and the image view keeps its layout default.
			if (!isEmpty(bossModel.pictureBase))
			{
				try
				{
					byte[] decodedString = Base64.decode(bossModel.pictureBase
							.getBytes(), Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString,
							0, decodedString.length);
					Drawable d = new BitmapDrawable(this.getResources(), bitmap);
					imgBoss.setImageDrawable(d);
				}
				catch (Exception e) {}
			}
		}
	}

	@Override
	public void getResponseFromServer(String response)
	{
		try
		{
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			JSONObject jObject = new JSONObject(response);
			// The check looks at the whole serialized text, so a "data" substring anywhere passes.
			// getJSONObject then throws JSONException if there is no object under "data", which
			// lands in the catch below.
			if (jObject.toString().contains("data"))
			{
				JSONObject jData = jObject.getJSONObject("data");
				// Server keys are renamed to columns: title to name, short_content to content,
				// content to old_bosses, image to picture_link.
				ContentValues cv = new ContentValues();
				cv.put("name", jData.getString("title"));
				cv.put("content", jData.getString("short_content"));
				cv.put("old_bosses", jData.getString("content"));
				cv.put("picture_link", jData.getString("image"));
				bossData = new BossDataSource(context);
				bossData.setBossData(cv);
				// Read back so pictureLink below comes from the stored row.
				bossModel = bossData.getBossData();

				// download image
				target = new Target()
				{
					@Override
					public void onBitmapFailed(Drawable errorDrawable)
					{
						Log.d(Config.LOG_TAG, "image failed");
					}

					@Override
					public void onBitmapLoaded(Bitmap bitmap,
							Picasso.LoadedFrom from)
					{
						Log.d(Config.LOG_TAG, "image loaded");
						String base64 = BaseActivity.encodeTobase64(bitmap);
						ContentValues cv = new ContentValues();
						cv.put("picture_base", base64);
						bossData.setBossData(cv);
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable)
					{
						Log.d(Config.LOG_TAG, "image preloaded");
					}
				};
				// This load goes to the target so the bitmap is encoded and written to
				// picture_base for the offline path. The second load below only displays the
				// picture.
				Picasso.with(context)
						.load(HttpConfig.HTTPHost + bossModel.pictureLink)
						.into(target);
				Log.d(Config.LOG_TAG, "adress: " + HttpConfig.HTTPHost + bossModel.pictureLink);
				Picasso.with(context)
						.load(HttpConfig.HTTPHost + bossModel.pictureLink)
						.into(imgBoss);

				// This rebuilds the data source and model again before filling the text views.
				showDataInView();
			}
		}
		catch (JSONException e)
		{
			showToast(getResources().getString(
					R.string.problem_to_connect_to_server_try_later));
			e.printStackTrace();
		}
	}

	public void showDataInView()
	{
		bossData = new BossDataSource(context);
		bossModel = bossData.getBossData();
		// Each "ENTER" marker becomes a CRLF line break, so "AENTERB" shows as two lines. The name
		// and courseWork are joined by one space.
		txtBossName.setText(bossModel.name.replace("ENTER", "\r\n") + " " + bossModel.courseWork.replace("ENTER", "\r\n"), true);
		txtContent.setText(bossModel.content.replace("ENTER", "\r\n"), true);
		txtOldBosses.setText(bossModel.oldBosses.replace("ENTER", "\r\n"));
		
	}
}
