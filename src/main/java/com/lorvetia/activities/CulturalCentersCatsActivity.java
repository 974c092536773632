/*
 * Shows cultural centre categories read from the local database in a grid, with no server request,
 * and routes each tap by category id. Id 2 opens LibrariesListActivity, and id 5 opens the page in
 * the url field in a browser. Every other id opens CulturalCentersListActivity with the category's
 * id, icon and title as extras.
 */
package com.lorvetia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvetia.R;
import com.lorvetia.adapter.CulturalCentersCatsAdapter;
import com.lorvetia.db.CulturalCenterCatDataSource;
import com.lorvetia.model.CulturalCenterCatModel;

import java.util.ArrayList;

import library.view.DpDrawableMenu.DrawableMenuActivity;

public class CulturalCentersCatsActivity extends DrawableMenuActivity {

	public GridView grdCulturalCentersCats;
	public ArrayList<CulturalCenterCatModel> culturalCenterCatsList;
	public CulturalCentersCatsAdapter adapter;
	public String url = "http://learning.culturalportal.example/sites/education/MainPage.aspx";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cultural_centers_cats);
		grdCulturalCentersCats = (GridView) findViewById(R.id.grd_cultural_centers_cats);
		CulturalCenterCatDataSource culturalCenterCatData = new CulturalCenterCatDataSource(context);
		culturalCenterCatsList = culturalCenterCatData.getAllCulturalCentersCats();
		adapter = new CulturalCentersCatsAdapter(context, culturalCenterCatsList);
		grdCulturalCentersCats.setAdapter(adapter);
		// Row spacing is twice the padding dimension, rounded to whole pixels; for example, a 10.4
		// px padding gives round(20.8) = 21 px.
		grdCulturalCentersCats.setVerticalSpacing(Math.round(getResources().getDimension(R.dimen.news_content_page_padding) * 2));
		grdCulturalCentersCats.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// The first test sends every id other than 2 and 5 to the generic list, so the two
				// later branches see only those two ids.
				if (culturalCenterCatsList.get(i).id != 2 && culturalCenterCatsList.get(i).id != 5){
					Intent intent = new Intent(context, CulturalCentersListActivity.class);
					intent.putExtra("cat_id", culturalCenterCatsList.get(i).id);
					intent.putExtra("cat_icon", culturalCenterCatsList.get(i).icon);
					intent.putExtra("cat_name", culturalCenterCatsList.get(i).title);
					startActivity(intent);
				}else if (culturalCenterCatsList.get(i).id == 2){
					Intent intent = new Intent(context, LibrariesListActivity.class);
					startActivity(intent);
				}else if (culturalCenterCatsList.get(i).id == 5){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				}
			}
		});
	}
}
