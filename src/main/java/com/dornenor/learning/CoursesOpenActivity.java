/*
 * Shows three cards for a chosen chapter (resources, video and test), each of which starts its
 * screen with the subject and chapter number as extras. The card handlers read both values from
 * the "data" preferences keys "allsubject" and "allch" at click time, not from the values computed
 * in onCreate. onCreate takes the subject from AllChaptersActivity's static text view when one
 * exists and otherwise from preferences, and keeps the chapter number in the static chapterNo.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dornenor.learning.Resource.ResourcesActivity;
import com.dornenor.learning.Test.TestActivity;
import com.dornenor.learning.Video.NewVideoActivity;

import effects.click.ClickAnimator;

public class CoursesOpenActivity extends AppCompatActivity {

    CardView resourcesCard, videoCard, testCard;
    /**
     * Static, so its value carries over between openings: onCreate takes the "chapterno" extra
     * only when this is already non-null, and otherwise loads "allch".
     */
    public static String chapterNo;
    LinearLayout backButton;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courses_open_layout);
        intent = getIntent();
        String subject;


        // subjectView is null until AllChaptersActivity has been created in this process; in that
        // case "allsubject" from preferences is used, or null if it was never stored.
        if (AllChaptersActivity.subjectView != null) {
            subject = AllChaptersActivity.subjectView.getText().toString();
        } else {
            SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            subject = preferences.getString("allsubject", null);
        }

        // Example: on the first opening in a process chapterNo is null, so it comes from "allch";
        // on later openings it takes the intent extra, which is null if the intent lacks it.
        if (chapterNo != null) {
            chapterNo = intent.getStringExtra("chapterno");
        } else {
            SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
            chapterNo = preferences.getString("allch", null);
        }

        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        resourcesCard = findViewById(R.id.rescard);
        testCard = findViewById(R.id.testcard);
        videoCard = findViewById(R.id.videocard);
        backButton = findViewById(R.id.back);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ClickAnimator.applyTo(resourcesCard);
        ClickAnimator.applyTo(testCard);
        ClickAnimator.applyTo(videoCard);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoursesOpenActivity.this.finish();
            }
        });

        videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so changes to the preferences since onCreate are picked up;
                // either value is null if it was never stored.
                SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String subject = preferences.getString("allsubject", null);
                String chapterno = preferences.getString("allch", null);
                Intent video = new Intent(CoursesOpenActivity.this, NewVideoActivity.class);
                video.putExtra("subject", subject);
                video.putExtra("chapterno", chapterno);
                startActivity(video);
            }
        });

        testCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String subject = preferences.getString("allsubject", null);
                String chapterno = preferences.getString("allch", null);
                // Passes the same two extras as the video card, but to TestActivity.
                Intent video = new Intent(CoursesOpenActivity.this, TestActivity.class);
                video.putExtra("subject", subject);
                video.putExtra("chapterno", chapterno);
                startActivity(video);
            }
        });

        resourcesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String subject = preferences.getString("allsubject", null);
                String chapterno = preferences.getString("allch", null);
                // Same values as the other cards, passed to ResourcesActivity.
                Intent resource = new Intent(CoursesOpenActivity.this, ResourcesActivity.class);
                resource.putExtra("chapterno", chapterno);
                resource.putExtra("subject", subject);
                startActivity(resource);
            }
        });

    }
}
