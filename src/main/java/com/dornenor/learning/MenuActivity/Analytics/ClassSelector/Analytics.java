/*
 * Builds a three-tab screen. A FragmentPagerItems list names each tab and its fragment class, and
 * a FragmentPagerItemAdapter creates those fragments for the ViewPager. The SmartTabLayout is then
 * bound to that pager, so its tabs both follow and switch the pages.
 */
package com.dornenor.learning.MenuActivity.Analytics.ClassSelector;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/** The student's subject-wise rank: one tab per subject's analytics fragment. */
public class Analytics extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analytics);

        ViewPager viewPager = findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Tabs appear in the order they are added, so the Hindi fragment is page 0 and SST is page
        // 2.
        pages.add(FragmentPagerItem.of("Hindi", HindiAnalyticsFragment.class));
        pages.add(FragmentPagerItem.of("Science", ScienceAnalyticsFragment.class));
        pages.add(FragmentPagerItem.of("SST", SstAnalyticsFragment.class));
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        // This must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        viewPagerTab.setViewPager(viewPager);
    }
}
