/*
 * Reads the cultural_centers_cats table, either as a list of CulturalCenterCatModel objects for
 * every category or as the title of one category found by id. Each method opens its own
 * DatabaseHelper and closes it together with its cursor before returning.
 */
package com.lorvetia.db;

import android.content.Context;
import android.database.Cursor;

import com.lorvetia.model.CulturalCenterCatModel;

import java.util.ArrayList;

import library.db.DatabaseHelper;

public class CulturalCenterCatDataSource extends DatabaseHelper {
    public DatabaseHelper db;
    public String tableName = "cultural_centers_cats";
    public Context context;

    public CulturalCenterCatDataSource(Context context) {
        super(context);
        this.context = context;
    }

    public ArrayList<CulturalCenterCatModel> getAllCulturalCentersCats() {

        ArrayList<CulturalCenterCatModel> culturalCentersCatsList = new ArrayList<>();
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = this.db.findRow(this.tableName);
        cursor.moveToFirst();
        // An empty table skips the loop and yields an empty list.
        while (!cursor.isAfterLast()) {
            CulturalCenterCatModel object = new CulturalCenterCatModel();
            object.id = cursor.getInt(0);
            object.title = cursor.getString(1);
            object.icon = cursor.getString(2);

            culturalCentersCatsList.add(object);
            cursor.moveToNext();
        }
        cursor.close();
        this.db.close();

        return culturalCentersCatsList;
    }

    /**
     * Looks up the row by id and returns column 1, the title; an id with no row leaves the cursor
     * empty and getString throws.
     */
    public String getCulturalCenterName(int id) {

        this.db = new DatabaseHelper(this.context);
        Cursor cursor = this.db.findRow(this.tableName, "id", String.valueOf(id));
        cursor.moveToFirst();

        String title = cursor.getString(1);
        cursor.close();
        this.db.close();
        return title;
    }

}
