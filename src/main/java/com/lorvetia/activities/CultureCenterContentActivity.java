/*
 * Shows one cultural center received as the parcelled "obj" extra: a map marker and camera at its
 * coordinates, and labeled rows for work time, region, address, phone, website and email, where
 * the website and email rows open a browser or a mail chooser. onResume adds a right-side
 * navigation drawer once per layout, and selectItem maps its rows to the app's other screens. The
 * nearest-centers row goes through checkGpsData, which prompts the user to turn GPS on; the GPS
 * registration made in onCreate lets onProviderEnabled finish that trip once GPS is switched on,
 * using the showGpsSetting flag set by the prompt.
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
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorvetia.model.CulturalCenterModel;

import library.view.BaseFragmentActivity;
import library.view.DPTextView;
import library.view.DPTextViewRightGravity;
import library.view.DpButton;
import library.view.DpDrawableMenu.DrawerItemCustomAdapter;
import library.view.DpDrawableMenu.ObjectDrawerItem;

public class CultureCenterContentActivity extends BaseFragmentActivity implements LocationListener{

	public GoogleMap map;

	/**
	 * Position of the selected center; (0, 0) when either coordinate string is empty.
	 */
	public LatLng location;

	public double longitude;
	public double latitude;
	public Context context;
	
	public LinearLayout layWorkHour;
	public LinearLayout layArea;
	public LinearLayout layAddress;
	public LinearLayout layPhone;
	public LinearLayout layWebsite;
	public LinearLayout layEmail;
	
	public DPTextViewRightGravity txtWorkHour;
	public DPTextViewRightGravity txtArea;
	public DPTextViewRightGravity txtAddress;
	public DPTextViewRightGravity txtPhone;
	public DPTextViewRightGravity txtWebsite;
	public DPTextViewRightGravity txtEmail;
	
	private DPTextView txtTitle;
	
	public ImageView imgHeader;

	private CulturalCenterModel selectedCulturalCenter;
	
	/**
	 * True only after the user tapped Yes in the GPS prompt; onProviderEnabled reads it to decide
	 * whether to open the nearest-centers screen.
	 */
	public boolean showGpsSetting = false;
	
	/**
	 * The GPS prompt built in checkGpsData; the No button and onProviderEnabled dismiss it.
	 */
	public Dialog dialog;

	public int latAndLongSearchCount = 0;
	
	/**
	 * Entries 0 to 6 title drawer rows 1 to 7; row 0 carries only the logo.
	 */
	private String[] navigationDrawerItemTitles;

	private DrawerLayout drawerLayout;

	private ListView drawerList;
	
	/**
	 * This instance, set in both onCreate and onResume; selectItem uses it as the intent context.
	 */
	public Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_culture_center_with_image_content);

		activity = this;
		context = this;
		
		navigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
		
		layWorkHour = (LinearLayout)findViewById(R.id.lay_work_hour_holder);
		layArea = (LinearLayout)findViewById(R.id.lay_area_holder);
		layAddress = (LinearLayout)findViewById(R.id.lay_address_holder);
		layPhone = (LinearLayout)findViewById(R.id.lay_phone_holder);
		layWebsite = (LinearLayout)findViewById(R.id.lay_website_holder);
		layEmail = (LinearLayout)findViewById(R.id.lay_email_holder);
		
		txtWorkHour = (DPTextViewRightGravity)findViewById(R.id.txt_work_hour);
		txtArea = (DPTextViewRightGravity)findViewById(R.id.txt_area);
		txtAddress = (DPTextViewRightGravity)findViewById(R.id.txt_address);
		txtPhone = (DPTextViewRightGravity)findViewById(R.id.txt_phone);
		txtWebsite = (DPTextViewRightGravity)findViewById(R.id.txt_website);
		txtEmail = (DPTextViewRightGravity)findViewById(R.id.txt_email);
		
		txtTitle = (DPTextView)findViewById(R.id.txt_cultural_center_title);
		
		imgHeader = (ImageView)findViewById(R.id.img_header_image);
		
		// getMap may return null, which the toast below reports and the null check before adding
		// the marker guards against.
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		//Get a Google map instance
		map = supportMapFragment.getMap();
		
		txtEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
				// addresses.
				if (!isEmpty(selectedCulturalCenter.email)) {
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
							"mailto", selectedCulturalCenter.email, null));
					startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل ..."));
				}else{
					Toast.makeText(context,getResources().getString(R.string.not_exist_email), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		txtWebsite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isEmpty(selectedCulturalCenter.website)) {
					// The stored address is opened as it is; the trailing slash is removed only
					// from the displayed text.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedCulturalCenter.website));
					startActivity(browserIntent);
				}else{
					Toast.makeText(context,getResources().getString(R.string.not_exist_websit), Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		if (map == null) {
			Toast.makeText(this, "Google Map قابل دستیابی نیست", Toast.LENGTH_LONG).show();
		}

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			selectedCulturalCenter = getIntent().getParcelableExtra("obj");

			// Both coordinate strings must be non-empty, otherwise the map falls back to (0, 0);
			// Double.parseDouble throws NumberFormatException on non-numeric text.
			if (!isEmpty(selectedCulturalCenter.latitude)
					&& !isEmpty(selectedCulturalCenter.longitude)) {
				latitude = Double.parseDouble(selectedCulturalCenter.latitude);
				longitude = Double.parseDouble(selectedCulturalCenter.longitude);
			} else {
				longitude = 0;
				latitude = 0;
			}

			// Create a LatLng object for the selected center
			location = new LatLng(latitude, longitude);
		}

		// Camera position focused on the selected center
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(location).zoom(17).bearing(90).tilt(30).build();

		// CameraUpdateFactory needs the Maps API initialized before the animateCamera call below
		// uses it.
		MapsInitializer.initialize(this);

		// Add specific position Marker
		MarkerOptions myMarker = new MarkerOptions().position(location);

		if (map != null && myMarker != null) {
			map.addMarker(myMarker);
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

			// Enable traffic flow
			map.setTrafficEnabled(true);
		}
		
		//Create location manager to request GPS location updates
		LocationManager manager = (LocationManager)
		getSystemService(Context.LOCATION_SERVICE);

		// Updates at most every 1000 ms and 10 m; onLocationChanged ignores the fixes, but the
		// registration is what makes onProviderEnabled fire.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
		1000, 10, this);
		
		// Runs last because it reads selectedCulturalCenter, which is set only from the extras
		// above.
		addValuesToViews();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		activity = this;
		context = this;
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// createDrawerList appends the ListView as the layout's last child, so a ListView in that
		// place means the drawer was already built on an earlier resume.
		View lastView = drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);

		// Build the drawer menu only if it has not been added yet
		if (lastView == null || !lastView.getClass().getName().equalsIgnoreCase(ListView.class.getName())) {
			drawerList = createDrawerList();
		
			// Array positions match the cases in selectItem: position 0 is the logo row and has no
			// action.
			ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[8];

			drawerItem[0] = new ObjectDrawerItem(R.drawable.home_page_lorvetia_logo, "");
			drawerItem[1] = new ObjectDrawerItem(R.drawable.drawable_menu_home_icon, navigationDrawerItemTitles[0]);
			drawerItem[2] = new ObjectDrawerItem(R.drawable.drawable_menu_about_the_organiztion_icon, navigationDrawerItemTitles[1]);
			drawerItem[3] = new ObjectDrawerItem(R.drawable.drawable_menu_news_icon, navigationDrawerItemTitles[2]);
			drawerItem[4] = new ObjectDrawerItem(R.drawable.drawable_menu_cultural_centers_icon, navigationDrawerItemTitles[3]);
			drawerItem[5] = new ObjectDrawerItem(R.drawable.drawable_menu_nearest_centers_icon, navigationDrawerItemTitles[4]);
			drawerItem[6] = new ObjectDrawerItem(R.drawable.drawable_menu_search_icon, navigationDrawerItemTitles[5]);
			drawerItem[7] = new ObjectDrawerItem(R.drawable.drawable_menu_contact_us_icon, navigationDrawerItemTitles[6]);

		    DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.drawable_menu_item_row, drawerItem);
			drawerList.setAdapter(adapter);
			drawerList.setOnItemClickListener(new DrawerItemClickListener());
			
			ImageView imgActionbarMenu = (ImageView) findViewById(R.id.img_actionbar_drawer_menu_icon);
			imgActionbarMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The icon toggles the drawer: an open drawer is closed, a closed one opened.
					if(drawerLayout.isDrawerOpen(drawerList)){
						drawerLayout.closeDrawer(drawerList);
					}else{
						drawerLayout.openDrawer(drawerList);
					}
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The GPS registration made in onCreate lasts only as long as the screen.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}
	
	/**
	 * Width comes from the drawable_menu_width dimension and Gravity.RIGHT makes the drawer slide
	 * from the right edge; drawerLayout must be assigned before this call.
	 */
	public ListView createDrawerList() {

		ListView drawerList = new ListView(context);

		DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
				Math.round(getResources().getDimension(R.dimen.drawable_menu_width)), DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);

		drawerList.setLayoutParams(params);
		
	    drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		drawerList.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
	    drawerList.setDivider(getResources().getDrawable(R.drawable.menu_devider));
		
		drawerLayout.addView(drawerList);
		
		return drawerList;
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView parent, View view, int position, long id) {
	        selectItem(position);
	    }
	}
	
	private void selectItem(int position) {

		// Rows 1 to 4 use FLAG_ACTIVITY_CLEAR_TOP, so an instance of that screen already in the
		// task is brought forward with the screens above it cleared; rows 6 and 7 are started
		// without it.
		switch (position) {
		case 1:
			Intent homeIntent = new Intent(activity, HomePageActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			break;
		case 2:
			Intent organizationIntent = new Intent(activity, DefineOrganizationActivity.class);
			organizationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(organizationIntent);
			break;
		case 3:
			Intent newsIntent = new Intent(activity, NewsListActivity.class);
			newsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newsIntent);
			break;
		case 4:
			Intent culturalCentersIntent = new Intent(activity, CulturalCentersCatsActivity.class);
			culturalCentersIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(culturalCentersIntent);
			break;
		case 5:
			checkGpsData();
			break;
		case 6:
			Intent searchIntent = new Intent(activity, SearchActivity.class);
			startActivity(searchIntent);
			break;
		case 7:
			Intent contactUsIntent = new Intent(activity, ContactUsActivity.class);
			startActivity(contactUsIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	@Override
	public void onProviderEnabled(String provider) {
		
		// Example: Yes sets the flag and opens location settings, turning GPS on calls this
		// method, and the prompt is dismissed and the nearest-centers screen opened; GPS turned on
		// without the prompt changes nothing.
		if (showGpsSetting) {
			showGpsSetting = false;
			dialog.dismiss();

			goToNearestCulturalPlaces();
		}else{
			showGpsSetting = false;
		}
	
	}
	
	@Override
	public void onProviderDisabled(String provider) {}
	
	/**
	 * With GPS already on, the nearest-centers screen opens at once; otherwise the prompt stays
	 * open while the user is in settings, because Yes does not dismiss it.
	 */
	public void checkGpsData() {
		
		latAndLongSearchCount = 0;
		//Check whether GPS tracking is enabled//
		LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		if (!lm.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
			
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.turn_on_gps_dialog);

			DpButton btnYes = (DpButton) dialog
					.findViewById(R.id.btn_yes);
			DpButton btnNo = (DpButton) dialog
					.findViewById(R.id.btn_no);

			btnYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showGpsSetting = true;
					startActivity(new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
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
		}else{
			
			goToNearestCulturalPlaces();
		}
	}
	
	public void goToNearestCulturalPlaces(){
		Intent intent = new Intent(context, NearestCulturalCentersActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Each row keeps the label text already in its view and appends ": " and the value in black,
	 * so a label "Phone" with value "123" shows "Phone: 123"; because the label is read back from
	 * the view, the method is meant to run once, as it does from onCreate.
	 */
	public void addValuesToViews(){
		
		txtTitle.setText(selectedCulturalCenter.name);
		
		String workHourToSet = txtWorkHour.getText().toString() + ": <font color='#000000'>" + convertNullWithEmpty(selectedCulturalCenter.workTime) + "</font>";
		txtWorkHour.setText(Html.fromHtml(workHourToSet));
		
		String areaToSet = txtArea.getText().toString() + ": <font color='#000000'>" + convertNullWithEmpty(selectedCulturalCenter.region) + "</font>";
		txtArea.setText(Html.fromHtml(areaToSet));
		
		String addressToSet = txtAddress.getText().toString() + ": <font color='#000000'>" + convertNullWithEmpty(selectedCulturalCenter.address) + "</font>";
		txtAddress.setText(Html.fromHtml(addressToSet));
		
		String phoneToSet = txtPhone.getText().toString() + ": <font color='#000000'>" + convertNullWithEmpty(selectedCulturalCenter.phone) + "</font>";
		txtPhone.setText(Html.fromHtml(phoneToSet));
		
		String websiteToSet = txtWebsite.getText().toString() + ": <font color='#000000'>" + removeLastSlash(convertNullWithEmpty(selectedCulturalCenter.website)) + "</font>";
		txtWebsite.setText(Html.fromHtml(websiteToSet));
		
		String emailToSet = txtEmail.getText().toString() + ": <font color='#000000'>" + convertNullWithEmpty(selectedCulturalCenter.email) + "</font>";
		txtEmail.setText(Html.fromHtml(emailToSet));
	}
	
	/**
	 * Removes a single trailing slash, so "site.com/" becomes "site.com" and "site.com//" becomes
	 * "site.com/"; an empty string is returned unchanged.
	 */
	public String removeLastSlash(String preText){
		String text = preText;
		if(text.length() > 0){
			if(text.substring(text.length() -1).equals("/")){
				text = text.substring(0,text.length() -1);
			}
		}
		return text;
	}
}
