/*
 * Loads every row of the advertisings table into AdvertisingModel objects, sorted by ordering and
 * then by id, so ties in ordering come back in a fixed order. The method opens a new
 * DatabaseHelper, walks the cursor from first row to past the last, and closes the cursor and
 * helper before returning the list.
 */
package com.lorvetia.db;

import android.content.Context;
import android.database.Cursor;

import com.lorvetia.model.AdvertisingModel;

import java.util.ArrayList;

import library.db.DatabaseHelper;

public class AdvertisingsDataSource extends DatabaseHelper {
    public DatabaseHelper db;
    public String tableName = "advertisings";
    public Context context;

    public AdvertisingsDataSource(Context context) {
        super(context);
        this.context = context;
    }

    public ArrayList<AdvertisingModel> getAllAdvertisings() {
        this.db = new DatabaseHelper(this.context);
        ArrayList<AdvertisingModel> advertisingsList = new ArrayList();
        Cursor cursor = this.db.findRow(this.tableName, " ordering ASC , id ASC ");
        // On an empty table the cursor is already past the last row, so the loop is skipped and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AdvertisingModel advertisingModel = new AdvertisingModel(this.context);
            advertisingModel.id = cursor.getInt(0);
            advertisingModel.title = cursor.getString(1);
            advertisingModel.content = cursor.getString(2);
            advertisingModel.imageLink = cursor.getString(3);
            advertisingModel.imageBase = cursor.getString(4);
            // Column 5 is read as an int, so the model's ordering matches the numeric sort used in
            // the query.
            advertisingModel.ordering = cursor.getInt(5);
            advertisingsList.add(advertisingModel);
            cursor.moveToNext();
        }
        cursor.close();
        this.db.close();
        return advertisingsList;
    }
}
