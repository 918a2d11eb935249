/*
 * Collects sign-up details (name, last name, email, password, date of birth, class) and forwards
 * them to ClassSelector. The date field starts at today and is changed through a picker in
 * "d/m/year" form. A full-screen dialog built from the class card layout lets the user pick a
 * class, storing the label in selectedClass and showing it in the class text. Creating the screen
 * signs out the current Firebase user and publishes the instance in a static field. Submitting
 * requires only a non-blank name and a non-empty password.
 */
package com.dornenor.learning.UserCredintial;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dornenor.learning.ClassAnimator.ClassSelector.ClassSelector;
import com.dornenor.learning.R;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Calendar;

public class UserInputDetials extends AppCompatActivity {

    EditText nameInput, lastNameInput, emailInput, passwordInput, dateInput;
    /**
     * Empty until a card in the class dialog is tapped; it then holds "Class - 1", "Class - 2" or
     * "Class - 3".
     */
    String selectedClass;
    private Calendar calendar;
    private int year, month, day;

    /**
     * Overwritten with the newest instance on every onCreate, so other code can reach this screen.
     */
    public static Activity activityInstance;
    Button signupButton;
    CardView datePickerCard, classCard;
    TextView classText;

    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        setContentView(R.layout.complete_user_details_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        nameInput = findViewById(R.id.name);
        emailInput = findViewById(R.id.email);
        EditText classessInput = findViewById(R.id.classes);
        signupButton = findViewById(R.id.signup);
        passwordInput = findViewById(R.id.pass);
        lastNameInput = findViewById(R.id.lname);

        activityInstance = this;

        classText = findViewById(R.id.selectclas1);
        classCard = findViewById(R.id.selectclas2);
        datePickerCard = findViewById(R.id.datepicker);
        dateInput = findViewById(R.id.date);

        selectedClass = "";

        // Today's date is read once; it fills the date field below and seeds the picker in
        // onCreateDialog.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        //set current date into textview
        setDateText(year, month + 1, day);
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(999);
            }
        });
        classText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses class_user_layout inside a full-screen dialog. The cards are looked up as
                // FrameLayout here, which works because CardView extends FrameLayout.
                final Dialog classSelector = new Dialog(UserInputDetials.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                classSelector.setContentView(R.layout.class_user_layout);
                FrameLayout frameLayout1 = classSelector.findViewById(R.id.card1);
                FrameLayout frameLayout2 = classSelector.findViewById(R.id.card2);
                FrameLayout frameLayout3 = classSelector.findViewById(R.id.card3);
                frameLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the label and shows it in black on the class text, then closes
                        // the dialog.
                        selectedClass = "Class - 1";
                        classText.setText("Class - 1");
                        classText.setTextColor(Color.BLACK);
                        classSelector.dismiss();
                    }
                });
                frameLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedClass = "Class - 2";
                        classText.setText("Class - 2");
                        classText.setTextColor(Color.BLACK);
                        classSelector.dismiss();
                    }
                });
                frameLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedClass = "Class - 3";
                        classText.setText("Class - 3");
                        classText.setTextColor(Color.BLACK);
                        classSelector.dismiss();
                    }
                });
                classSelector.show();
            }
        });
        // Opens the same selector as the class text, so tapping either view works.
        classCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog classSelector = new Dialog(UserInputDetials.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                classSelector.setContentView(R.layout.class_user_layout);
                FrameLayout frameLayout1 = classSelector.findViewById(R.id.card1);
                FrameLayout frameLayout2 = classSelector.findViewById(R.id.card2);
                FrameLayout frameLayout3 = classSelector.findViewById(R.id.card3);
                frameLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedClass = "Class - 1";
                        classText.setText("Class - 1");
                        classText.setTextColor(Color.BLACK);
                        classSelector.dismiss();
                    }
                });
                frameLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedClass = "Class - 2";
                        classText.setText("Class - 2");
                        classText.setTextColor(Color.BLACK);
                        classSelector.dismiss();
                    }
                });
                frameLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedClass = "Class - 3";
                        classText.setText("Class - 3");
                        classText.setTextColor(Color.BLACK);
                        classSelector.dismiss();
                    }
                });
                classSelector.show();
            }
        });
        datePickerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });


        // Signs out any current Firebase user each time this screen is created.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signOut();

        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only name and password are checked: a name of spaces fails because it is
                // trimmed, while a password of spaces passes.
                if (nameInput.getText().toString().trim().equals("") || passwordInput.getText().toString().equals("")) {
                    Toast.makeText(UserInputDetials.this, "Enter your name & password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the entered fields on to ClassSelector. Mobile comes from the static
                // SignUp.mobileNumber, and dob is the field text, which is never empty because it
                // starts at today.
                Intent intent = new Intent(UserInputDetials.this, ClassSelector.class);
                intent.putExtra("name", nameInput.getText().toString());
                intent.putExtra("lname", lastNameInput.getText().toString());
                intent.putExtra("email", emailInput.getText().toString());
                intent.putExtra("pass", passwordInput.getText().toString());
                intent.putExtra("mobile", SignUp.mobileNumber);
                intent.putExtra("dob", dateInput.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // The picker opens at today's date as captured in onCreate, with month zero-based.
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Shifts the zero-based month to 1–12 before formatting.
            setDateText(year, monthOfYear + 1, dayOfMonth);
        }

    };

    private void setDateText(int year, int month, int day) {
        // Day first with slashes and no padding: day 7 and monthOfYear 0 give "7/1/<year>".
        // UpdateProfile instead puts the year first, separated by dashes.
        dateInput.setText(day + "/" + month + "/" + year);
    }

    public void setDate(View view) {
        // Shows the same picker as the date field, plus a short toast.
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }


}
