/*
 * Lists the libraries of one region from the local database and refreshes that database from the
 * server. onCreate first draws region 1 from what is already stored, then requests fresh data.
 * getResponseFromServer parses the reply's "data" array into culturalList, and the addToDb task
 * replaces the stored centres for catId off the main thread, then redraws using selectedRegion.
 * The region dialog lists the regions found in the database; picking one redraws the list and
 * records the choice in selectedRegion, so a later database refresh keeps showing the same region.
 */
package com.lorvetia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvetia.R;
import com.lorvetia.db.CulturalCenterDataSource;
import com.lorvetia.model.CulturalCenterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.config.Config;
import library.server.ConnectToServerPost;
import library.server.HttpConfig;
import library.view.DPTextViewRightGravity;
import library.view.DpDrawableMenu.DrawableMenuActivity;
import library.view.DpJustifyTextView.DpJustifyTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibrariesListActivity extends DrawableMenuActivity {

	public DpJustifyTextView txtDescFirst, txtDescSecond, txtDescThird;
	public DPTextViewRightGravity txtRegion;
	public LinearLayout layRegion, layLibrarySite, layLibraryList, layListHeader;
	public CulturalCenterDataSource culturalCenterData;
	public Dialog regionDialog, dialog;
	public ArrayList<CulturalCenterModel> librariesList, culturalList;
	public JSONObject jObject;
	/**
	 * Starts at 1 to match the refreshList(1) call in onCreate.
	 */
	public int selectedRegion = 1;
	/**
	 * catId is sent to the server as "id" and used when replacing stored rows, while refreshList
	 * queries with the literal 2.
	 */
	public String url = "http://tlib.ir/Farsi/Home/Index", catId = "2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_list);

		txtDescFirst = (DpJustifyTextView) findViewById(R.id.txt_library_desc_first);
		txtDescSecond = (DpJustifyTextView) findViewById(R.id.txt_library_desc_secound);
		txtDescThird = (DpJustifyTextView) findViewById(R.id.txt_library_desc_third);
		txtRegion = (DPTextViewRightGravity) findViewById(R.id.txt_library_list_region);

		layRegion = (LinearLayout) findViewById(R.id.lay_region);
		layLibrarySite = (LinearLayout) findViewById(R.id.lay_library_site);
		layLibraryList = (LinearLayout) findViewById(R.id.lay_libs_list_holder);
		layListHeader = (LinearLayout) findViewById(R.id.lay_list_header);

		txtDescFirst.setPadding(0, 0, 0, 0);
		txtDescSecond.setPadding(0, 0, 0, 0);
		txtDescThird.setPadding(0, 0, 0, 0);

		layRegion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Dialog d = createRegionDialog();
				d.show();

			}
		});

		layLibrarySite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);

			}
		});

		// The stored data is drawn first so the screen is filled before any server reply arrives.
		refreshList(1);
		updateList(false);

	}

	public Dialog createRegionDialog() {
		regionDialog = new Dialog(context);
		regionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		regionDialog.setContentView(R.layout.dialog_regions);

		ListView lstRegions = (ListView) regionDialog.findViewById(R.id.lst_regions);

		culturalCenterData = new CulturalCenterDataSource(context);
		// Region entries must be numeric text, because the tap handler passes them to
		// Integer.parseInt; for example "3" selects region 3.
		final ArrayList<String> regionList = culturalCenterData.getAllLibraryRegions();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.region_popup_item, regionList);

		lstRegions.setAdapter(adapter);

		lstRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				txtRegion.setText(getResources().getString(R.string.area) + " " + regionList.get(position));
				regionDialog.dismiss();
				refreshList(Integer.parseInt(regionList.get(position)));
				// Remembered so that addToDb redraws this region after the database is replaced.
				selectedRegion =  Integer.parseInt(regionList.get(position));

			}
		});

		return regionDialog;

	}

	public void refreshList(int region) {

		culturalCenterData = new CulturalCenterDataSource(context);
		librariesList = new ArrayList<CulturalCenterModel>();
		librariesList = culturalCenterData.getAllCulturalCentersWithCatIdAndRegion(2, String.valueOf(region));
		// Existing rows are cleared first so repeated refreshes do not stack duplicate entries.
		layLibraryList.removeAllViews();

		for (int i = 0; i < librariesList.size(); i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.library_list_item, null);
			DPTextViewRightGravity txtName, txtPhone, txtAddress;

			txtName = (DPTextViewRightGravity) lst_item_view.findViewById(R.id.txt_library_name);
			txtPhone = (DPTextViewRightGravity) lst_item_view.findViewById(R.id.txt_library_phone);
			txtAddress = (DPTextViewRightGravity) lst_item_view.findViewById(R.id.txt_library_address);

			lst_item_view.setPadding(5, 5, 10, 5);

			// Builds "name / <area label> region"; for example, a library named X in region 3
			// shows "X / <area label> 3". Each field goes through convertNullWithEmpty before it
			// is displayed.
			txtName.setText(convertNullWithEmpty(librariesList.get(i).name).toString() + " / "+convertNullWithEmpty(context.getResources().getString(R.string.area)) +" "+ convertNullWithEmpty(librariesList.get(i).region) );
			txtPhone.setText(convertNullWithEmpty(librariesList.get(i).phone).toString());
			txtAddress.setText(convertNullWithEmpty(librariesList.get(i).address).toString());

			layLibraryList.addView(lst_item_view);

		}
		// The header is hidden when the region has no libraries, so an empty region shows no
		// column titles.
		if(librariesList.size() > 0){
			layListHeader.setVisibility(View.VISIBLE);
		}else{
			layListHeader.setVisibility(View.GONE);
		}
		txtRegion.setText(getResources().getString(R.string.area) + " " + region);
	}

	// get libraries from net and save in db
	public void updateList(boolean isPulldown) {
		Map<String, String> map = new HashMap<String, String>();

		if (isNetworkAvailable()) {
			// Only a normal load shows the progress dialog, and addToDb dismisses it (or
			// getResponseFromServer, for a reply without data or not JSON). A pull-down
			// uses the other send call and shows no dialog. Without a network nothing happens.
			if (!isPulldown) {
				dialog = createDialog();
				dialog.show();
			}

			// sendPost is an inherited field; either send call delivers its reply to
			// getResponseFromServer.
			sendPost = new ConnectToServerPost(context, HttpConfig.culturalCentersList);
			map.put("id", catId);
			if (!isPulldown) {
				sendPost.sendData(map);
			} else {
				sendPost.sendDataAsStopMainThread(map);
			}

		}
	}

	@Override
	public void getResponseFromServer(String response) {
		try {
			Log.d(Config.LOG_TAG, "response: " + response);
			jObject = null;
			jObject = new JSONObject(response);
			// The test looks for the text "data" anywhere in the serialised object. getJSONArray
			// then needs a "data" key holding an array and throws JSONException otherwise, which
			// sends control to the catch block.
			if (jObject.toString().contains("data")) {
				JSONArray jArrayLibraries = jObject.getJSONArray("data");
				// get libraries from jsonArray
				culturalCenterData = new CulturalCenterDataSource(context);

				CulturalCenterModel culturalCenter = new CulturalCenterModel();
				culturalList = culturalCenter.setJsonArrayToList(jArrayLibraries);
				// The database write runs in the background; the dialog is dismissed, and the list
				// redrawn, in onPostExecute.
				new addToDb().execute();
				
			} else if (dialog != null) {
				dialog.dismiss();
			}

		} catch (JSONException e) {
			// dialog stays null if no normal load has ever created one, as after only pull-down
			// requests.
			if (dialog != null) {
				dialog.dismiss();
			}
			showToast(getResources().getString(R.string.problem_to_connect_to_server_try_later));
			e.printStackTrace();

		}
	}
	
	/**
	 * Writes culturalList to the database, then dismisses the progress dialog and redraws the list
	 * for selectedRegion.
	 */
	private class addToDb extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {
			
			// culturalCenterData and culturalList are assigned in getResponseFromServer just
			// before this task is executed, and stored centres are replaced for catId.
			culturalCenterData.replaceCulturalCenters(culturalList, catId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The isShowing check skips a dialog that is already closed, such as one left from an
			// earlier load.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// onPostExecute runs on the main thread, so the views can be rebuilt here.
			refreshList(selectedRegion);
		}
	}

}
