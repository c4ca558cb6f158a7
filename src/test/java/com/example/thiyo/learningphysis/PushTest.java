/*
 * Feeds data messages straight into MyFirebaseMessagingService and checks what follows: a row in
 * the notification database, a system notification, a local "new_notification" broadcast, and the
 * intent that tapping the notification would send. push builds the data map with a fixed path and
 * post id, so only title, message, url and str vary between calls. The tap intent is taken from
 * the first notification held by the NotificationManager shadow, and two tests build the activity
 * it names.
 */
package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.thiyo.learningphysis.Model.NotificationDataModel;
import com.example.thiyo.learningphysis.activity.CustomUrlActivity;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.example.thiyo.learningphysis.activity.NotificationDetailsActivity;
import com.example.thiyo.learningphysis.notification.MyFirebaseMessagingService;
import com.example.thiyo.learningphysis.sqlite.NotificationDbController;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import learn.physics.sinhala.R;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    /**
     * Counts the "new_notification" broadcasts received by the receiver registered in setUp.
     */
    private int broadcasts;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("new_notification"));
    }

    @Test
    public void dataMessageIsStoredNotifiedAndOpened() {
        // An empty url and a str of "str1" must give one unread row with the fixed path and post
        // id, one broadcast, a notification with the same texts, and a tap that opens
        // NotificationDetailsActivity showing both.
        push("Exam", "Paper 2 is out", "", "str1");

        List<NotificationDataModel> rows = new NotificationDbController(app).getUnreadData();
        assertEquals(1, rows.size());
        NotificationDataModel row = rows.get(0);
        assertEquals("Exam", row.getTitle());
        assertEquals("Paper 2 is out", row.getMessage());
        assertEquals("MainMenu/m1", row.getPath());
        assertEquals("str1", row.getStr());
        assertEquals("p7", row.getPost_id());
        assertTrue(row.isUnread());
        assertEquals(1, broadcasts);

        Notification notification = notifications().get(0);
        assertEquals("Exam", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Paper 2 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tap();
        assertEquals(NotificationDetailsActivity.class.getName(), tap.getComponent().getClassName());
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, tap).setup().get();
        assertEquals("Exam", ((TextView) details.findViewById(R.id.tvNotificationTitle)).getText().toString());
        assertEquals("Paper 2 is out", ((TextView) details.findViewById(R.id.tvNotificationMessage)).getText().toString());
    }

    /**
     * The tap opens the details for a message or a str alone, the URL page, or else the home
     * screen; a later push's tap carries that push, not an earlier one.
     */
    @Test
    public void tapOpensTheScreenTheMessageAsksFor() {
        push("Read", "Hi", "", "");
        assertEquals(NotificationDetailsActivity.class.getName(), tap().getComponent().getClassName());

        // A message of a single space together with a url opens CustomUrlActivity, which shows the
        // title and loads the url into its WebView.
        push("Site", " ", "https://example.com/a", "");
        Intent tap = tap();
        assertEquals(CustomUrlActivity.class.getName(), tap.getComponent().getClassName());
        CustomUrlActivity page = Robolectric.buildActivity(CustomUrlActivity.class, tap).setup().get();
        assertEquals("Site", ((TextView) page.findViewById(R.id.tvCustomUrlTitle)).getText().toString());
        assertEquals("https://example.com/a", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // With message, url and str all empty, the tap falls back to MainActivity.
        push("Home", "", "", "");
        assertEquals(MainActivity.class.getName(), tap().getComponent().getClassName());

        push("News", "", "", "str4");
        assertEquals(NotificationDetailsActivity.class.getName(), tap().getComponent().getClassName());
        // tap() reads notifications().get(0), and its "notifi" extra must hold the last push,
        // "News", as a NotificationDataModel.
        assertEquals("News", ((NotificationDataModel) tap().getSerializableExtra("notifi")).getTitle());
        // All four pushes are stored, whichever screen their tap opens.
        assertEquals(4, new NotificationDbController(app).getUnreadData().size());
    }

    @Test
    public void nothingHappensWhenNotificationsAreOff() {
        // commit writes at once, so perf_notification is false before the push arrives; the push
        // then leaves no row, no notification and no broadcast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("perf_notification", false).commit();
        push("Exam", "Paper 2 is out", "", "str1");

        assertEquals(0, new NotificationDbController(app).getUnreadData().size());
        assertEquals(0, notifications().size());
        assertEquals(0, broadcasts);
    }

    /** Hands the push host's data message to a service started through Robolectric. */
    private void push(String title, String message, String url, String str) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        data.put("url", url);
        // path and post_id are the same in every push, and main_picture is always empty.
        data.put("path", "MainMenu/m1");
        data.put("str", str);
        data.put("post_id", "p7");
        data.put("main_picture", "");
        // A new service instance is built and created for each push; idle follows so that queued
        // work finishes before any assertion.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        idle();
    }

    private List<Notification> notifications() {
        // All notifications posted to the NotificationManager, as recorded by its shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent tap() {
        // The Intent saved in the first notification's PendingIntent, that is, what tapping it
        // would start.
        return shadowOf(notifications().get(0).contentIntent).getSavedIntent();
    }

    /** A push with no url key and blank texts opens the home screen. */
    @Test
    public void pushWithoutUrlOpensTheHomeScreen() {
        // HashMap accepts the null, so the map passed to push holds "url" mapped to null.
        push("Home", "", null, "");
        assertEquals(MainActivity.class.getName(), tap().getComponent().getClassName());
    }
}
