/*
 * Wraps the "favorite" table: it inserts favourite posts, lists them newest first as FavoriteModel
 * objects, and deletes them by title or all at once. The constructor takes a writable database
 * from the DbHelper singleton and keeps it for the life of the object.
 */
package com.example.thiyo.learningphysis.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.thiyo.learningphysis.Model.FavoriteModel;

import java.util.ArrayList;

public class FavoriteDbController {

    private SQLiteDatabase db;

    public FavoriteDbController(Context context) {
        // Gets the database helper singleton instance
        DbHelper mDbHelper = DbHelper.getInstance(context);
        // Gets the data repository in write mode
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id cast to int, or -1 if the insert failed. The PDF URL column is not
     * set here, so rows added this way read back with a null pdf value.
     */
    public int insertData(String title, String details, String imageUrl, String postCategory) {

        final ContentValues values = new ContentValues();
        values.put(DbConstants.POST_TITLE, title);
        values.put(DbConstants.POST_DETAILS, details);
        values.put(DbConstants.POST_IMAGE_URL, imageUrl);
        values.put(DbConstants.POST_CATEGORY, postCategory);
        return (int) db.insert(DbConstants.FAVORITE_TABLE_NAME, DbConstants.COLUMN_NAME_NULLABLE, values);
    }

    public ArrayList<FavoriteModel> getAllData() {
        String[] projection = {
                DbConstants._ID,
                DbConstants.POST_TITLE,
                DbConstants.POST_DETAILS,
                DbConstants.POST_IMAGE_URL,
                DbConstants.POST_PDF_URL,
                DbConstants.POST_CATEGORY
        };
        // Sorting by _ID descending lists the most recently inserted favourites first.
        String sortOrder = DbConstants._ID + " DESC";

        //get all data
        final Cursor cursor = db.query(DbConstants.FAVORITE_TABLE_NAME, projection,
                null,null,null,null,sortOrder);
        return fetchData(cursor);
    }

    /**
     * Copies each cursor row into a FavoriteModel in cursor order, then closes the cursor. A null
     * or empty cursor gives an empty list, never null.
     */
    private ArrayList<FavoriteModel> fetchData(Cursor cursor) {
        ArrayList<FavoriteModel> mList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if a column is missing from the projection, so
                    // the projection in getAllData has to include all six columns.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(DbConstants._ID));
                    String postTitle = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_TITLE));
                    String postDetail = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_DETAILS));
                    String postImage = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_IMAGE_URL));
                    String pdf = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_PDF_URL));
                    String category = cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.POST_CATEGORY));


                    FavoriteModel model = new FavoriteModel(id,postTitle,postDetail,postImage,pdf,category);
                    mList.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return  mList;
    }

    /**
     * Matches on exact title through a bound argument, so every row with that title is removed,
     * including duplicates.
     */
    public void deleteEachFav(String fav_title) {
        String selection = DbConstants.POST_TITLE + "=?";
        String[] selectionArgs = { fav_title };
        db.delete(DbConstants.FAVORITE_TABLE_NAME, selection,selectionArgs);
    }

    /**
     * With a null where-clause, every row in the favourite table is removed.
     */
    public void deleteAllFav() {
        db.delete(DbConstants.FAVORITE_TABLE_NAME,null,null);
    }

}
