/*
 * Shows the home screen's five tappable sections and sends each tap to its screen, and on creation
 * starts the notification and news background services unless a scan of running services already
 * finds them. It also registers this activity for GPS updates, which onDestroy removes. The
 * nearest-centres entry goes through checkGpsData, which opens NearestCulturalCentersActivity at
 * once when GPS is on and otherwise shows a dialog offering the location settings. The
 * showGpsSetting flag links that dialog's Yes button to onProviderEnabled, which closes the dialog
 * and continues to the nearest centres once the user turns GPS on.
 */
package com.lorvetia.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.lorvetia.R;
import com.lorvetia.service.NewsService;

import library.newVersion.NotificationService;
import library.view.BaseActivity;
import library.view.DpButton;

public class HomePageActivity extends BaseActivity implements OnClickListener, LocationListener {

	public LinearLayout layAboutTheOrganization, layNews, layArtisticAndCulturalCenters, layNearestCulturalCenters,
			layNotification;
	/**
	 * Set true only by the dialog's Yes button, so enabling GPS navigates only when the user
	 * arrived at the settings screen from that dialog.
	 */
	public boolean showGpsSetting = false;
	public Dialog dialog;
	/**
	 * Set during the running-service scan in onCreate, and also set once each service has been
	 * started.
	 */
	public boolean newVersionServiceRun = false, newsServiceRun = false;
	public double latitude = 0, longitude = 0;
	/**
	 * Reset to 0 by each checkGpsData call.
	 */
	public int latAndLongSearchCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);

		layAboutTheOrganization = (LinearLayout) findViewById(R.id.lay_define_organization_holder);
		layNews = (LinearLayout) findViewById(R.id.lay_news_holder);
		layArtisticAndCulturalCenters = (LinearLayout) findViewById(R.id.lay_cultural_centers_holder);
		layNearestCulturalCenters = (LinearLayout) findViewById(R.id.lay_nearest_cultural_centers_holder);
		layNotification = (LinearLayout) findViewById(R.id.lay_notifications_holder);

		layAboutTheOrganization.setOnClickListener(this);
		layNews.setOnClickListener(this);
		layArtisticAndCulturalCenters.setOnClickListener(this);
		layNearestCulturalCenters.setOnClickListener(this);
		layNotification.setOnClickListener(this);

		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Updates arrive at most every 1000 ms and after 10 metres of movement; the registration
		// is also what lets onProviderEnabled fire when the user switches GPS on.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, this);

		// A caller can pass EXIT=true to close this screen; finish() does not return early, so the
		// rest of onCreate still runs.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
		}

		// check if the notification and news services are running
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no cap on how many running services are returned, and matching is
		// by fully qualified class name.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (NotificationService.class.getName().equals(service.service.getClassName())) {
				newVersionServiceRun = true;
			}
			if (NewsService.class.getName().equals(service.service.getClassName())) {
				newsServiceRun = true;
			}

		}

		// Each service is started only when the scan did not find it running.
		if (!newVersionServiceRun) {
			newVersionServiceRun = true;
			Intent i = new Intent(context, NotificationService.class);
			startService(i);
		}
		if (!newsServiceRun) {
			newsServiceRun = true;
			Intent i = new Intent(context, NewsService.class);
			startService(i);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The GPS registration made in onCreate lasts only as long as the screen.
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		Intent intent;
		// Ids with no case here fall through and do nothing.
		switch (viewID) {
		case R.id.lay_define_organization_holder:
			intent = new Intent(context, DefineOrganizationActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_news_holder:
			intent = new Intent(context, NewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_cultural_centers_holder:
			intent = new Intent(context, CulturalCentersCatsActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_nearest_cultural_centers_holder:
			// The nearest-centres screen needs GPS, so this entry checks the provider first
			// instead of opening the screen directly.
			checkGpsData();
			break;
		case R.id.lay_notifications_holder:
			intent = new Intent(context, AdvertisingListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		// dialog is non-null here because showGpsSetting becomes true only through the Yes button
		// of the dialog created in checkGpsData.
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

	/**
	 * Decides between opening the nearest-centres screen now and asking the user to enable GPS
	 * first.
	 */
	public void checkGpsData() {
		latAndLongSearchCount = 0;
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.turn_on_gps_dialog);

			DpButton btnYes = (DpButton) dialog.findViewById(R.id.btn_yes);
			DpButton btnNo = (DpButton) dialog.findViewById(R.id.btn_no);

			btnYes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Set before leaving for the settings screen so that onProviderEnabled, fired
					// when GPS is switched on there, knows to continue.
					showGpsSetting = true;
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}

			});

			btnNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					showGpsSetting = false;
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			goToNearestCulturalPlaces();
		}
	}

	public void goToNearestCulturalPlaces() {
		Intent intent = new Intent(context, NearestCulturalCentersActivity.class);
		startActivity(intent);
	}
}
