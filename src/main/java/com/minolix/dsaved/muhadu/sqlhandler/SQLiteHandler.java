/*
 * Keeps at most one user in the user table of the muhadu database, because addUser clears the
 * table before inserting. COLUMNS fixes the column order used both to build addUser's row from its
 * arguments and to read getUserDetails' map from the cursor, so it must stay aligned with the
 * CREATE TABLE statement. Each method opens the database, runs one statement and closes it.
 */
package com.minolix.dsaved.muhadu.sqlhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Keeps the signed-in user in one table row.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop the table, so the stored user is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "muhadu";
    private static final String TABLE_USER = "user";
    private static final String[] COLUMNS = {"uid", "fname", "lname", "email", "password", "image", "age"};

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite fills the id column itself, and addUser's delete keeps the UNIQUE uid from
        // clashing with an earlier row.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY, uid TEXT UNIQUE, fname TEXT, "
                + "lname TEXT, email TEXT, password TEXT, image TEXT, age TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Stores the user who signed in, in place of any earlier one.
     */
    public void addUser(String uid, String fname, String lname, String email, String password,
                        String image, String age) {
        // values must list the arguments in COLUMNS order, because index i of both arrays names
        // and fills one column.
        String[] values = {uid, fname, lname, email, password, image, age};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before the insert leaves only the newest user for getUserDetails, which reads
        // just the first row.
        db.delete(TABLE_USER, null, null);
        db.insert(TABLE_USER, null, row);
        db.close();
    }

    /**
     * Keys uid, fname, lname, email, password, image and age; empty when no user is stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, COLUMNS, null, null, null, null, null);
        // With no stored user moveToFirst is false and the map stays empty. getString(i) matches
        // COLUMNS[i] because the query projects COLUMNS in that order.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < COLUMNS.length; i++) {
                user.put(COLUMNS[i], cursor.getString(i));
            }
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * Sets one column of the stored user whose uid is id.
     */
    public void updateUser(String id, String value, String column) {
        ContentValues row = new ContentValues();
        row.put(column, value);
        SQLiteDatabase db = getWritableDatabase();
        // Matching on uid means nothing changes when id differs from the stored user's uid.
        db.update(TABLE_USER, row, "uid = ?", new String[]{id});
        db.close();
    }
}
