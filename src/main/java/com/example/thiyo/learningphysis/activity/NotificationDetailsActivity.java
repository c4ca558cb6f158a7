/*
 * Receives a NotificationDataModel as the "notifi" Serializable extra and writes its title and
 * message into two text views. Nothing in this class changes the message's read flag.
 */
package com.example.thiyo.learningphysis.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.thiyo.learningphysis.Model.NotificationDataModel;

import learn.physics.sinhala.R;

/**
 * Shows the title and the message of a push message.
 */
public class NotificationDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        // Works only when the sender put a NotificationDataModel under this key. Otherwise the
        // cast fails, or the calls below hit null.
        NotificationDataModel notification = (NotificationDataModel) getIntent().getSerializableExtra("notifi");
        ((TextView) findViewById(R.id.tvNotificationTitle)).setText(notification.getTitle());
        ((TextView) findViewById(R.id.tvNotificationMessage)).setText(notification.getMessage());
    }
}
