/*
 * Gives the whole process one SQLiteOpenHelper for the app's database file. getInstance creates it
 * lazily on the application context. onCreate builds the tables from DbConstants statements, and
 * onUpgrade replaces them.
 */
package com.example.thiyo.learningphysis.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared connection to the app database, holding the tables described in DbConstants.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "learning_physics.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file is
     * opened.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Kept statically for the life of the process. Holding the application context rather than an
     * activity stops a finished activity from being retained.
     */
    private static DbHelper sDbHelper;

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two threads calling at the same moment cannot each build a helper.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (sDbHelper == null) {
            sDbHelper = new DbHelper(context.getApplicationContext());
        }
        return sDbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this on the first database open when the file does not yet exist.
        db.execSQL(DbConstants.SQL_CREATE_FAVOURITE_LESSONS_ENTRIES);
        db.execSQL(DbConstants.SQL_CREATE_FAVOURITE_ENTRIES);
        db.execSQL(DbConstants.SQL_CREATE_NOTIFICATION_ENTRIES);
    }

    /**
     * Stored favourites and notifications are dropped with the old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbConstants.SQL_DELETE_FAVORITELESSON_ENRIES);
        db.execSQL(DbConstants.SQL_DELETE_FAVORITE_ENTRIES);
        db.execSQL(DbConstants.SQL_DELETE_NOTIFICATION_ENTRIES);
        // Recreates empty tables after the drops, so an upgraded install matches a fresh one.
        onCreate(db);
    }
}
