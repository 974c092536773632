/*
 * Lists advertisements, fetching them from the server when a network is available and otherwise
 * reading the copy saved in the local database. A server reply is parsed into AdvertisingModel
 * objects, written to the advertisings table by addNewAdvertisings and then bound to the list.
 * Tapping a row sends that model to AdvertisingContentActivity.
 */
package com.lorvetia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvetia.R;
import com.lorvetia.adapter.AdvertisingListAdapter;
import com.lorvetia.db.AdvertisingsDataSource;
import com.lorvetia.model.AdvertisingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.config.Config;
import library.db.DatabaseHelper;
import library.server.HttpConfig;
import library.view.DpDrawableMenu.DrawableMenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingListActivity extends DrawableMenuActivity {

	public ListView lstAdvertising;
	public ArrayList<AdvertisingModel> advertisingList;
	public JSONObject jObject;
	private AdvertisingsDataSource advertisingsData;
	public AdvertisingListAdapter adapter;
	public Dialog dialog;
	/**
	 * Only the first parsed reply in this activity's life clears the table before saving, so stale
	 * rows vanish while later replies just update or add.
	 */
	private boolean isFirstServerResponse = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising_list);
		lstAdvertising = (ListView) findViewById(R.id.lst_advertising);
		
		if (isNetworkAvailable()) {
			dialog = createDialog();
			dialog.show();
			Map<String , String> map = new HashMap<String, String>();
			sendRequestToServer(HttpConfig.advertisingListUrl, map);
		}else {
			advertisingsData = new AdvertisingsDataSource(context);
			advertisingList = advertisingsData.getAllAdvertisings();
			adapter = new AdvertisingListAdapter(context, advertisingList);
			lstAdvertising.setAdapter(adapter);
		}
		
		lstAdvertising.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				Intent intent = new Intent(context, AdvertisingContentActivity.class);
				// This blanks imageBase on the model held in advertisingList itself, not on a
				// copy, before it goes into the Intent; the content screen reads only title and
				// content.
				advertisingList.get(i).imageBase = "";
				intent.putExtra("advertising", advertisingList.get(i));
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	public void getResponseFromServer(String response) {
		try {
			Log.d(Config.LOG_TAG, " response: " + response);
			dialog.dismiss();
			jObject = null;
			jObject = new JSONObject(response);
			// A reply without the text "data" changes nothing; one whose data is not an array
			// raises JSONException, and only the toast is shown.
			if (jObject.toString().contains("data")) {
				JSONArray jArrayAdvertisings = jObject.getJSONArray("data");
				AdvertisingModel advertising = new AdvertisingModel(context);
				advertisingList = advertising.setJsonArrayToList(jArrayAdvertisings);
				if (isFirstServerResponse) {
					isFirstServerResponse = false;
					advertisingsData = new AdvertisingsDataSource(context);
					advertisingsData.deleteAllRows(advertisingsData.tableName);
					addNewAdvertisings(advertisingList);
				}else {
					addNewAdvertisings(advertisingList);
				}
				adapter = new AdvertisingListAdapter(context, advertisingList);
				lstAdvertising.setAdapter(adapter);
			}
		} catch (JSONException e) {
			showToast(getResources().getString(R.string.problem_to_connect_to_server_try_later));
			e.printStackTrace();
		}
	}
	
	public void addNewAdvertisings(ArrayList<AdvertisingModel> advertisings) {
		DatabaseHelper db = new DatabaseHelper(context);
		Cursor cursor = null;
		for (int i = 0; i < advertisings.size(); i++) {
			AdvertisingModel advertising = advertisings.get(i);
			// Upserts by id: an existing row is updated, otherwise a new one is inserted, so
			// repeated replies don't duplicate rows; two items with the same id in one reply leave
			// the later item's values.
			cursor = db.findRow("advertisings", "id", String.valueOf(advertising.id));
			cursor.moveToFirst();
			if (cursor.getCount() > 0){
				db.updateRow("advertisings", createContentValues(advertising.convertObjectToMap()), " id =? " , new String[]{ String.valueOf(advertising.id) });
			}else {
				db.insertRow(createContentValues(advertising.convertObjectToMap()), "advertisings");
			}
			cursor.close();
		}
		db.close();
	}

}
