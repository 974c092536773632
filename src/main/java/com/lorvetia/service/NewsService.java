/*
 * Runs as a started, not bound, service that polls a server for counts of new news and notices and
 * posts a notification when either count is positive. onCreate schedules one TimerTask on a Timer
 * and also runs the same task once on a separate thread. Each run reads the last server time from
 * NotificationDataSource, requests the counts, stores the returned time for the next request and
 * picks which activity the notification opens. onDestroy cancels the timer.
 */
package com.lorvetia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorvetia.R;
import com.lorvetia.activities.AdvertisingListActivity;
import com.lorvetia.activities.HomePageActivity;
import com.lorvetia.activities.NewsListActivity;
import com.lorvetia.db.NotificationDataSource;

import java.util.Timer;
import java.util.TimerTask;

import library.config.Config;
import library.newVersion.GetService;
import library.server.HttpConfig;

import org.json.JSONObject;

public class NewsService extends Service {

	private Timer timer;
	public Context context;
	/**
	 * Written by every poll run, so the timer thread and the start-up thread both use it.
	 */
	public JSONObject jObject;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getBaseContext();
		timer = new Timer("CollectorTimer");
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NewsService.this);
		// The interval is stored as a string, so a non-numeric value makes parseInt throw and
		// onCreate fail.
		String updateInterval = preferences.getString("updateInterVal", "60");
		// The period is the setting times 5000 ms, so the default "60" gives 300000 ms, five
		// minutes. The first poll runs at once on its own thread, off the main thread; the timer's
		// first run comes one period later instead of racing that poll.
		timer.schedule(updateTask, Integer.parseInt(updateInterval)*5000L, Integer.parseInt(updateInterval)*5000L);
		new Thread(updateTask, "CollectorTimer").start();
	}

	private TimerTask updateTask = new TimerTask() {
		public void run() {
			try {
				NotificationDataSource notificationData = new NotificationDataSource(getApplication());
				// Each poll starts from the time saved by the previous poll that got a valid
				// answer.
				String lastUpdate = notificationData.getNotificationLastUpdate();
				GetService client = new GetService(HttpConfig.HTTPHost+HttpConfig.newsNotification+"/current_time/"+lastUpdate);
				Log.d(Config.LOG_TAG,"news notif address: "+HttpConfig.HTTPHost+HttpConfig.newsNotification+"/current_time/"+lastUpdate);
				try {
					// A failed request is only logged. The code below still reads the response,
					// and any exception that follows lands in the outer catch.
					client.Execute();
				} catch (Exception e) {
					Log.e(Config.LOG_TAG, e.toString());
					e.printStackTrace();
				}
				Log.d(Config.LOG_TAG, "news notif res: "+client.getResponse());
				String response = client.getResponse().toString();
				// Cleared first, so a response that fails to parse leaves jObject null instead of
				// holding the previous run's object.
				jObject = null;
				jObject = new JSONObject(response);
				// Checks the raw text, not the parsed keys; without current_time nothing is stored
				// and no notification is built.
				if(response.contains("current_time")){
					String datetime = jObject.getString("current_time");
					NotificationDataSource notData = new NotificationDataSource(getApplication());
					// Saved before the counts are handled, so the next poll sends this time even
					// if building the notification fails below.
					notData.addNotificationLastUpdate(datetime);
					
					String newsCount = jObject.getString("news_count");
					String advertisingCount = jObject.getString("notice_count");
					if((Integer.parseInt(newsCount)>0) || (Integer.parseInt(advertisingCount)>0)) {
						Intent intent;
						String message="";
						// If both counts are positive, for example 2 news and 1 notice, the
						// notification opens the home page with a combined message. If there are
						// only news items it opens the news list with update set to true, and if
						// there are only notices it opens the notice list.
						if((Integer.parseInt(newsCount)>0) && (Integer.parseInt(advertisingCount)>0)){
							intent = new Intent(context, HomePageActivity.class);
							message = newsCount + "خبر جدید"+" , "+advertisingCount + " اعلان جدید ";
						}else if((Integer.parseInt(newsCount)>0) && (Integer.parseInt(advertisingCount)==0)){
							intent = new Intent(context, NewsListActivity.class);
							intent.putExtra("update", true);
							message = newsCount + "خبر جدید";
						}else if((Integer.parseInt(newsCount)==0) && (Integer.parseInt(advertisingCount)>0)){
							intent = new Intent(context, AdvertisingListActivity.class);
							message = advertisingCount + " اعلان جدید ";
						}else{
							intent = new Intent(context, AdvertisingListActivity.class);
						}
						BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
						Notification notif = new Notification.Builder(context)
								.setContentTitle(getResources().getString(R.string.new_version_notification_title) + " " + getResources().getString(R.string.app_name))
								.setContentText(message)
								.setSmallIcon(R.drawable.notification_icon).build();						
			
						// Tapping dismisses the notification.
						notif.flags |= Notification.FLAG_AUTO_CANCEL;
	
						// FLAG_ONE_SHOT lets the pending intent fire only once. Request code and
						// notification id are both the fixed 3000, so each new notification
						// replaces the previous one.
						PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 3000, intent, PendingIntent.FLAG_ONE_SHOT);
						// The builder above sets no content intent, so it is attached here.
						notif.contentIntent = contentIntent;
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);						
						mNotificationManager.notify(3000, notif);						
					}
				} 
			} catch (Exception e) {
				// Every exception is caught here so none escapes run(), which would end the
				// Timer's thread and stop later polls.
				e.printStackTrace();
			}
		}
	};

	public void onDestroy() {
		super.onDestroy();
		// Stops future timer runs. A run already in progress is not interrupted, and the one
		// started on a separate thread in onCreate is not affected.
		timer.cancel();
		timer = null;
	}
}
