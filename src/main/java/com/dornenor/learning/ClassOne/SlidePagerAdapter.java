/*
 * Feeds a pager with a fixed set of slide layouts. getItem wraps the layout id at that position in
 * a SlideFragment, passing it through the fragment's arguments. The fragment inflates that layout
 * when its view is created. getCount returns count, which starts at the number of entries in
 * slides.
 */
package com.dornenor.learning.ClassOne;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dornenor.learning.R;

// The pages of TestDemo: one slide layout per page
public class SlidePagerAdapter extends FragmentStatePagerAdapter {
    static final int[] slides = {R.layout.slide_one, R.layout.slide_two, R.layout.slide_three, R.layout.slide_four, R.layout.slide_five};
    public static int count = slides.length;

    public SlidePagerAdapter(FragmentManager fm) {
        // With this behaviour only the visible page reaches the resumed state; neighbouring pages
        // that are kept alive stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return SlideFragment.newInstance(slides[position]);
    }

    @Override
    public int getCount() {
        return count;
    }

    public static class SlideFragment extends Fragment {
        static SlideFragment newInstance(int layoutResId) {
            SlideFragment fragment = new SlideFragment();
            Bundle args = new Bundle();
            // The id travels in the arguments bundle because the fragment manager recreates
            // fragments through the no-argument constructor and restores only their arguments.
            args.putInt("layoutResId", layoutResId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(getArguments().getInt("layoutResId"), container, false);
        }
    }
}
