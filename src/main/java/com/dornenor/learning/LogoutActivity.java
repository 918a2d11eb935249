package com.dornenor.learning;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Logs the student out: forgets the stored credentials and data, then shows the login screen. */
public class LogoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must cover "login" and "class", the flags MainActivity checks. Otherwise the
        // launcher would skip the login form.
        for (String prefs : new String[]{"userinput", "login", "class", "data"}) {
            getSharedPreferences(prefs, MODE_PRIVATE).edit().clear().commit();
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK drops every screen behind it, so back cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
