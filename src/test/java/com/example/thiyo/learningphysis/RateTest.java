/*
 * Checks the rating prompt shown when MainActivity launches. The APP_RATER preferences are preset
 * to 10 launches and a last prompt four days back, MainActivity is started, and the dialog it
 * shows must be visible, have readable button text, and on "rate now" open the store page and set
 * DISABLED.
 */
package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.click;
import static com.example.thiyo.learningphysis.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.example.thiyo.learningphysis.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /** After 10 launches over more than 3 days the next one asks; "rate now" opens the store and stops asking. */
    @Test
    public void rateNowOpensTheStoreAndDisablesThePrompt() throws Exception {
        TestSupport.freshProcess();
        TestSupport.signedInUser("kamal@example.com", "secret1");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("APP_RATER", Context.MODE_PRIVATE);
        // 4 * 24 * 3600 is 345,600 seconds, and multiplying by 1000L gives 345,600,000 ms as a
        // long: a last prompt four days ago.
        prefs.edit().putInt("LAUNCHES", 10)
                .putLong("LAST_PROMPT", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // getLatestDialog returns the most recent dialog of any kind; the cast expects it to be
        // the AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button rate = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The dialog is white: white words on its buttons can't be seen.
        assertNotEquals(Color.WHITE, rate.getCurrentTextColor());

        click(rate);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The store URI must name the package learn.physics.sinhala, and confirming must also set
        // DISABLED to true in the same preferences.
        assertEquals("market://details?id=learn.physics.sinhala", intent.getDataString());
        assertTrue(prefs.getBoolean("DISABLED", false));
    }
}
