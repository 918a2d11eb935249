/*
 * Stores received push notifications in a local SQLite table and reads them back for the inbox.
 * insertNotification adds one row per call. getAllNotifications returns every row ordered by the
 * auto-increment key, so the most recently inserted notification comes first.
 */
package com.dornenor.learning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornenor.learning.model.NotificationData;

import java.util.ArrayList;
import java.util.List;

/** Keeps the push notifications the app received, for the notification inbox. */
public class NotificationDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notifications.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "notifications";

    public NotificationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is a local auto-increment key that sets the inbox order. The notification's own id
        // is plain text with no uniqueness constraint, so inserting the same notification twice
        // gives two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT, "
                + "type TEXT, text TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any rise in DATABASE_VERSION drops the table, and every stored notification with it,
        // before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void insertNotification(NotificationData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("title", data.getTitle());
        values.put("type", data.getType());
        values.put("text", data.getText());
        values.put("time", data.getTime());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** All stored notifications, newest first. */
    public List<NotificationData> getAllNotifications() {
        List<NotificationData> notifications = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "title", "type", "text", "time"},
                null, null, null, null, "_id DESC");
        try {
            // Values are read by index in the projection order id, title, type, text, time and
            // passed in that order. The finally block closes the cursor even if building an item
            // throws.
            while (cursor.moveToNext()) {
                notifications.add(new NotificationData(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return notifications;
    }
}
