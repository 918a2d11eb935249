package com.dornenor.learning.ClassAnimator;

// Told which page (class) of the SpinMenu the user has picked
public interface SpinSelectedListener {

    /**
     * position is the zero-based page index from the ViewPager.
     */
    void onSpinSelected(int position);
}
