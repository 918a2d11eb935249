package com.dornenor.learning.ClassAnimator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.R;

import java.util.ArrayList;
import java.util.List;

// A plain class picker: the class fragments in a pager the user swipes through, with the picked class's name below.
// Every pick goes to the listener set on the static spinLayout (the menu shown last).
public class SpinMenu extends FrameLayout {

    /**
     * Every constructor overwrites this, so it always points at the most recently built menu. A
     * listener set through it reaches only that menu.
     */
    public static SpinMenu spinLayout;

    private ViewPager pager;
    private TextView hintView;
    private List<String> hintTexts = new ArrayList<>();
    private SpinSelectedListener spinSelectedListener;

    public SpinMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.spin_menu_layout, this, true);
        pager = findViewById(R.id.spin_pager);
        hintView = findViewById(R.id.spin_hint);
        // This fires on swipes and on setCurrentItem. The hint is updated before the listener is
        // told.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showHint(position);
                if (spinSelectedListener != null) {
                    spinSelectedListener.onSpinSelected(position);
                }
            }
        });
        spinLayout = this;
    }

    public void setOnSpinSelectedListener(SpinSelectedListener listener) {
        spinSelectedListener = listener;
    }

    public void setFragmentAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void setHintTextStrList(List<String> hintTexts) {
        this.hintTexts = hintTexts;
        // Refreshes the hint for the page already shown. If the list is too short for that page,
        // the hint is blank.
        showHint(pager.getCurrentItem());
    }

    public void setHintTextColor(int color) {
        hintView.setTextColor(color);
    }

    public void setHintTextSize(int size) {
        // The size is in sp, so it follows the user's font scale.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    // The plain pager shows its pages at full size
    public void setMenuItemScaleValue(float value) {
    }

    public void openMenu() {
        hintView.setVisibility(View.VISIBLE);
    }

    // Closes on the given page; -1 closes without picking one
    public void closeMenu(int position) {
        // The page is set before the hint is hidden. With -1 the current page stays.
        setSelectedPosition(position);
        hintView.setVisibility(View.GONE);
    }

    public void setSelectedPosition(int position) {
        // Negative positions are ignored, which lets closeMenu(-1) keep the page.
        if (position >= 0) {
            pager.setCurrentItem(position);
        }
    }

    private void showHint(int position) {
        // A position with no hint, e.g. page 3 with three hints, shows an empty hint instead of
        // throwing.
        hintView.setText(position >= 0 && position < hintTexts.size() ? hintTexts.get(position) : "");
    }
}
