package com.example.thiyo.learningphysis.data.preference;

/**
 * Holds the names of the preference files used by AppPreference.
 */
public class PrefKey {

    /**
     * Shared preference name for this application
     */
    public static final String APP_PREF_NAME = "tips_app";

}
