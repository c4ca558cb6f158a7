/*
 * Wraps two SharedPreferences stores behind a lazily created singleton. One is the private app
 * file named by PrefKey.APP_PREF_NAME, used for plain boolean and string values. The other is the
 * default settings store, used for the notification, night mode and text size options. The first
 * getInstance call captures the context that the constructor then reads, so later calls ignore
 * their argument.
 */
package com.example.thiyo.learningphysis.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import learn.physics.sinhala.R;

public class AppPreference {


    private static AppPreference mAppPreference;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mSettingsPreferences;
    private SharedPreferences.Editor mEditor;
    private static Context mContext;


    /**
     * This is not synchronized. The context is stored before construction because the private
     * constructor reads it from the static field rather than from a parameter.
     */
    public static AppPreference getInstance(Context context) {
        if (mAppPreference == null) {
            mContext = context;
            mAppPreference = new AppPreference();
        }
        return mAppPreference;
    }

    private AppPreference() {
        mSharedPreferences = mContext.getSharedPreferences(PrefKey.APP_PREF_NAME, Context.MODE_PRIVATE);
        mSettingsPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mSharedPreferences.edit();
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }


    public void setBoolean(String key, boolean value)
    {
        mEditor.putBoolean(key,value);
        // commit writes synchronously, so the value is saved when this returns. The single editor
        // created in the constructor is reused across calls.
        mEditor.commit();

    }

    public Boolean getBoolean(String key,boolean value)
    {
        return mSharedPreferences.getBoolean(key,value);
    }
    public boolean isNotificationOn() {
        return mSettingsPreferences.getBoolean("perf_notification", true);
    }

    public boolean isNightModeOn()
    {
        return mSettingsPreferences.getBoolean("perf_nightmood",false);
    }

    public String getTextSize()
    {
        return mSettingsPreferences.getString("pref_font_size",
                mContext.getResources().getString(R.string.default_text));
    }

}
