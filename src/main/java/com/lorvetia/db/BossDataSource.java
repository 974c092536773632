/*
 * Reads and updates the one record in the boss table. getBossData maps the first row into a
 * BossModel by column position, with the stored base64 picture at index 6, and setBossData updates
 * the row with id 1. Each method opens and closes its own DatabaseHelper.
 */
package com.lorvetia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvetia.model.BossModel;

import library.db.DatabaseHelper;

public class BossDataSource extends DatabaseHelper {
    public DatabaseHelper db;
    public String tableName = "boss";
    public Context context;

    public BossDataSource(Context context) {
        super(context);
        this.context = context;
    }

    public BossModel getBossData() {
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = db.findRow(this.tableName);
        // Needs at least one row; on an empty table the getInt below throws.
        cursor.moveToFirst();
        BossModel bossModel = new BossModel();
        bossModel.id = cursor.getInt(0);
        bossModel.name = cursor.getString(1);
        bossModel.courseWork = cursor.getString(2);
        bossModel.content = cursor.getString(3);
        bossModel.pictureLink = cursor.getString(4);
        bossModel.oldBosses = cursor.getString(5);
        bossModel.pictureBase = cursor.getString(6);
        cursor.close();
        db.close();
        return bossModel;
    }

    public void setBossData(ContentValues cv ){
        this.db = new DatabaseHelper(this.context);
        // Rows with an id other than 1 are never updated here.
        db.updateRow(this.tableName , cv ,"id = 1", new String[0]);
        db.close();
    }
}
