/*
 * Holds one push message in one of two forms. The short form is built before the message has a
 * table row; the long form is read back from the notifications table with its row id and read
 * flag. Only a constructor sets each field. Serializable lets NotificationDetailsActivity receive
 * the whole object as an Intent extra.
 */
package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

/**
 * A push message as stored in the notifications table; unread is true until the message is opened.
 */
public class NotificationDataModel implements Serializable {
    private int id;
    private String title;
    private String message;
    /**
     * With the seven-argument constructor this keeps Java's default of false. A message built that
     * way therefore reads as already read until it is rebuilt with the full constructor.
     */
    private boolean unread;
    private String url;
    private String path;
    private String str;
    private String post_id;
    private String main_picture;

    /**
     * Leaves id at 0 and unread at false, which suits a message that has not yet been given a row.
     */
    public NotificationDataModel(String title, String message, String url, String path, String str, String post_id, String main_picture) {
        this.title = title;
        this.message = message;
        this.url = url;
        this.path = path;
        this.str = str;
        this.post_id = post_id;
        this.main_picture = main_picture;
    }

    /**
     * Takes the row id and read flag in addition to the short form's values. The remaining values
     * follow the same order as the short form.
     */
    public NotificationDataModel(int id, String title, String message, boolean unread, String url, String path, String str, String post_id, String main_picture) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.unread = unread;
        this.url = url;
        this.path = path;
        this.str = str;
        this.post_id = post_id;
        this.main_picture = main_picture;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getStr() {
        return str;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getMain_picture() {
        return main_picture;
    }
}
