/*
 * Holds the SQL schema as string constants: table and column names, plus the CREATE and DROP
 * statements for the favourite-lesson, favourite and notification tables. The three controller
 * classes use these names to build ContentValues, projections and selections, so a column renamed
 * here changes what they read and write.
 */
package com.example.thiyo.learningphysis.sqlite;

import android.provider.BaseColumns;

/**
 * Class to describe database schema
 * <p>
 * The {@link BaseColumns} implementation provides the _ID primary key column name
 */

public class DbConstants implements BaseColumns {

    /**
     * The leading space lets the type be appended directly after a column name when the statements
     * are concatenated.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Stores lessons by post id, path and structure text; FavoriteLesonDbController reads and
     * writes it.
     */
    public static final String FAVORITE_LESS_TABLE_NAME = "favlesson";
    public static final String POST_ID = "post_id";
    public static final String POST_PATH = "post_path";
    public static final String POST_STRUCTURE = "post_str";

    /**
     * Stores favourite posts by title, details, image, PDF URL and category; FavoriteDbController
     * reads and writes it.
     */
    public static final String FAVORITE_TABLE_NAME = "favorite";
    public static final String POST_TITLE = "post_title";
    public static final String POST_DETAILS = "post_details";
    public static final String POST_IMAGE_URL = "post_image_url";
    public static final String POST_PDF_URL = "post_pdf_url";
    public static final String POST_CATEGORY = "post_category";

    /**
     * Each row is one received push message; its read state is kept as text in
     * COLUMN_NOTI_READ_STATUS.
     */
    public static final String NOTIFICATION_TABLE_NAME = "notifications";
    public static final String COLUMN_NOTI_TITLE = "not_title";
    public static final String COLUMN_NOTI_MESSAGE = "not_message";
    public static final String COLUMN_NOTI_CONTENT_URL = "content_url";
    public static final String COLUMN_NOTI_READ_STATUS = "not_status";
    public static final String COLUMN_NOTI_CONTENT_PATH = "content_path";
    public static final String COLUMN_NOTI_CONTENT_STR = "content_str";
    public static final String COLUMN_NOTI_CONTENT_POST_ID = "content_post_id";
    public static final String COLUMN_NOTI_MAIN_PICTURE = "main_picture";

    /**
     * Passed as the nullColumnHack argument of SQLiteDatabase.insert. Because it is null,
     * inserting an empty ContentValues fails instead of adding an all-null row.
     */
    public static final String COLUMN_NAME_NULLABLE = null;

    // Create table statement
    public static final String SQL_CREATE_FAVOURITE_LESSONS_ENTRIES =
            "CREATE TABLE " + FAVORITE_LESS_TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    POST_ID + TEXT_TYPE + COMMA_SEP +
                    POST_PATH + TEXT_TYPE + COMMA_SEP +
                    POST_STRUCTURE + TEXT_TYPE +
                    " )";

    /**
     * Every column except _ID is TEXT. _ID is an INTEGER PRIMARY KEY, so SQLite fills it with the
     * rowid, which normally increases with each insert; the controllers rely on this to sort
     * newest first.
     */
    public static final String SQL_CREATE_FAVOURITE_ENTRIES =
            "CREATE TABLE " + FAVORITE_TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    POST_TITLE + TEXT_TYPE + COMMA_SEP +
                    POST_DETAILS + TEXT_TYPE + COMMA_SEP +
                    POST_IMAGE_URL + TEXT_TYPE + COMMA_SEP +
                    POST_PDF_URL + TEXT_TYPE + COMMA_SEP +
                    POST_CATEGORY + TEXT_TYPE +
                    " )";

    /**
     * Defines nine columns: _ID, then title, message, URL, read status, path, str, post id and
     * main picture, all as TEXT.
     */
    public static final String SQL_CREATE_NOTIFICATION_ENTRIES =
            "CREATE TABLE " + NOTIFICATION_TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NOTI_TITLE + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NOTI_MESSAGE + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NOTI_CONTENT_URL + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NOTI_READ_STATUS + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NOTI_CONTENT_PATH + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NOTI_CONTENT_STR + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NOTI_CONTENT_POST_ID + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NOTI_MAIN_PICTURE + TEXT_TYPE +
                    " )";

    // Delete table statement
    public static final String SQL_DELETE_FAVORITELESSON_ENRIES =
            "DROP TABLE IF EXISTS " + FAVORITE_LESS_TABLE_NAME;

    /**
     * IF EXISTS keeps these DROP statements from failing when the table was never created.
     */
    public static final String SQL_DELETE_FAVORITE_ENTRIES =
            "DROP TABLE IF EXISTS " + FAVORITE_TABLE_NAME;

    public static final String SQL_DELETE_NOTIFICATION_ENTRIES =
            "DROP TABLE IF EXISTS " + DbConstants.NOTIFICATION_TABLE_NAME;
}
