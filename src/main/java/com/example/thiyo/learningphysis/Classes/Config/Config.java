/*
 * Keeps four shared static strings; the static block makes them non-null before any first read.
 */
package com.example.thiyo.learningphysis.Classes.Config;

public class Config {
    public static String title;
    public static String imageUrl;
    public static String content;
    public static String gameUrl;

    static {
        title = "";
        imageUrl = "";
        content = "";
        gameUrl = "";
    }
}
