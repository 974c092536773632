/*
 * Shows an organization title and text from the local store, refreshing that store from the server
 * first when a network is available. With a network, onCreate shows the progress dialog and posts
 * an empty parameter map. getResponseFromServer then saves title and content through
 * AboutOrganizationDataSource and calls showDataInView, which reads the saved row back. Without a
 * network, or when the reply can't be parsed, the row saved earlier is shown, so the displayed
 * text always comes from the store.
 */
package com.lorvetia.activities;

import android.content.ContentValues;
import android.os.Bundle;

import com.lorvetia.R;
import com.lorvetia.db.AboutOrganizationDataSource;
import com.lorvetia.model.AboutOrganizationModel;

import java.util.HashMap;

import library.server.HttpConfig;
import library.view.DPTextView;
import library.view.DpDrawableMenu.DrawableMenuActivity;
import library.view.DpJustifyTextView.DpJustifyTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutTheOrganizationActivity extends DrawableMenuActivity{
	public DPTextView txtTitle;
	public DpJustifyTextView txtContent;
	public JSONObject jObject;
	public AboutOrganizationModel aboutOrganizationModel;
	public AboutOrganizationDataSource aboutOrganizationData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_the_organization);
		txtTitle = (DPTextView) findViewById(R.id.txt_about_the_organization_title);
		txtContent = (DpJustifyTextView) findViewById(R.id.txt_about_the_organization_text);
		if (isNetworkAvailable()) {
			dialog = createDialog();
			dialog.show();
			HashMap<String, String> map = new HashMap<String, String>();
			sendRequestToServer(HttpConfig.AboutDataUrl, map);
		}else {
			showDataInView();
		}
	}

	@Override
	public void getResponseFromServer(String response) {
		// The dialog is created only when onCreate found a network, so this check covers a dialog
		// that was never created or is already closed.
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		try {
			jObject = null;
			jObject = new JSONObject(response.trim());
			// This matches "data" anywhere in the serialized text, not only as a key. If "data" is
			// missing or not an object, nothing is stored and the stored copy is shown.
			if (jObject.toString().contains("data")) {
				JSONObject jData = jObject.getJSONObject("data");
				ContentValues cv = new ContentValues();
				cv.put("title", jData.getString("title"));
				cv.put("content", jData.getString("content"));
				
				aboutOrganizationData = new AboutOrganizationDataSource(context);
				aboutOrganizationData.setAboutOrganization(cv);
				
				showDataInView();
			} else {
				showDataInView();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showDataInView();
		}
	}
	
	public void showDataInView() {
		aboutOrganizationData = new AboutOrganizationDataSource(context);
		aboutOrganizationModel = aboutOrganizationData.getAboutOrganizationData();
		
		// Stored text marks line breaks with the token ENTER, which becomes CR LF here; for
		// example "AENTERB" is shown on two lines.
		txtTitle.setText(aboutOrganizationModel.title.replace("ENTER", "\r\n"));
		txtContent.setText(aboutOrganizationModel.content.replace("ENTER", "\r\n"), true);
	}
}
