/*
 * Reads and writes rows of the "news" table, turning each cursor row into a NewsModel by column
 * position 0 to 15. The readers return the newest rows, either all of them or filtered by cat_id
 * or by a text search. replaceNews updates or inserts a batch by id and then calls deleteOldNews
 * to trim the table. Each method except searchInNews builds its own DatabaseHelper from context,
 * stores it in the shared db field and closes it before returning, so overlapping calls on one
 * instance would share that field.
 */
package com.lorvetia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvetia.model.NewsModel;

import java.util.ArrayList;

import library.db.DatabaseHelper;

public class NewsDataSource extends DatabaseHelper {
	public Context context;
	public DatabaseHelper db;
	public String tableName = "news";
	/**
	 * Row cap: the list readers use it as their query limit, and deleteOldNews keeps this many
	 * rows.
	 */
	public int recordsLimit = 15;

	public NewsDataSource(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Maps the first row that findRow returns, so the table must hold at least one row; on an
	 * empty cursor the getters below have no row to read.
	 */
	public NewsModel getContentData() {
		db = new DatabaseHelper(this.context);
		Cursor cursor = db.findRow(tableName);
		cursor.moveToFirst();

		NewsModel model = new NewsModel(this.context);
		// Indexes 0 to 15 follow the table's column order, and only 0 and 1 are read as ints.
		// Adding or reordering a column shifts every field after it, and the same mapping is
		// repeated in each reader below.
		model.id = cursor.getInt(0);
		model.catId = cursor.getInt(1);
		model.title = cursor.getString(2);
		model.fullTitle = cursor.getString(3);
		model.shortContent = cursor.getString(4);
		model.content = cursor.getString(5);
		model.newsCode = cursor.getString(6);
		model.publishDate = cursor.getString(7);
		model.createdDate = cursor.getString(8);
		model.updatedDate = cursor.getString(9);
		model.visited = cursor.getString(10);
		model.keywords = cursor.getString(11);
		model.imageLink = cursor.getString(12);
		model.timestamp = cursor.getString(13);
		model.imageBase = cursor.getString(14);
		model.ordering = cursor.getString(15);
		cursor.close();
		db.close();

		return model;
	}

	public ArrayList<NewsModel> getAllNews() {
		db = new DatabaseHelper(this.context);
		ArrayList<NewsModel> list = new ArrayList<NewsModel>();
		// Newest timestamp first, with id breaking ties, and at most recordsLimit rows (15).
		String order = " timestamp DESC , id DESC ";
		Cursor cursor = db.findRow(tableName, order, recordsLimit);
		cursor.moveToFirst();

		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		while (!cursor.isAfterLast()) {
			NewsModel model = new NewsModel(this.context);

			model.id = cursor.getInt(0);
			model.catId = cursor.getInt(1);
			model.title = cursor.getString(2);
			model.fullTitle = cursor.getString(3);
			model.shortContent = cursor.getString(4);
			model.content = cursor.getString(5);
			model.newsCode = cursor.getString(6);
			model.publishDate = cursor.getString(7);
			model.createdDate = cursor.getString(8);
			model.updatedDate = cursor.getString(9);
			model.visited = cursor.getString(10);
			model.keywords = cursor.getString(11);
			model.imageLink = cursor.getString(12);
			model.timestamp = cursor.getString(13);
			model.imageBase = cursor.getString(14);
			model.ordering = cursor.getString(15);

			list.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		db.close();

		return list;
	}

	public ArrayList<NewsModel> getAllNewsWithCatId(int catId) {
		db = new DatabaseHelper(this.context);
		ArrayList<NewsModel> list = new ArrayList<NewsModel>();
		// Unlike getAllNews, this ranks by id first, so timestamp only orders rows that share an
		// id.
		String order = " id DESC , timestamp DESC ";
		// Keeps only rows whose cat_id equals catId, capped at recordsLimit.
		Cursor cursor = db.findRow(tableName, "cat_id", catId, order,
				recordsLimit);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			NewsModel model = new NewsModel(this.context);

			model.id = cursor.getInt(0);
			model.catId = cursor.getInt(1);
			model.title = cursor.getString(2);
			model.fullTitle = cursor.getString(3);
			model.shortContent = cursor.getString(4);
			model.content = cursor.getString(5);
			model.newsCode = cursor.getString(6);
			model.publishDate = cursor.getString(7);
			model.createdDate = cursor.getString(8);
			model.updatedDate = cursor.getString(9);
			model.visited = cursor.getString(10);
			model.keywords = cursor.getString(11);
			model.imageLink = cursor.getString(12);
			model.timestamp = cursor.getString(13);
			model.imageBase = cursor.getString(14);
			model.ordering = cursor.getString(15);

			list.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		db.close();

		return list;
	}

	/**
	 * Each item is looked up by id: a match is updated and anything else is inserted. An empty
	 * list writes nothing but still trims the table.
	 */
	public void replaceNews(ArrayList<NewsModel> newsList) {
		db = new DatabaseHelper(this.context);

		Cursor cursor = null;

		for (int i = 0; i < newsList.size(); i++) {
			NewsModel model = newsList.get(i);
			cursor = db
					.findRow(tableName, "id", String.valueOf(model.id));
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				// update exists
				db.updateRow(tableName,
						createContentValues(model.convertObjectToMap()),
						" id =? ", new String[] { String.valueOf(model.id) });
			} else {
				// insert, not stored yet
				db.insertRow(createContentValues(model.convertObjectToMap()),
						tableName);
			}
			cursor.close();
		}
		// Closed before deleteOldNews because that method assigns a new helper to the shared db
		// field, which would then hide this one.
		db.close();

		deleteOldNews(newsList);
	}

	/**
	 * Ranks by id rather than by timestamp, so the rows it keeps can differ from the ones
	 * getAllNews shows first.
	 */
	public void deleteOldNews(ArrayList<NewsModel> newsList) {
		db = new DatabaseHelper(this.context);

		String order = " id DESC , timestamp DESC ";
		Cursor cursor = db
				.findRow(tableName, order);
		// Pruning happens only when more than recordsLimit rows exist. Rows are walked highest id
		// first, so the lowest ids are the ones removed.
		if (cursor.getCount() > recordsLimit) {
			// Example: with 20 rows, positions 15 to 19 (the five lowest ids) are deleted; with
			// exactly 15 rows this block is skipped.
			cursor.moveToPosition(recordsLimit);

			while (!cursor.isAfterLast()) {
				db.deleteRow(tableName, " id = " + cursor.getString(0), new String[] {});
				cursor.moveToNext();
			}
		}
		cursor.close();

		db.close();
	}
	
	/**
	 * Reads through the inherited readable database, not a new helper; the local db hides the
	 * field of the same name.
	 */
	public ArrayList<NewsModel> searchInNews(String searchedValue) {
		SQLiteDatabase db = this.getReadableDatabase();

		// Wraps the term so it matches anywhere: "art" becomes "%art%" and is bound to all seven ?
		// placeholders, so the two counts must stay equal. An empty term gives "%%", which matches
		// any row with at least one of the seven columns non-null. A null term becomes the text
		// "%null%".
		String like = "%" + searchedValue + "%";
		String query = "SELECT * from " + tableName + " WHERE title" + " LIKE ? OR full_title LIKE ? OR short_content LIKE ?"
						+ " OR content LIKE ? OR news_code LIKE ? OR publish_date LIKE ?"
										+ " OR keywords LIKE ? ORDER BY id DESC , timestamp DESC ";
		Cursor c = db.rawQuery(query, new String[] { like, like, like, like, like, like, like });

		c.moveToFirst();

		ArrayList<NewsModel> list = new ArrayList<NewsModel>();
		while (!c.isAfterLast()) {
			NewsModel model = new NewsModel(this.context);
			model.id = c.getInt(0);
			model.catId = c.getInt(1);
			model.title = c.getString(2);
			model.fullTitle = c.getString(3);
			model.shortContent = c.getString(4);
			model.content = c.getString(5);
			model.newsCode = c.getString(6);
			model.publishDate = c.getString(7);
			model.createdDate = c.getString(8);
			model.updatedDate = c.getString(9);
			model.visited = c.getString(10);
			model.keywords = c.getString(11);
			model.imageLink = c.getString(12);
			model.timestamp = c.getString(13);
			model.imageBase = c.getString(14);
			model.ordering = c.getString(15);

			list.add(model);
			c.moveToNext();
		}
		c.close();
		db.close();

		return list;
	}
}
