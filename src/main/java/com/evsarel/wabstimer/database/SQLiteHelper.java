/*
 * Stores sessions as JSON strings in one table with an integer id, and lists them in id order.
 * Each public method opens the database through SQLiteOpenHelper and closes the helper before
 * returning, so one helper instance can serve later calls.
 */
package com.evsarel.wabstimer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps one row per session, each session stored as its JSON string, in the order inserted. Each
 * call opens the database and closes it again.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wabstimer.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SESSION = "session";
    private static final String KEY_ID = "id";
    private static final String KEY_SESSION = "session_string";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column is filled automatically on insert, so callers supply only
        // the JSON.
        db.execSQL("CREATE TABLE " + TABLE_SESSION + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_SESSION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every stored session, and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSION);
        onCreate(db);
    }

    public ArrayList<String> getList() {
        ArrayList<String> sessionStringList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_SESSION, new String[]{KEY_SESSION}, null, null, null, null, KEY_ID);
        // An empty table yields an empty list, not null.
        while (cursor.moveToNext()) {
            sessionStringList.add(cursor.getString(0));
        }
        cursor.close();
        close();
        return sessionStringList;
    }

    public void insertSessionString(String sessionString) {
        ContentValues values = new ContentValues();
        values.put(KEY_SESSION, sessionString);
        getWritableDatabase().insert(TABLE_SESSION, null, values);
        close();
    }

    public void deleteAll() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE_SESSION, null, null);
        close();
    }
}
