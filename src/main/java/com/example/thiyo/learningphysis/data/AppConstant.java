/*
 * Collects shared constant strings and numbers: preference names, Bundle extra keys, font-size
 * level keys and JSON field names used when reading menu and post data. The fields are static
 * final compile-time constants, so their values are copied into every class that uses them, and
 * those classes must be rebuilt after a change. A stored preference key or JSON key must match the
 * spelling on the other side exactly.
 */
package com.example.thiyo.learningphysis.data;

public class AppConstant {
    public static final String TTS_LOCALE ="en_US";
    /**
     * This is 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB); the int product fits easily before it
     * is widened to long.
     */
    public static final long SITE_CACHE_SIZE=10 * 1024 * 1024;
    /**
     * These values are the keys that settings are saved under, so changing one leaves values
     * already saved under the old key unread.
     */
    public static final String PREF_NIGHT_MODE="perf_nightmood";
    public static final String PREF_NOTIFICATION="perf_notification";
    /**
     * Bundle keys only need to match between the code that puts an extra and the code that reads
     * it.
     */
    public static final String BUNDLE_KEY_VIEW_ID="view_id_tex";
    public static final String BUNDLE_KEY_DELETE_ALL_FAV="delete_all_fav";
    public static final String BUNDLE_KEY_YES="yes";
    public static final String BUNDLE_KEY_NO="no";
    public static final String BUNDLE_KEY_DELETE_ALL_NOT="delete_all_not";
    public static final String BUNDLE_KEY_DELETE_EACH_FAV="delete_each_fav";
    public static final String BUNDLE_KEY_DIALOG_FRAGMENT="dialog_fragment";
    public static final String BUNDLE_KEY_SUB_MENU="submenu";
    public static final String BUNDLE_KEY_MESSAGE="message";
    public static final String PREF_FONT_SIZE="pref_font_size";
    /**
     * The H-level values are passed as a size level to SettingsUtilities.setFontSize; the submenu
     * rows, for example, use the H2 key.
     */
    public static final String SETTINGD_H_THREE="H3";
    public static final String SETTINGD_H_TWO="H2";
    public static final String SETTINGD_H_ONE="H1";
    public static final String EMPTY_STRING="";
    public static final String BUNDLE_KEY_EXIT_OPTION="exit";
    public static final String BUNDLE_KEY_CATEGORY="cat";
    public static final String DOT=".";
    public static final String NEW_NOTI="new_notification";
    public static final String BUNDLE_KEY_NOTIFICATION="notifi";
    public static final String BUNDLE_KEY_TYPE="type";
    public static final String SAVE_TO="PHYSICS APP";
    public static final String BUNDLE_KEY_URL="url";
    public static final String BUNDLE_KEY_PATH="path";
    public static final String BUNDLE_KEY_PATH_4="path4";
    public static final String BUNDLE_KEY_TITLE="title";
    public static final String BUNDLE_KEY_STRUCTURE="str";
    public static final String BUNDLE_KEY_ITEM="item";
    public static final String BUNDLE_KEY_DROP_ITEM="drop_item";
    public static final String BUNDLE_KEY_SAVE_FILENAME="filename";
    public static final String BUNDLE_KEY_MENU="mainmenu";
    public static final String BUNDLE_KEY_PATH_TEXT="pathtext";
    public static final String BUNDLE_KEY_SAVE_UP_COUNT="fileCount";
    public static final String BUNDLE_KEY_SAVE_UP_COUNT_NAME="fileCountName";
    public static final int CLICK_COUNT=1;
    public static final String BUNDLE_FROM_PUSH = "from_push";

    /**
     * JSON lookups are case-sensitive, so these must match the feed's field names exactly, for
     * example "SubMenu" against "categories".
     */
    public static final String JSON_KEY_SUBMENUS="SubMenu";
    public static final String JSON_KEY_MAINMENUS="MainMenu";
    public static final String JSON_KEY_DROPDOWN_MENUS="SubMenuDropDown";
    public static final String JSON_KEY_DROPDOWN_ITEMS="SubMenuDropDownItem";
    public static final String JSON_KEY_CATEGORIES="categories";
    public static final String JSON_KEY_POSTS="posts";
    public static final String JSON_KEY_SEARCH="SearchTags";
    public static final String JSON_KEY_CLASSTYPE="Class";
    public static final String JSON_KEY_YES="yes";




}
