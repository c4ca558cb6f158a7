/*
 * Keeps stored push notifications in the notifications table. New rows are inserted as unread;
 * rows can be listed all at once or unread only, with newest first; single rows can have their
 * read flag changed by id, and the table can be emptied. Read state is stored as the text values
 * "read" and "unread" and converted to a boolean only in fetchData. The database handle comes from
 * the shared DbHelper singleton in write mode.
 */
package com.example.thiyo.learningphysis.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.thiyo.learningphysis.Model.NotificationDataModel;

import java.util.ArrayList;

public class NotificationDbController {

    /**
     * Only these two strings are written to the status column; fetchData treats any value other
     * than "read" as unread.
     */
    private static final String mREAD = "read";
    private static final String mUNREAD = "unread";
    private SQLiteDatabase mDb;

    public NotificationDbController(Context context) {
        // Gets the database helper singleton instance
        DbHelper mDbHelper = DbHelper.getInstance(context);
        // Gets the data repository in write mode
        mDb = mDbHelper.getWritableDatabase();
    }

    /**
     * The status column is always set to "unread" here, whatever the caller passes. Returns the
     * new row id cast to int, or -1 on failure.
     */
    public int insertData(String title,String message,String url,String path,String str,String postId,String mainPicture) {

        final ContentValues values = new ContentValues();
        values.put(DbConstants.COLUMN_NOTI_TITLE, title);
        values.put(DbConstants.COLUMN_NOTI_MESSAGE, message);
        values.put(DbConstants.COLUMN_NOTI_READ_STATUS,mUNREAD);
        values.put(DbConstants.COLUMN_NOTI_CONTENT_URL,url);
        values.put(DbConstants.COLUMN_NOTI_CONTENT_PATH,path);
        values.put(DbConstants.COLUMN_NOTI_CONTENT_STR,str);
        values.put(DbConstants.COLUMN_NOTI_CONTENT_POST_ID,postId);
        values.put(DbConstants.COLUMN_NOTI_MAIN_PICTURE,mainPicture);

        return (int) mDb.insert(DbConstants.NOTIFICATION_TABLE_NAME, DbConstants.COLUMN_NAME_NULLABLE, values);
    }

    /**
     * Lists every notification, read or unread, newest first.
     */
    public ArrayList<NotificationDataModel> getAllData() {
        final String[] projection = {
                DbConstants._ID,
                DbConstants.COLUMN_NOTI_TITLE,
                DbConstants.COLUMN_NOTI_MESSAGE,
                DbConstants.COLUMN_NOTI_READ_STATUS,
                DbConstants.COLUMN_NOTI_CONTENT_URL,
                DbConstants.COLUMN_NOTI_CONTENT_PATH,
                DbConstants.COLUMN_NOTI_CONTENT_STR,
                DbConstants.COLUMN_NOTI_CONTENT_POST_ID,
                DbConstants.COLUMN_NOTI_MAIN_PICTURE
        };
        final String sortOrder = DbConstants._ID + " DESC";

        //get all data
        final Cursor cursor = mDb.query(DbConstants.NOTIFICATION_TABLE_NAME, projection, null, null,
                null, null, sortOrder);

        return fetchData(cursor);
    }

    public ArrayList<NotificationDataModel> getUnreadData() {
        final String[] projection = {
                DbConstants._ID,
                DbConstants.COLUMN_NOTI_TITLE,
                DbConstants.COLUMN_NOTI_MESSAGE,
                DbConstants.COLUMN_NOTI_READ_STATUS,
                DbConstants.COLUMN_NOTI_CONTENT_URL,
                DbConstants.COLUMN_NOTI_CONTENT_PATH,
                DbConstants.COLUMN_NOTI_CONTENT_STR,
                DbConstants.COLUMN_NOTI_CONTENT_POST_ID,
                DbConstants.COLUMN_NOTI_MAIN_PICTURE
        };

        // select only unread
        final String selection = DbConstants.COLUMN_NOTI_READ_STATUS + "=?";
        // Binding "unread" as an argument keeps the value out of the SQL text; only rows whose
        // status is exactly "unread" match.
        final String [] selectionArgs = {mUNREAD};

        //sort descending
        final String sortOrder = DbConstants._ID + " DESC";

        //get unread data
        final Cursor cursor = mDb.query(DbConstants.NOTIFICATION_TABLE_NAME, projection, selection, selectionArgs,
                null, null, sortOrder);

        return fetchData(cursor);
    }

    /**
     * Converts each row into a NotificationDataModel and closes the cursor afterwards. A null
     * cursor or a cursor with no rows gives an empty list.
     */
    private ArrayList<NotificationDataModel> fetchData(Cursor cur) {
        final ArrayList<NotificationDataModel> mList = new ArrayList<>();
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    final int id = cur.getInt(cur.getColumnIndexOrThrow(DbConstants._ID));
                    final String title = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_TITLE));
                    final String message = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_MESSAGE));
                    final String readStatus = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_READ_STATUS));
                    final String url = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_CONTENT_URL));
                    final String path = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_CONTENT_PATH));
                    final String str = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_CONTENT_STR));
                    final String postId = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_CONTENT_POST_ID));
                    final String mainPicture = cur.getString(cur.getColumnIndexOrThrow(DbConstants.COLUMN_NOTI_MAIN_PICTURE));

                    // The model's flag is true when the row is NOT "read". For example, a new row
                    // stored as "unread" yields true.
                    boolean status = !readStatus.equals(mREAD);

                    final NotificationDataModel model = new NotificationDataModel(id,title,message,
                            status,url,path,str,postId,mainPicture);
                    mList.add(model);
                }
                while (cur.moveToNext());
            }

            cur.close();
        }
        return  mList;
    }

    /**
     * Here true writes "read", whereas fetchData reports a "read" row as false. For example,
     * updateStatus(5, true) makes row 5 come back with status false. An id that matches no row
     * updates nothing.
     */
    public void updateStatus(int id, boolean status) {

        String readStatus;
        if(status) {
            readStatus=mREAD;
        } else {
            readStatus=mUNREAD;
        }

        // New value for one column
        final ContentValues values = new ContentValues();
        values.put(DbConstants.COLUMN_NOTI_READ_STATUS, readStatus);

        // Which row to update, based on the id
        final String selection = DbConstants._ID + "=?";
        final String[] selectionArgs = { String.valueOf(id) };

        mDb.update(
                DbConstants.NOTIFICATION_TABLE_NAME,
                values,
                selection,
                selectionArgs
        );
    }

    /**
     * Removes all stored notifications; the ids of rows inserted later are not reset to start
     * again.
     */
    public void deleteAllNot() {
        mDb.delete(DbConstants.NOTIFICATION_TABLE_NAME,null,null);
    }

}
