/*
 * Background service that polls the server for the newest app version and posts a notification
 * when that version is newer than the installed version code. onCreate schedules updateTask on a
 * Timer at an interval read from preferences and also runs the task once straight away on its own
 * thread. onDestroy cancels the timer. Each run fetches the check-version address and parses the
 * JSON reply. When the server version is newer, it builds a notification whose tap opens
 * NewVersionDownloadActivity with the link and message as extras.
 */
package library.newVersion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.lorvetia.R;

import java.util.Timer;
import java.util.TimerTask;

import library.server.HttpConfig;

import org.json.JSONObject;

public class NotificationService extends Service {

	public JSONObject jObject;	
	public NotificationService()
    {
    }
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	 
	private Timer timer;
	

	public Context context;

	
	@Override
	public void onCreate()
	{
		super.onCreate();
		context = this.getBaseContext();
		timer = new Timer("CollectorTimer");
		
		// The preference holds minutes as text; "60" gives 60 × 60000 = 3,600,000 ms between
		// checks, and the first timed run waits one full interval.
		String updateInterval = PreferenceManager.getDefaultSharedPreferences(this).getString("updateInterVal", "60");
		timer.schedule(updateTask ,Integer.parseInt(updateInterval) *60000L, Integer.parseInt(updateInterval) *60000L);
		// Runs the task once now on a separate thread, since the timer's first run is one interval
		// away.
		new Thread(this.updateTask, "CollectorTimer").start();

		
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
		timer = null;

	}

	// Periodically asks the server for the latest version and notifies when it is newer than the installed one
	private TimerTask updateTask = new TimerTask()
	{


		@Override
		public void run() {

			try {			

				GetService client= new GetService(HttpConfig.HTTPHost+HttpConfig.checkVersionUrl);
				try {
					client.Execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

				String result= client.getResponse().toString();
				jObject=null;
				jObject = new JSONObject(result);

				// Bad JSON at parsing, a missing key or a non-numeric version throws into the
				// outer catch, and then no notification is posted.
				if(result.contains("version")) {
					String serverVersion = jObject.getString("version");
					String link = jObject.getString("link");
					
					PackageInfo pInfo = getPackageManager()
							.getPackageInfo(getPackageName(), 0);
					String versionCode = Integer.toString(pInfo.versionCode);

					// Compares as integers: a server "12" against installed code 11 notifies,
					// while "11" does not.
					if( Integer.parseInt(serverVersion) > Integer.parseInt(versionCode)){

						BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);


						Notification notif = new Notification.Builder(context)
								.setContentTitle(getResources().getString(R.string.new_version_notification_title) + " " + getResources().getString(R.string.app_name))
								.setContentText(getResources().getString(R.string.new_version_notification_text))
								.setSmallIcon(R.drawable.notification_icon)
								.build();
						String message = "";
						if (result.contains("message")) {
							message = jObject.getString("message");
						}

						Intent notificationIntent = new Intent(context, NewVersionDownloadActivity.class);
						notificationIntent.putExtra("link", link);
						notificationIntent.putExtra("message", message);

						notif.flags |= Notification.FLAG_AUTO_CANCEL;
						// With the fixed request code 3000 and FLAG_UPDATE_CURRENT, a later check
						// reuses this PendingIntent with the newest extras. Notify id 3000
						// replaces any earlier update notification instead of adding another.
						PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 3000,
								notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

						notif.contentIntent = contentIntent;



						NotificationManager mgr=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						mgr.notify(3000, notif);


					}
				}



			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
	};
	
	 
}
