/*
 * Sets up a paged screen where a ViewPager shows fragments from SlidePagerAdapter. Prev and next
 * buttons move one page at a time, and two labels show the page total and the current page number
 * counted from 1. The adapter is attached before the buttons and the listener are wired. The
 * current-page label is updated only by the page-change listener, never by the buttons directly.
 */
package com.dornenor.learning.ClassOne;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.R;

public class TestDemo extends AppCompatActivity {
    ViewPager viewPager;
    TextView totalText;
    TextView currentText;
    LinearLayout prevButton, nextButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_step);
        // FLAG_SECURE makes the system treat the window as secure, so it is kept out of
        // screenshots and non-secure displays.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE,  WindowManager.LayoutParams.FLAG_SECURE);
        viewPager = findViewById(R.id.view_pager);
        totalText = findViewById(R.id.total);
        currentText = findViewById(R.id.current);
        viewPager.setAdapter(new SlidePagerAdapter(getSupportFragmentManager()));
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previous_fragment(view);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next_fragment(view);
            }
        });

        // The total comes from the adapter's static count, and concatenating it with "" turns the
        // int into text.
        totalText.setText(""+SlidePagerAdapter.count);

        // A newly attached pager starts at item 0, so the label starts at "1".
        if (viewPager.getCurrentItem() == 0){
            currentText.setText("1");
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int offsetPixels) {

                System.out.println("onPageScrolled");
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0){
                    currentText.setText("1");
                }
                // Page indices start at 0, so selecting index 2 shows "3".
                currentText.setText(""+(i+1));

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    public void previous_fragment(View view){
        // ViewPager clamps the requested index to the adapter's range, so on the first page this
        // leaves the pager where it is and no page-selected event fires.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public void next_fragment(View view){
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }



}
