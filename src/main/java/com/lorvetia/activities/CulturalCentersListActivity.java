/*
 * Shows the cultural centers of one category, whose id, icon file name and display name come from
 * the launching intent. The list on screen is always read from the local CulturalCenterDataSource
 * by refreshList; the server only feeds that store. updateList posts the category id to
 * HttpConfig.culturalCentersList, and getResponseFromServer parses the response's "data" array,
 * replaces the stored centers of this category and calls refreshList again. onCreate shows the
 * stored list first and then asks the server with a progress dialog; pull-down asks again without
 * the dialog, and pull-up only rereads the store.
 */
package com.lorvetia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvetia.R;
import com.lorvetia.adapter.CulturalCentersListAdapter;
import com.lorvetia.db.CulturalCenterDataSource;
import com.lorvetia.model.CulturalCenterModel;

import java.util.ArrayList;
import java.util.HashMap;

import library.config.Config;
import library.server.ConnectToServerPost;
import library.server.HttpConfig;
import library.view.DPTextView;
import library.view.DpDrawableMenu.DrawableMenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaochangwei.pulltorefreshlistview.widget.RefreshableListView;
import yaochangwei.pulltorefreshlistview.widget.extend.PullToRefreshListView;

public class CulturalCentersListActivity extends DrawableMenuActivity{

	/**
	 * Category id from the "cat_id" extra, 0 when the intent has no extras; it filters the local
	 * store and is sent as the "id" post parameter.
	 */
	public int selectedCatId;
	public String selectedCatName;
	/**
	 * Drawable file name such as "icon.png"; the ".png" suffix is stripped before the resource
	 * lookup below.
	 */
	public String selectedCatIcon;

	public ImageView imgSelectedCatIcon;

	public DPTextView txtSelectedCatName;
	
	public CulturalCenterDataSource culturalCenterData;
	
	public LinearLayout layListHeader;

	public JSONObject jObject;
	
	public Dialog dialog;

	public PullToRefreshListView lstCulturalCenters;

	public CulturalCentersListAdapter adapter;

	public ArrayList<CulturalCenterModel> culturalCentersList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cultural_centers_list);
		
		layListHeader = (LinearLayout) findViewById(R.id.lay_list_header);

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			Intent intent = getIntent();
			selectedCatId = intent.getIntExtra("cat_id", 0);
			selectedCatIcon = intent.getStringExtra("cat_icon");
			selectedCatName = intent.getStringExtra("cat_name");
		}

		lstCulturalCenters = (PullToRefreshListView) findViewById(R.id.lst_cultural_centers);
		lstCulturalCenters.setHeaderColor(getResources().getColor(R.color.transparent));

		lstCulturalCenters.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is shifted by one because of the pull-to-refresh header
				CulturalCenterModel cultural = adapter
						.getItem(position - 1);
				Intent intent = new Intent(context,
						CultureCenterContentActivity.class);
				intent.putExtra("obj", cultural);
				startActivity(intent);
			}
		});

		imgSelectedCatIcon = (ImageView) findViewById(R.id.img_selected_cat_icon);
		txtSelectedCatName = (DPTextView) findViewById(R.id.txt_selected_cat_name);

		Resources resources = context.getResources();
		// getIdentifier returns 0 when no drawable has that name, so "icon.png" is looked up as
		// the drawable named "icon".
		final int resourceId = resources.getIdentifier(selectedCatIcon
				.toString().replace(".png", ""), "drawable",
				context.getPackageName());

		// When the lookup fails, the image the layout already defines stays in place.
		if (resourceId != 0) {
			imgSelectedCatIcon.setImageDrawable(resources
					.getDrawable(resourceId));
		}

		txtSelectedCatName.setText(selectedCatName);

		lstCulturalCenters.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

			@Override
			public void updateUI() {

			}

			@Override
			public void updateBackground() {
				// A pull-down refresh asks the server again; true skips the progress dialog and
				// sends through sendDataAsStopMainThread instead of sendData.
				updateList(true);
			}

			@Override
			public void onUpdateStart() {
			}

		});

		lstCulturalCenters.setOnPullUpUpdateTask(new RefreshableListView.OnPullUpUpdateTask() {

			@Override
			public void onUpdateStart() {
				
			}

			@Override
			public void updateBackground() {
				
			}

			@Override
			public void updateUI() {
				// Pull-up makes no request and only reloads what is already stored.
				refreshList();
			}
		});

		// Stored rows appear at once; the server request that follows may later replace them.
		refreshList();

		updateList(false);

	}

	/**
	 * Rebuilds the data source, list and adapter on every call; the column header is shown only
	 * when the category has at least one stored center.
	 */
	public void refreshList() {
		culturalCenterData = new CulturalCenterDataSource(context);
		culturalCentersList = culturalCenterData.getAllCulturalCentersWithCatId(selectedCatId);

		adapter = new CulturalCentersListAdapter(context,
				culturalCentersList);
		lstCulturalCenters.setAdapter(adapter);
		
		if(culturalCentersList.size() > 0){
			layListHeader.setVisibility(View.VISIBLE);
		}else{
			layListHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void getResponseFromServer(String response) {
		JSONArray jArrayCenters;

		try {
			
			// The dialog is dismissed before parsing so it also closes when the response is not
			// valid JSON.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			Log.d(Config.LOG_TAG,"response: "+ response.toString());
			jObject = null;
			jObject = new JSONObject(response);

			// The test runs on the serialized text, so it also passes when "data" appears only
			// inside a value; getJSONArray then throws JSONException and the catch below handles
			// it.
			if (jObject.toString().contains("data")) {
				jArrayCenters = jObject.getJSONArray("data");

				culturalCenterData = new CulturalCenterDataSource(context);

				CulturalCenterModel culturalCenter = new CulturalCenterModel();
				ArrayList<CulturalCenterModel> culturalList = culturalCenter
						.setJsonArrayToList(jArrayCenters);
				// Stored centers of this category are replaced by the new list, and refreshList
				// then redraws from the store.
				culturalCenterData.replaceCulturalCenters(culturalList,String.valueOf(selectedCatId));
				refreshList();
			}
		} catch (JSONException e) {
			// On bad JSON the user sees a toast and the list keeps its previous content.
			showToast(getResources().getString(
					R.string.problem_to_connect_to_server_try_later));
			e.printStackTrace();
		}
	}

	public void updateList(boolean isPulldown) {

		HashMap<String, String> dataToSend = new HashMap<String, String>();

		// Offline, nothing is sent and no dialog appears, so the list shows only stored data.
		if (isNetworkAvailable()) {
			if (!isPulldown) {
				dialog = createDialog();
				dialog.show();
			}

			sendPost = new ConnectToServerPost(context,
					HttpConfig.culturalCentersList);

			dataToSend.put("id", String.valueOf(selectedCatId));
			if (!isPulldown) {
				sendPost.sendData(dataToSend);
			} else {
				sendPost.sendDataAsStopMainThread(dataToSend);
			}
		}

	}
}
