/*
 * Reads the news_cats table, either as the first category, as all categories in NewsCatModel
 * objects, or as one category's icon found by id. Columns are read by position: 0 id, 1 name, 2
 * icon. Each method opens a new DatabaseHelper and closes it together with its cursor before
 * returning.
 */
package com.lorvetia.db;

import android.content.Context;
import android.database.Cursor;

import com.lorvetia.model.NewsCatModel;

import java.util.ArrayList;

import library.db.DatabaseHelper;

public class NewsCatDataSource extends DatabaseHelper {

    public DatabaseHelper db;
    public String tableName = "news_cats";
    public Context context;

    public NewsCatDataSource(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Returns whichever row comes first; an empty table makes the getInt below throw.
     */
    public NewsCatModel getContentData() {
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = db.findRow(this.tableName);
        cursor.moveToFirst();
        NewsCatModel newsCatModel = new NewsCatModel();
        newsCatModel.id = cursor.getInt(0);
        newsCatModel.name = cursor.getString(1);
        newsCatModel.icon = cursor.getString(2);

        cursor.close();
        db.close();
        return newsCatModel;
    }


    public ArrayList<NewsCatModel> getAllCats() {
        this.db = new DatabaseHelper(this.context);

        ArrayList<NewsCatModel> catList = new ArrayList<>();

        Cursor cursor = db.findRow(this.tableName);

        cursor.moveToFirst();

        // An empty table skips the loop and yields an empty list.
        while (!cursor.isAfterLast()) {
            NewsCatModel newsCat = new NewsCatModel();
            newsCat.id = cursor.getInt(0);
            newsCat.name = cursor.getString(1);
            newsCat.icon = cursor.getString(2);

            catList.add(newsCat);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return catList;
    }

    /**
     * Returns column 2 of the row with this id; an id with no row makes getString throw. The news
     * adapter calls this on every row bind, so it runs once per visible row as the list scrolls.
     */
    public String getNewsCatIcon(int id){
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = this.db.findRow(this.tableName,"id", String.valueOf(id));
        cursor.moveToFirst();
        String icon =   cursor.getString(2);

        cursor.close();
        this.db.close();

        return icon;
    }
}
