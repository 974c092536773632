/*
 * Builds a navigation drawer that slides in from the right and routes taps on its rows to the
 * app's screens. onCreate loads the row titles and registers for GPS updates. onResume finds the
 * DrawerLayout and adds the list, its adapter, its click listener and the action-bar toggle
 * button, but only the first time. The "nearest centers" row goes through checkGpsData. If GPS is
 * off, it shows a dialog and sets a flag, and onProviderEnabled reads that flag to finish the trip
 * once the user turns GPS on.
 */
package library.view.DpDrawableMenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvetia.R;
import com.lorvetia.activities.ContactUsActivity;
import com.lorvetia.activities.CulturalCentersCatsActivity;
import com.lorvetia.activities.DefineOrganizationActivity;
import com.lorvetia.activities.HomePageActivity;
import com.lorvetia.activities.NearestCulturalCentersActivity;
import com.lorvetia.activities.NewsListActivity;
import com.lorvetia.activities.SearchActivity;

import library.view.ActionBarActivity;
import library.view.DpButton;

public class DrawableMenuActivity extends ActionBarActivity implements LocationListener {

	/**
	 * This instance, set in onCreate and onResume. selectItem builds its intents from it.
	 */
	public Activity activity;
	public Context context;

	private DrawerLayout drawerLayout;
	private ListView drawerList;

	/**
	 * Titles 0 to 6 fill drawer rows 1 to 7, so the string array needs at least seven entries or
	 * onResume throws ArrayIndexOutOfBoundsException.
	 */
	private String[] navigationDrawerItemTitles;

	/**
	 * Created only by checkGpsData when GPS is off; onProviderEnabled dismisses it.
	 */
	public Dialog dialog;
	/**
	 * True only after the user taps Yes in the GPS dialog. onProviderEnabled uses it to tell a GPS
	 * switch-on the user was sent to make from any other one.
	 */
	public boolean showGpsSetting = false;
	public double latitude = 0.0;
	public double longitude = 0.0;
	/**
	 * Reset to 0 on every checkGpsData call.
	 */
	public int latAndLongSearchCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawable_menu);

		// Get a reference to the activity
		activity = this;
		context = this;

		// Load the titles of the drawer items
		navigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);

		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Asks for updates at most every 1000 ms or 10 m. The registration also makes
		// onProviderEnabled fire when the user turns GPS on in the settings screen.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The GPS registration made in onCreate lasts only as long as the screen.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		// Example: the user taps row 5 with GPS off, then taps Yes, so the flag is true and
		// settings opens. Turning GPS on lands here, closes the dialog and opens the
		// nearest-centers screen. Without the flag, GPS turned on for any other reason does
		// nothing.
		if (showGpsSetting) {
			showGpsSetting = false;
			dialog.dismiss();
			goToNearestCulturalPlaces();
		} else {
			showGpsSetting = false;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	/**
	 * Positions are drawer rows, and row n shows title n - 1. Position 0 and any value above 7
	 * match no case and do nothing.
	 */
	private void selectItem(int position) {

		// position 0 is the logo and opens nothing
		switch (position) {
		case 1:
			Intent homeIntent = new Intent(activity, HomePageActivity.class);
			// CLEAR_TOP finishes any activities above an existing copy of the target instead of
			// stacking a second one. Search and contact-us omit it, so each tap on them pushes a
			// new instance.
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
			// Row 5 opens nothing directly, because the GPS check decides between the dialog and
			// the nearest-centers screen.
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
		}
	}

	/**
	 * Gravity.RIGHT makes DrawerLayout treat the list as a drawer that slides from the right edge.
	 * The width comes from a dimension resource and the height fills the parent. drawerLayout must
	 * already be set, as onResume does before calling this. The list is added as the last child,
	 * which is where onResume looks for it.
	 */
	public ListView createDrawerList() {
		ListView listView = new ListView(context);
		LayoutParams params = new DrawerLayout.LayoutParams(Math.round(getResources().getDimension(R.dimen.drawable_menu_width)), LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		listView.setLayoutParams(params);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
		listView.setDivider(getResources().getDrawable(R.drawable.menu_devider));
		drawerLayout.addView(listView);
		return listView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		context = this;
		drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// On the first resume the last child is not a ListView, so the list is built. Later
		// resumes find it and skip the block, so listeners are not added twice.
		View v = drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);
		// only build the drawer list once; it is added as the last child of the layout
		if (v == null || !v.getClass().getName().equalsIgnoreCase("android.widget.ListView")) {

			drawerList = createDrawerList();

			// Eight rows: row 0 shows only the logo with an empty title, so each title sits one
			// position after its array index.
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
			// The layout must contain this action-bar icon, or findViewById returns null and
			// setOnClickListener throws. Tapping it toggles the drawer open or closed.
			ImageView imgActionbarMenu = (ImageView) findViewById(R.id.img_actionbar_drawer_menu_icon);
			imgActionbarMenu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					if (drawerLayout.isDrawerOpen(drawerList))
						drawerLayout.closeDrawer(drawerList);
					else
						drawerLayout.openDrawer(drawerList);
				}
			});
		}
	}

	public void checkGpsData() {
		latAndLongSearchCount = 0;

		// check if gps service is enabled or not if(gps){ gpsIsEnabled }else{ turn on dialog }
		LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// if not enabled, show a dialog offering to open the location settings
		if (!enabled) {
			// Kept in a field so the No button and onProviderEnabled can dismiss this same dialog.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.turn_on_gps_dialog);
			DpButton btnYes = (DpButton) dialog.findViewById(R.id.btn_yes);
			DpButton btnNo = (DpButton) dialog.findViewById(R.id.btn_no);

			btnYes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog stays open while settings is shown. It is closed in
					// onProviderEnabled once GPS is actually turned on.
					showGpsSetting = true;
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
			});

			btnNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showGpsSetting = false;
					dialog.dismiss();
				}
			});

			dialog.show();
		} else {
			goToNearestCulturalPlaces();
		}
	}

	/**
	 * Starts the nearest-centers screen with a plain intent. No location values are put into it.
	 */
	public void goToNearestCulturalPlaces() {
		// Get nearest cultural centers
		Intent intent = new Intent(context, NearestCulturalCentersActivity.class);
		startActivity(intent);

	}
}
