/*
 * Reads and writes the one-row about_organization table, which holds the organization's
 * description and contact fields. Each method opens its own DatabaseHelper on the stored context,
 * does one operation and closes it. addAboutOrganization replaces the table contents with one row,
 * getAboutOrganizationData maps the first row into an AboutOrganizationModel by column position,
 * and setAboutOrganization updates the row whose id is 1.
 */
package com.lorvetia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvetia.model.AboutOrganizationModel;

import library.db.DatabaseHelper;

public class AboutOrganizationDataSource extends DatabaseHelper {
    /**
     * Set to a new helper at the start of each method and closed at its end.
     */
    public DatabaseHelper db;
    public String tableName = "about_organization";
    public Context context;

    public AboutOrganizationDataSource(Context context) {
        super(context);
        this.context = context;
    }

    public void addAboutOrganization(ContentValues cv) {
        this.db = new DatabaseHelper(this.context);
        // Deleting first keeps the table at one row, so getAboutOrganizationData's moveToFirst
        // reads the values just inserted.
        this.db.deleteAllRows(this.tableName);
        this.db.insertRow(cv, this.tableName);
        this.db.close();
    }

    public AboutOrganizationModel getAboutOrganizationData() {
        this.db = new DatabaseHelper(this.context);
        Cursor cursor = this.db.findRow(this.tableName);
        // Needs at least one row: on an empty table moveToFirst returns false and the getInt below
        // throws.
        cursor.moveToFirst();
        AboutOrganizationModel aboutOrganizationModel = new AboutOrganizationModel();
        // Columns are read by position 0 to 24, so adding or reordering table columns shifts every
        // field after the change.
        aboutOrganizationModel.id = cursor.getInt(0);
        aboutOrganizationModel.title = cursor.getString(1);
        aboutOrganizationModel.fullTitle = cursor.getString(2);
        aboutOrganizationModel.shortContent = cursor.getString(3);
        aboutOrganizationModel.content = cursor.getString(4);
        aboutOrganizationModel.createdDate = cursor.getString(5);
        aboutOrganizationModel.updatedDate = cursor.getString(6);
        aboutOrganizationModel.visited = cursor.getString(7);
        aboutOrganizationModel.keywords = cursor.getString(8);
        aboutOrganizationModel.address = cursor.getString(9);
        aboutOrganizationModel.ivr = cursor.getString(10);
        aboutOrganizationModel.smsSystem = cursor.getString(11);
        aboutOrganizationModel.publicRelationMainOffice = cursor.getString(12);
        aboutOrganizationModel.culturalAssistant = cursor.getString(13);
        aboutOrganizationModel.artAssistant = cursor.getString(14);
        aboutOrganizationModel.protectionMainOffice = cursor.getString(15);
        aboutOrganizationModel.insectionMainOffice = cursor.getString(16);
        aboutOrganizationModel.phoneHome = cursor.getString(17);
        aboutOrganizationModel.secretraintPhone = cursor.getString(18);
        aboutOrganizationModel.secretraintFax = cursor.getString(19);
        aboutOrganizationModel.postalCode = cursor.getString(20);
        aboutOrganizationModel.email = cursor.getString(21);
        aboutOrganizationModel.siteTechnicalSupport = cursor.getString(22);
        aboutOrganizationModel.latitude = cursor.getString(23);
        aboutOrganizationModel.longitude = cursor.getString(24);
        cursor.close();
        this.db.close();
        return aboutOrganizationModel;
    }

    public void setAboutOrganization(ContentValues cv) {
        this.db = new DatabaseHelper(this.context);
        // Only the row with id 1 is touched; if the stored row has another id, the update changes
        // nothing.
        this.db.updateRow(this.tableName, cv, "id = 1", new String[0]);
        this.db.close();
    }
}
