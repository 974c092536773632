/*
 * Maps rows of the cultural_center table to CulturalCenterModel objects and keeps the table in
 * step with lists passed in from callers. Every reader copies columns 0 to 18 by position, so all
 * of them depend on the same column order. Reads can filter by category, by category and region,
 * or by a LIKE search over text columns. Writes insert or update each model by id, and the
 * overload that takes catId then deletes that category's rows whose ids were not in the list. Most
 * methods open a DatabaseHelper of their own, while the region and search queries use this
 * instance's getReadableDatabase.
 */
package com.lorvetia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvetia.model.CulturalCenterModel;

import java.util.ArrayList;

import library.config.Config;
import library.db.DatabaseHelper;

public class CulturalCenterDataSource extends DatabaseHelper {


    /**
     * Set to a new helper at the start of each method that uses it.
     */
    public DatabaseHelper db;
    public String tableName = "cultural_center";
    public Context context;


    public CulturalCenterDataSource(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Returns only the first row in findRow's order; an empty table makes the getInt below throw.
     */
    public CulturalCenterModel getContentData() {
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = db.findRow(this.tableName);
        cursor.moveToFirst();
        CulturalCenterModel culturalCenterModel = new CulturalCenterModel();
        // Column positions here (0 id, 1 cat_id, 4 region, 18 order) are repeated in all five
        // readers of this class, so a schema change must update each copy.
        culturalCenterModel.id = cursor.getInt(0);
        culturalCenterModel.catId = cursor.getInt(1);
        culturalCenterModel.name = cursor.getString(2);
        culturalCenterModel.workTime = cursor.getString(3);
        culturalCenterModel.region = cursor.getString(4);
        culturalCenterModel.address = cursor.getString(5);
        culturalCenterModel.phone = cursor.getString(6);
        culturalCenterModel.website = cursor.getString(7);
        culturalCenterModel.email = cursor.getString(8);
        culturalCenterModel.latitude = cursor.getString(9);
        culturalCenterModel.longitude = cursor.getString(10);
        culturalCenterModel.createdDate = cursor.getString(11);
        culturalCenterModel.updatedDate = cursor.getString(12);
        culturalCenterModel.visited = cursor.getString(13);
        culturalCenterModel.keywords = cursor.getString(14);
        culturalCenterModel.image = cursor.getString(15);
        culturalCenterModel.timestamp = cursor.getString(16);
        culturalCenterModel.degree = cursor.getString(17);
        culturalCenterModel.order = cursor.getString(18);


        cursor.close();
        db.close();
        return culturalCenterModel;
    }

    public ArrayList<CulturalCenterModel> getAllCulturalCenters() {

        this.db = new DatabaseHelper(this.context);

        ArrayList<CulturalCenterModel> culturalCenterModel = new ArrayList<>();

        Cursor cursor = db.findRow(this.tableName);


        cursor.moveToFirst();

        // On an empty result the cursor starts past the last row and an empty list is returned.
        while (!cursor.isAfterLast()) {
            CulturalCenterModel object = new CulturalCenterModel();
            object.id = cursor.getInt(0);
            object.catId = cursor.getInt(1);
            object.name = cursor.getString(2);
            object.workTime = cursor.getString(3);
            object.region = cursor.getString(4);
            object.address = cursor.getString(5);
            object.phone = cursor.getString(6);
            object.website = cursor.getString(7);
            object.email = cursor.getString(8);
            object.latitude = cursor.getString(9);
            object.longitude = cursor.getString(10);
            object.createdDate = cursor.getString(11);
            object.updatedDate = cursor.getString(12);
            object.visited = cursor.getString(13);
            object.keywords = cursor.getString(14);
            object.image = cursor.getString(15);
            object.timestamp = cursor.getString(16);
            object.degree = cursor.getString(17);
            object.order = cursor.getString(18);

            culturalCenterModel.add(object);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return culturalCenterModel;
    }


    public ArrayList<CulturalCenterModel> getAllCulturalCentersWithCatId(int catId) {
        this.db = new DatabaseHelper(this.context);

        ArrayList<CulturalCenterModel> culturalCenterModel = new ArrayList<>();

        // Rows without an ordering value go last
        Cursor cursor
                = this.db.findRow(this.tableName, "cat_id", String.valueOf(catId), "CASE WHEN ordering IS NULL THEN 1 ELSE 0 END, ordering ASC");

        // Example of the sort: within one category, orderings 2, null and 1 come back as 1, 2,
        // null; rows that all have null ordering have no set order among themselves.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            CulturalCenterModel object = new CulturalCenterModel();
            object.id = cursor.getInt(0);
            object.catId = cursor.getInt(1);
            object.name = cursor.getString(2);
            object.workTime = cursor.getString(3);
            object.region = cursor.getString(4);
            object.address = cursor.getString(5);
            object.phone = cursor.getString(6);
            object.website = cursor.getString(7);
            object.email = cursor.getString(8);
            object.latitude = cursor.getString(9);
            object.longitude = cursor.getString(10);
            object.createdDate = cursor.getString(11);
            object.updatedDate = cursor.getString(12);
            object.visited = cursor.getString(13);
            object.keywords = cursor.getString(14);
            object.image = cursor.getString(15);
            object.timestamp = cursor.getString(16);
            object.degree = cursor.getString(17);
            object.order = cursor.getString(18);

            culturalCenterModel.add(object);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return culturalCenterModel;


    }


    /**
     * Collects the region string, column 4, from each row of category 2 that findRow returns, in
     * the order findRow gives.
     */
    public ArrayList<String> getAllLibraryRegions() {
        this.db = new DatabaseHelper(this.context);

        ArrayList<String> regions = new ArrayList<>();

        Cursor cursor = this.findRow(this.tableName, "cat_id", "2", "region", "region");

        cursor.moveToFirst();

        String region = "";
        while (!cursor.isAfterLast()) {
            region = cursor.getString(4);
            regions.add(region);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return regions;
    }

    /**
     * catId and region are bound as ? arguments, so quotes in a region are matched as plain text;
     * region must not be null, because rawQuery rejects a null bind value.
     */
    public ArrayList<CulturalCenterModel> getAllCulturalCentersWithCatIdAndRegion(int catId, String region) {
        this.db = new DatabaseHelper(this.context);

        ArrayList<CulturalCenterModel> culturalCenterModel = new ArrayList<>();

        // Queries through this instance's own readable database, which is closed at the end.
        SQLiteDatabase myDataBase = this.getReadableDatabase();
        Cursor cursor
                = myDataBase.rawQuery("SELECT * FROM " + this.tableName + " WHERE  cat_id = ? AND region = ?",
                new String[]{String.valueOf(catId), region});

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            CulturalCenterModel object = new CulturalCenterModel();
            object.id = cursor.getInt(0);
            object.catId = cursor.getInt(1);
            object.name = cursor.getString(2);
            object.workTime = cursor.getString(3);
            object.region = cursor.getString(4);
            object.address = cursor.getString(5);
            object.phone = cursor.getString(6);
            object.website = cursor.getString(7);
            object.email = cursor.getString(8);
            object.latitude = cursor.getString(9);
            object.longitude = cursor.getString(10);
            object.createdDate = cursor.getString(11);
            object.updatedDate = cursor.getString(12);
            object.visited = cursor.getString(13);
            object.keywords = cursor.getString(14);
            object.image = cursor.getString(15);
            object.timestamp = cursor.getString(16);
            object.degree = cursor.getString(17);
            object.order = cursor.getString(18);

            culturalCenterModel.add(object);
            cursor.moveToNext();
        }
        cursor.close();
        myDataBase.close();

        return culturalCenterModel;
    }


    /**
     * Inserts or updates each model by id, then removes the category's rows that are not in the
     * list. Example: category 4 holds ids 1, 2 and 3, and the list has ids 2 and 5; row 2 is
     * updated, 5 is inserted, and 1 and 3 are deleted.
     */
    public void replaceCulturalCenters(ArrayList<CulturalCenterModel> culturalCenterList, String catId) {
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = null;
        for (int i = 0; i < culturalCenterList.size(); i++) {
            CulturalCenterModel currentCulturalCenter = culturalCenterList.get(i);

            // One id lookup per model decides between update and insert.
            cursor = this.db.findRow(this.tableName, "id", String.valueOf(currentCulturalCenter.id));
            cursor.moveToFirst();

            // Any matching row counts as existing, and its columns are overwritten from
            // convertObjectToMap through createContentValues.
            if (cursor.getCount() > 0) {
                Log.d(Config.LOG_TAG, "exist " + currentCulturalCenter.name);
                this.db.updateRow(this.tableName, createContentValues(currentCulturalCenter.convertObjectToMap()),
                        " id =? ", new String[]{String.valueOf(currentCulturalCenter.id)});
            } else {
                this.db.insertRow(createContentValues(currentCulturalCenter.convertObjectToMap()), this.tableName);
            }
            cursor.close();
        }
        this.db.close();

        // Runs after the helper is closed, and opens one of its own.
        deleteOldCulturalCenters(culturalCenterList, catId);
    }

    /**
     * Same insert-or-update as the catId overload, but nothing is deleted, so rows missing from
     * the list stay in the table.
     */
    public void replaceCulturalCenters(ArrayList<CulturalCenterModel> culturalCenterList) {
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = null;
        for (int i = 0; i < culturalCenterList.size(); i++) {
            CulturalCenterModel currentCulturalCenter = culturalCenterList.get(i);

            cursor = this.db.findRow(this.tableName, "id", String.valueOf(currentCulturalCenter.id));
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                Log.d(Config.LOG_TAG, "exist " + currentCulturalCenter.name);
                this.db.updateRow(this.tableName, createContentValues(currentCulturalCenter.convertObjectToMap()),
                        " id =? ", new String[]{String.valueOf(currentCulturalCenter.id)});
            } else {
                this.db.insertRow(createContentValues(currentCulturalCenter.convertObjectToMap()), this.tableName);
            }
            cursor.close();
        }
        this.db.close();

    }

    /**
     * Deletes rows of category catId whose id is not in the list; catId is put into the SQL as
     * given, so it must be a number literal.
     */
    public void deleteOldCulturalCenters(ArrayList<CulturalCenterModel> culturalCenterList, String catId) {
        String ids = "";
        for (int i = 0; i < culturalCenterList.size(); i++) {
            // Joins the ids with commas and no trailing comma, so ids 2 and 5 give "2,5".
            if (i != culturalCenterList.size() - 1)
                ids += String.valueOf(culturalCenterList.get(i).id) + ",";
            else
                ids += String.valueOf(culturalCenterList.get(i).id);
        }


        this.db = new DatabaseHelper(this.context);
        this.db.deleteRow(this.tableName, " " + "id" + " NOT IN " + "(" + ids + ")" + " AND cat_id = " + catId, new String[0]);

        this.db.close();
    }


    /**
     * Surrounds the value with % so it matches anywhere inside any of the seven columns; the same
     * pattern is bound to each ?, results come sorted by cat_id, and % or _ typed by the user act
     * as wildcards.
     */
    public ArrayList<CulturalCenterModel> searchInCulturalCenters(String searchedValue) {
        SQLiteDatabase myDataBase = this.getReadableDatabase();
        String pattern = "%" + searchedValue + "%";
        Cursor cursor
                = myDataBase.rawQuery("SELECT * from " + this.tableName
                + " WHERE " + "name" + " LIKE ?"
                + " OR " + "work_time" + " LIKE ?"
                + " OR " + "address" + " LIKE ?"
                + " OR " + "phone" + " LIKE ?"
                + " OR " + "website" + " LIKE ?"
                + " OR " + "email" + " LIKE ?"
                + " OR " + "keywords" + " LIKE ?"
                + " ORDER BY cat_id ",
                new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern});
        cursor.moveToFirst();

        ArrayList<CulturalCenterModel> culturalCenterList = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            CulturalCenterModel object = new CulturalCenterModel();
            object.id = cursor.getInt(0);
            object.catId = cursor.getInt(1);
            object.name = cursor.getString(2);
            object.workTime = cursor.getString(3);
            object.region = cursor.getString(4);
            object.address = cursor.getString(5);
            object.phone = cursor.getString(6);
            object.website = cursor.getString(7);
            object.email = cursor.getString(8);
            object.latitude = cursor.getString(9);
            object.longitude = cursor.getString(10);
            object.createdDate = cursor.getString(11);
            object.updatedDate = cursor.getString(12);
            object.visited = cursor.getString(13);
            object.keywords = cursor.getString(14);
            object.image = cursor.getString(15);
            object.timestamp = cursor.getString(16);
            object.degree = cursor.getString(17);
            object.order = cursor.getString(18);

            culturalCenterList.add(object);

            cursor.moveToNext();
        }
        cursor.close();
        // Closes this instance's readable database, not a separate helper.
        myDataBase.close();

        return culturalCenterList;
    }

}
