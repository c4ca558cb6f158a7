/*
 * Sets a TextView's text size from a heading level ("H1", "H2" or "H3") and the text size option
 * stored in AppPreference. The option is matched against the default_text, small_text and
 * large_text strings.
 */
package com.example.thiyo.learningphysis.utility;

import android.content.Context;
import android.widget.TextView;

import com.example.thiyo.learningphysis.data.preference.AppPreference;

import learn.physics.sinhala.R;

public class SettingsUtilities {
    private static SettingsUtilities sSettingsUtilities;


    public static SettingsUtilities getInstance() {
        if (sSettingsUtilities == null) {
            sSettingsUtilities = new SettingsUtilities();
        }
        return sSettingsUtilities;
    }

    /**
     * Sizes are in sp, which setTextSize(float) uses. For the default, small and large options in
     * that order, H1 is 16, 20 or 24, H2 is 13, 16 or 20, and H3 is 10, 13 or 16; for example, H2
     * with the small option gives 16. Any other style or stored value leaves the size unchanged.
     */
    public void setFontSize(Context context, TextView txtHomeSelected, String textStyle) {
        try {
            if (textStyle.equals("H1")) {
                if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.default_text))) {
                    txtHomeSelected.setTextSize(16);
                } else if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.small_text))) {
                    txtHomeSelected.setTextSize(20);
                } else if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.large_text))) {
                    txtHomeSelected.setTextSize(24);
                }
            } else if (textStyle.equals("H2")) {
                if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.default_text))) {
                    txtHomeSelected.setTextSize(13);
                } else if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.small_text))) {
                    txtHomeSelected.setTextSize(16);
                } else if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.large_text))) {
                    txtHomeSelected.setTextSize(20);
                }
            } else if (textStyle.equals("H3")) {
                if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.default_text))) {
                    txtHomeSelected.setTextSize(10);
                } else if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.small_text))) {
                    txtHomeSelected.setTextSize(13);
                } else if (AppPreference.getInstance(context).getTextSize().equals(context.getResources().getString(R.string.large_text))) {
                    txtHomeSelected.setTextSize(16);
                }
            }
        } catch (NullPointerException e) {
            // A null textStyle or stored size throws inside the try and is only printed, so the
            // view keeps its current size.
            e.printStackTrace();
        }
    }
}
