/*
 * Gives the data layer one SQLite database: the first open runs the bundled SQL script, and each
 * helper method opens the writable database and runs one query, insert, update or delete. Opening
 * is serialised through a lock shared by every instance in the process. Reads also go through the
 * writable handle. Each findRow returns an open Cursor that the caller must close.
 */
package library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Map;
import java.util.Scanner;

import library.config.Config;

/**
 * Opens Config.DB_NAME. On first use the schema and seed rows are created from
 * assets/database.sql, whose statements are separated by ";".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    // Every data source is its own helper; one lock for all of them keeps two first opens
    // from both running onCreate.
    private static final Object OPEN_LOCK = new Object();
    /**
     * Kept so that onCreate, which runs on the first open and not in the constructor, can reach
     * the app's assets.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, Config.DB_NAME, null, Config.DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The script is split at every ';'. Any statement in it must therefore hold no ';'
            // inside a string literal or a trigger body, or it is cut in two.
            Scanner scanner = new Scanner(context.getAssets().open("database.sql"), "UTF-8").useDelimiter(";");
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                // Pieces made only of whitespace are skipped, such as the text after the final
                // ';'. This way execSQL gets exactly one non-empty statement each time.
                if (statement.length() > 0)
                    db.execSQL(statement);
            }
            scanner.close();
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so the IOException is wrapped and
            // surfaces from the getWritableDatabase or getReadableDatabase call that triggered the
            // creation.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The lock is static, so two helper instances opening at once still run one after the
        // other.
        synchronized (OPEN_LOCK) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (OPEN_LOCK) {
            return super.getReadableDatabase();
        }
    }

    public Cursor findRow(String table) {
        return getWritableDatabase().query(table, null, null, null, null, null, null);
    }

    public Cursor findRow(String table, String order) {
        return getWritableDatabase().query(table, null, null, null, null, null, order);
    }

    public Cursor findRow(String table, String order, int limit) {
        // The limit goes in as the LIMIT clause text, so limit 5 becomes "5".
        return getWritableDatabase().query(table, null, null, null, null, null, order, String.valueOf(limit));
    }

    public Cursor findRow(String table, String column, String value) {
        return findRow(table, column, value, null, null);
    }

    public Cursor findRow(String table, String column, String value, String order) {
        return findRow(table, column, value, null, order);
    }

    public Cursor findRow(String table, String column, String value, String group, String order) {
        // Only value is bound as a "?" argument. column is pasted into the WHERE text, so it must
        // be a real column name chosen in code. group becomes GROUP BY.
        return getWritableDatabase().query(table, null, column + " = ?", new String[]{value}, group, null, order);
    }

    public Cursor findRow(String table, String column, int value, String order, int limit) {
        // The int is bound as its decimal text, for example 7 becomes "7".
        return getWritableDatabase().query(table, null, column + " = ?", new String[]{String.valueOf(value)},
                null, null, order, String.valueOf(limit));
    }

    public void insertRow(ContentValues cv, String table) {
        getWritableDatabase().insert(table, null, cv);
    }

    public void updateRow(String table, ContentValues cv, String where, String[] args) {
        getWritableDatabase().update(table, cv, where, args);
    }

    public void deleteRow(String table, String where, String[] args) {
        getWritableDatabase().delete(table, where, args);
    }

    public void deleteAllRows(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public static ContentValues createContentValues(Map<String, String> map) {
        ContentValues cv = new ContentValues();
        // Every entry is stored as a String. A null map value gives a NULL column, and an empty
        // map gives empty ContentValues.
        for (String key : map.keySet())
            cv.put(key, map.get(key));
        return cv;
    }
}
