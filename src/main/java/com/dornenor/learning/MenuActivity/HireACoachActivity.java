package com.dornenor.learning.MenuActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;

/** "Hire a coach": the coaching screen. The screens that open it finish, so back leads home. */
public class HireACoachActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hire_a_coach);
    }

    @Override
    public void onBackPressed() {
        // Back always starts MyAccount afresh instead of returning to the screen beneath.
        startActivity(new Intent(HireACoachActivity.this, MyAccount.class));
        finish();
    }
}
