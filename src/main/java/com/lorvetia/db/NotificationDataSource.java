/*
 * Stores a single "last update" text in the "notification" table. The writer clears the table
 * before inserting, so the reader's first-row lookup finds the most recent value. The reader takes
 * column 0 of the first row, which needs at least one stored row.
 */
package com.lorvetia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import library.config.Config;
import library.db.DatabaseHelper;

public class NotificationDataSource extends DatabaseHelper {
	public Context context;
	public DatabaseHelper db;
	public String tableName = "notification";

	public NotificationDataSource(Context context) {
		super(context);
		this.context = context;
	}

	public String getNotificationLastUpdate() {
		db = new DatabaseHelper(this.context);
		Cursor cursor = db.findRow(tableName);
		cursor.moveToFirst();

		String lastUpdate = cursor.getString(0);
		Log.d(Config.LOG_TAG, "last update: " + lastUpdate);
		cursor.close();
		db.close();

		return lastUpdate;
	}

	public void addNotificationLastUpdate(String lastUpdate) {
		ContentValues cv = new ContentValues();
		cv.put("last_update", lastUpdate);

		db = new DatabaseHelper(this.context);
		// Clearing first keeps just one row, so getNotificationLastUpdate reads the value inserted
		// here.
		db.deleteAllRows(tableName);
		db.insertRow(cv, tableName);
		db.close();
	}
}
