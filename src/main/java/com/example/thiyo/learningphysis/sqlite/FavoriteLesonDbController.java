/*
 * Wraps the "favlesson" table: it stores a lesson's post id, path and structure, lists the rows
 * newest first as FavLessModel objects, and deletes them by post id or all at once. The database
 * handle comes from the shared DbHelper singleton in write mode.
 */
package com.example.thiyo.learningphysis.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.thiyo.learningphysis.Model.FavLessModel;

import java.util.ArrayList;

public class FavoriteLesonDbController {

    private SQLiteDatabase db;

    public FavoriteLesonDbController(Context context) {
        // Gets the database helper singleton instance
        DbHelper mDbHelper = DbHelper.getInstance(context);
        // Gets the data repository in write mode
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id cast to int, or -1 on failure. Nothing stops the same post id from
     * being inserted more than once.
     */
    public int insertData(String post_id, String path_structure, String structure) {

        final ContentValues values = new ContentValues();
        values.put(DbConstants.POST_ID, post_id);
        values.put(DbConstants.POST_PATH, path_structure);
        values.put(DbConstants.POST_STRUCTURE, structure);
        return (int) db.insert(DbConstants.FAVORITE_LESS_TABLE_NAME, DbConstants.COLUMN_NAME_NULLABLE, values);
    }

    public ArrayList<FavLessModel> getAllData() {
        String[] projection = {
                DbConstants._ID,
                DbConstants.POST_ID,
                DbConstants.POST_PATH,
                DbConstants.POST_STRUCTURE
        };
        // Descending _ID order puts the most recently added lessons first.
        String sortOrder = DbConstants._ID + " DESC";

        //get all data
        final Cursor cursor = db.query(DbConstants.FAVORITE_LESS_TABLE_NAME, projection,
                null,null,null,null,sortOrder);
        return fetchData(cursor);
    }

    /**
     * Builds one FavLessModel per row and closes the cursor. The result is empty, not null, when
     * the cursor is null or has no rows.
     */
    private ArrayList<FavLessModel> fetchData(Cursor cursor) {
        ArrayList<FavLessModel> mList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(DbConstants._ID));
                    String post_id = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_PATH));
                    String structure = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_STRUCTURE));


                    FavLessModel model = new FavLessModel(id,post_id,path,structure);
                    mList.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return  mList;
    }

    /**
     * Deletes every row whose post_id equals the argument, so duplicate entries for one post are
     * removed together.
     */
    public void deleteEachFav(String post_id) {
        String selection = DbConstants.POST_ID + "=?";
        String[] selectionArgs = { post_id };
        db.delete(DbConstants.FAVORITE_LESS_TABLE_NAME, selection,selectionArgs);
    }

    /**
     * Clears the lesson table completely.
     */
    public void deleteAllFav() {
        db.delete(DbConstants.FAVORITE_LESS_TABLE_NAME,null,null);
    }

}
