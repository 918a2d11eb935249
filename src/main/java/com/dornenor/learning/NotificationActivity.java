/*
 * Shows the notification inbox. On creation it reads every stored notification through
 * NotificationDbHelper, newest first, and hands that list to a NotificationAdapter in a vertical
 * RecyclerView.
 */
package com.dornenor.learning;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.notification.NotificationAdapter;

/** The notification inbox: the stored push notifications, newest first. */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NotificationDbHelper notificationDbHelper = new NotificationDbHelper(this);
        // The list is read only once, here, so notifications stored while the screen is open
        // appear only after the activity is created again.
        recyclerView.setAdapter(new NotificationAdapter(notificationDbHelper.getAllNotifications(), this));
    }
}
