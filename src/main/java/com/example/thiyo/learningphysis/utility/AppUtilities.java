package com.example.thiyo.learningphysis.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppUtilities {

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    public static void rateThisApp(Activity activity) {
        String appPackageName = activity.getPackageName();
        try {
            // The market scheme is handled only by a store app. With none installed, startActivity
            // throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            // If no app handles the web link either, this call throws.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
