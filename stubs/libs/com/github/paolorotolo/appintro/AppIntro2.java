// Stand-in for AppIntro's AppIntro2 (com.github.paolorotolo.appintro), served only as 4.1.0 for the old support
// library, which cannot load beside androidx: the slides page in a ViewPager above a Skip button and a Next/Done
// button; the subclass hears of Done and Skip.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro2 extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private Button skip, next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) { return slides.get(position); }

            @Override
            public int getCount() { return slides.size(); }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(v -> onSkipPressed(currentSlide()));
        next = new Button(this);
        next.setOnClickListener(v -> {
            if (pager.getCurrentItem() < slides.size() - 1) pager.setCurrentItem(pager.getCurrentItem() + 1);
            else onDonePressed(currentSlide());
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(skip, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Fragment currentSlide() {
        return slides.get(pager.getCurrentItem());
    }

    private void updateButtons() {
        next.setText(pager.getCurrentItem() >= slides.size() - 1 ? "Done" : "Next");
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    public void showSkipButton(boolean show) {
        skip.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgressButtonEnabled(boolean enabled) {
        next.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    /**
     * The stub never calls this, because a page change only relabels the Next button; AppIntro
     * calls it each time the shown slide changes.
     */
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }
}
