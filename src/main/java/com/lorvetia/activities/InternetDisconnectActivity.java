/*
 * Shown when the network is unavailable: the try-again button checks the active network and closes
 * this screen when it is connected or connecting, and otherwise shows a toast. The back key sends
 * the user to the device's home screen instead of going back.
 */
package com.lorvetia.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvetia.R;

import library.view.BaseActivity;

public class InternetDisconnectActivity extends BaseActivity{
	public LinearLayout layTryAgain, layMainMenu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet_disconnect);
		
		layTryAgain = (LinearLayout)findViewById(R.id.lay_try_again);
		layTryAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectivityManager connectivityManager = (ConnectivityManager) InternetDisconnectActivity.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

				// A null NetworkInfo means there is no active network, which is treated the same
				// as disconnected.
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					finish();
				} else {
					Toast.makeText(InternetDisconnectActivity.this, getResources().getString(R.string.internet_connection_is_not_available),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		layMainMenu = (LinearLayout)findViewById(R.id.ly_maim_menu);
		layMainMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	
	 /**
	  * Returning true for every keyCode consumes all key presses, not just back; only back
	  * additionally launches the home screen.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {

	        if (keyCode == KeyEvent.KEYCODE_BACK ) {           
	                Intent i = new Intent( Intent.ACTION_MAIN);
	                i.addCategory( Intent.CATEGORY_HOME );
	                i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
	                startActivity(i);
	        }
	        //disable back key functionality
	        return true; 
	    }
}
