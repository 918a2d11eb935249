/*
 * First sign-up step. It checks that a mobile number was entered and then opens UserInputDetials.
 * The number and this activity are kept in public static fields, so the next screen can read the
 * number without an intent extra.
 */
package com.dornenor.learning.UserCredintial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenor.learning.R;

// First sign-up screen: takes the mobile number (the account's username) and goes on to the details form
public class SignUp extends AppCompatActivity {

    public static Activity activity;
    public static String mobileNumber;

    EditText mobileInput;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_layout);
        activity = this;

        mobileInput = findViewById(R.id.mobile);
        nextButton = findViewById(R.id.signup);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input made only of spaces counts as empty; it shows a toast and does not move
                // on.
                if (mobileInput.getText().toString().trim().equals("")) {
                    Toast.makeText(SignUp.this, "Enter your mobile number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed text is stored before the next screen starts, so it is already set
                // when UserInputDetials is created.
                mobileNumber = mobileInput.getText().toString().trim();
                Intent intent = new Intent(SignUp.this, UserInputDetials.class);
                startActivity(intent);
            }
        });
    }
}
