/*
 * Shows three class cards; tapping one opens UserInputDetials with the chosen class passed as the
 * "class" extra. Window setup matches the other screens here: a secure flag, a full-size layout,
 * and no layout limits on API 19 and above.
 */
package com.dornenor.learning.UserCredintial;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dornenor.learning.R;

public class UserClass extends AppCompatActivity {
    /**
     * Cards card1 to card3 from class_user_layout, one per class.
     */
    CardView classCardOne, classCardTwo, classCardThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_user_layout);
        // FLAG_SECURE keeps this screen out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        classCardOne = findViewById(R.id.card1);
        classCardTwo = findViewById(R.id.card2);
        classCardThree = findViewById(R.id.card3);
        // Each card starts a new UserInputDetials on top of this activity, which stays in the back
        // stack.
        classCardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserClass.this, UserInputDetials.class);
                // The values have a leading space, " Class - 1", unlike the "Class - 1" strings
                // written by the selector inside UserInputDetials.
                intent.putExtra("class", " Class - 1");
                startActivity(intent);
            }
        });
        classCardTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserClass.this, UserInputDetials.class);
                intent.putExtra("class", " Class - 2");
                startActivity(intent);
            }
        });
        classCardThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserClass.this, UserInputDetials.class);
                intent.putExtra("class", " Class - 3");
                startActivity(intent);
            }
        });

        if (i >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
