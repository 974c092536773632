/*
 * Contact screen that appends fixed contact details to its labels, opens mail or browser intents
 * on tap, and centres a map on a fixed point with a marker. It builds its own right-side
 * navigation drawer in onResume. While the map is available it also registers itself for GPS
 * updates; positions are ignored, and the registration serves to receive onProviderEnabled. That
 * callback continues the nearest-centres flow after the user turns GPS on from the dialog in
 * checkGpsData, and onDestroy removes the registration.
 */
package com.lorvetia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorvetia.R;
import com.lorvetia.db.AboutOrganizationDataSource;

import library.view.BaseFragmentActivity;
import library.view.DPTextViewRightGravity;
import library.view.DpButton;
import library.view.DpDrawableMenu.DrawerItemCustomAdapter;
import library.view.DpDrawableMenu.ObjectDrawerItem;

public class ContactUsActivity extends BaseFragmentActivity implements LocationListener {
	
	
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private String[] navigationDrawerItemTitles;

	public DPTextViewRightGravity txtAddress, txtIvr, txtSmsSystem, txtPhoneHome, txtPostalCode, txtEmail;
	public DPTextViewRightGravity txtEmailText, txtPortal, txtNewsMedia;
	public Context context;
	/**
	 * The click handlers and the drawer listener start activities from it; onCreate and onResume
	 * both set it.
	 */
	public Activity activity;
	public GoogleMap map;
	public LatLng location;
	public Dialog dialog;
	/**
	 * Set when the user chooses to open location settings from the GPS dialog; onProviderEnabled
	 * uses it to tell that enabling came from this flow, and clears it.
	 */
	public boolean showGpsSetting = false;
	
	public double latitude = 0.0, longitude = 0.0;
	public int latAndLongSearchCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		activity = this;
		context = this;
		
		navigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
		
		txtAddress = (DPTextViewRightGravity) findViewById(R.id.txt_address);
		txtIvr = (DPTextViewRightGravity) findViewById(R.id.txt_ivr);
		txtSmsSystem = (DPTextViewRightGravity) findViewById(R.id.txt_sms);
		txtPhoneHome = (DPTextViewRightGravity) findViewById(R.id.txt_home_phone);
		txtPostalCode = (DPTextViewRightGravity) findViewById(R.id.txt_postal_code);
		txtEmail = (DPTextViewRightGravity) findViewById(R.id.txt_email);
		txtEmailText = (DPTextViewRightGravity) findViewById(R.id.txt_email_text);
		txtPortal = (DPTextViewRightGravity) findViewById(R.id.txt_portal);
		txtNewsMedia = (DPTextViewRightGravity) findViewById(R.id.txt_news_media);

		// getMap can give null when the map can't be shown; below, map is touched only inside a
		// null check, after a toast.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		new AboutOrganizationDataSource(context);
		// Each label keeps its layout text and gets a fixed value appended after a colon.
		txtAddress.setText(txtAddress.getText()+": نشانی نمونه، پلاک 10");

		txtIvr.setText(txtIvr.getText()+": 1111");

		txtSmsSystem.setText(txtSmsSystem.getText()+": 30001111");

		txtPhoneHome.setText(txtPhoneHome.getText()+": 55550000");

		txtPostalCode.setText(txtPostalCode.getText()+": 1234567890");

		txtEmail.setText(txtEmail.getText()+": ");

		txtPortal.setText(txtPortal.getText()+": www.culturalportal.example");

		txtNewsMedia.setText(txtNewsMedia.getText()+": www.culturalnews.example");
		
		txtEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both email labels open the same ACTION_SENDTO mailto intent through a chooser,
				// so the user picks the mail app each time.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "contact@culturalportal.example", null));
				startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل ..."));
				
			}
		});
		
		txtEmailText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "contact@culturalportal.example", null));
				startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل ..."));
				
			}
		});
		
		txtPortal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.culturalportal.example/"));
				startActivity(browserIntent);
				
			}
		});
		
		txtNewsMedia.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.culturalnews.example/"));
				startActivity(browserIntent);
				
			}
		});
		
		if (map == null){
			Toast.makeText(this, "Google Map قابل دستیابی نیست", Toast.LENGTH_LONG).show();
		}
	     
		double latitude = Double.parseDouble("35.700000"), longitude = Double.parseDouble("51.400000");
		
		location = new LatLng(latitude, longitude);
		// Zoom 17 with bearing 90 and tilt 30 frames the marker close up, with east at the top and
		// the view tilted; animateCamera moves there from the map's initial view.
		CameraPosition cameraPosition  = new CameraPosition.Builder().target(location).zoom(17).bearing(90).tilt(30).build();
		MapsInitializer.initialize(this);
		
		MarkerOptions marker = new MarkerOptions();
		marker.position(location);

		if (map != null) {
			
			map.addMarker(marker);
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			map.setTrafficEnabled(true);
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Asks GPS for updates at most every 1000 ms and every 10 m of movement; this
			// registration is what lets onProviderEnabled fire, and it is made only when the map
			// exists.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10,  this);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		context = this;
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer list is added as the last child of the drawer layout, so a ListView found
		// there means an earlier onResume already built it and setup is skipped; for example,
		// returning from another screen resumes this one without adding a second list. The class
		// name must match exactly, so a ListView subclass would not count.
		View view = drawerLayout.getChildAt(drawerLayout.getChildCount()-1);
		if (view == null || !view.getClass().getName().equalsIgnoreCase("android.widget.ListView")) {
			
			drawerList = createDrawerList();
			// Slot 0 is a logo header with an empty title, and slots 1 to 7 take drawer titles 0
			// to 6, which is why selectItem does nothing for position 0.
			ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[8];
			
			drawerItem[0] = new ObjectDrawerItem(R.drawable.home_page_lorvetia_logo, "");
			drawerItem[1] = new ObjectDrawerItem(R.drawable.drawable_menu_home_icon, navigationDrawerItemTitles[0]);
			drawerItem[2] = new ObjectDrawerItem(R.drawable.drawable_menu_about_the_organiztion_icon, navigationDrawerItemTitles[1]);
			drawerItem[3] = new ObjectDrawerItem(R.drawable.drawable_menu_news_icon, navigationDrawerItemTitles[2]);
			drawerItem[4] = new ObjectDrawerItem(R.drawable.drawable_menu_cultural_centers_icon, navigationDrawerItemTitles[3]);
			drawerItem[5] = new ObjectDrawerItem(R.drawable.drawable_menu_nearest_centers_icon, navigationDrawerItemTitles[4]);
			drawerItem[6] = new ObjectDrawerItem(R.drawable.drawable_menu_search_icon, navigationDrawerItemTitles[5]);
			drawerItem[7] = new ObjectDrawerItem(R.drawable.drawable_menu_contact_us_icon, navigationDrawerItemTitles[6]);

			DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this,
					R.layout.drawable_menu_item_row, drawerItem);
			drawerList.setAdapter(adapter);
			drawerList.setOnItemClickListener(new DrawerItemClickListener());

			ImageView imgActionbarMenu = (ImageView) findViewById(R.id.img_actionbar_drawer_menu_icon);
			imgActionbarMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (drawerLayout.isDrawerOpen(drawerList)) {
						drawerLayout.closeDrawer(drawerList);
					} else {
						drawerLayout.openDrawer(drawerList);
					}
				}
			});    
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The GPS registration lasts as long as the screen.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}
	
	public android.widget.ListView createDrawerList(){
		android.widget.ListView drawerListView = new android.widget.ListView(context);
		// Width comes from a dimension resource, height fills the parent, and Gravity.RIGHT makes
		// the drawer slide in from the right edge; adding it last is what onResume's check relies
		// on.
		android.support.v4.widget.DrawerLayout.LayoutParams params = new android.support.v4.widget.DrawerLayout.LayoutParams(Math.round(getResources().getDimension(R.dimen.drawable_menu_width)), android.widget.ListView.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		drawerListView.setLayoutParams(params);
		drawerListView.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
		drawerListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
		drawerListView.setDivider(getResources().getDrawable(R.drawable.menu_devider));
		drawerLayout.addView(drawerListView);
		
		return drawerListView;
	}
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			selectItem(position);
		}
	}
	
	private void selectItem(int position) {
		// Home, about, news and category entries use FLAG_ACTIVITY_CLEAR_TOP, so an existing
		// instance in the task is brought forward and the screens above it are closed. Search and
		// contact start a new instance each time, so choosing contact here stacks another copy of
		// this screen.
		switch (position) {
		case 0:
			break;
		case 1:// go to home page
			Intent intent = new Intent(activity, HomePageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);			
			break;
		case 2:// go to about organization
			intent = new Intent(activity, DefineOrganizationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);			
			break;
		case 3:// news page
			intent = new Intent(activity, NewsListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);			
			break;
		case 4:// cultural centers list
			intent = new Intent(activity, CulturalCentersCatsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);			
			break;
		case 5:// get nearest cultural centers
			checkGpsData();
			break;
		case 6:// show search page
			intent = new Intent(activity, SearchActivity.class);
			startActivity(intent);			
			break;
		case 7:// show contact us page
			intent = new Intent(activity, ContactUsActivity.class);
			startActivity(intent);	
			break;
		}
	}

	public void onLocationChanged(Location location) {
		
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {}

	public void onProviderEnabled(String provider) { 
		// Enabling GPS from elsewhere while the flag is false does nothing; with the flag set, the
		// still-open GPS dialog is closed and the nearest-centres screen starts.
		if (showGpsSetting){
			showGpsSetting = false;
			dialog.dismiss();
			goToNearestCulturalPlaces();
		}else {
			showGpsSetting = false;
		}
	}

	public void onProviderDisabled(String provider) {}
	
	/**
	 * Resets the counter before each attempt. If GPS is on, the nearest-centres screen opens at
	 * once; if not, a dialog offers to open location settings, and a later onProviderEnabled
	 * completes the move.
	 */
	public void checkGpsData() {
		latAndLongSearchCount = 0;
		LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!enabled) {
			// A new dialog is built on every call and stored in the field, so onProviderEnabled
			// and the No button dismiss the most recent one.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.turn_on_gps_dialog);
			
			DpButton btnYes = (DpButton) dialog.findViewById(R.id.btn_yes);
			DpButton btnNo = (DpButton) dialog.findViewById(R.id.btn_no);
			
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog stays open while the settings screen shows; onProviderEnabled
					// dismisses it.
					showGpsSetting = true;
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});
			
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGpsSetting = false;
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}else {
			goToNearestCulturalPlaces();
		}
	}
	
	public void goToNearestCulturalPlaces() {
		Intent intent = new Intent(context, NearestCulturalCentersActivity.class);
		startActivity(intent);
	}
	
}
