package com.dornenor.learning.TestFormsQues.ReportResult;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.TestResult.fragments.WrongAnswerFragment;

/**
 * Shows the graded answers in three tabs (correct, wrong, skipped), each titled with its count.
 */
public class ResultAnswrkeyActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private ResultPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    LinearLayout tabContainer;
    TextView titleView;
    private final Handler handler = new Handler();
    private Drawable backgroundDrawable = null;
    /**
     * Saved in onSaveInstanceState under "currentColor" and applied again in
     * onRestoreInstanceState.
     */
    private int currentColor = 0xFF666666;

    /**
     * Used below API 17: invalidation sets the drawable again on the action bar so the fade
     * redraws, and the drawable's scheduled frames run on the handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @SuppressLint("NewApi")
        @Override
        public void invalidateDrawable(Drawable who) {
                getActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // A drawable's "when" is on the SystemClock.uptimeMillis clock, which is the clock
            // postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };


    /**
     * Sets the tab indicator and, from Honeycomb on, fades the action bar background from the last
     * color layer to a new one over 200 ms.
     */
    @SuppressLint("NewApi")
    private void applyColor(int color) {
        tabStrip.setIndicatorColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Drawable colorDrawable =  new ColorDrawable(color);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

            // On the first call nothing is faded; the layer is only kept as the start of the next
            // transition.
            if (backgroundDrawable == null) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                        layerDrawable.setCallback(drawableCallback);

            } else {
                Drawable[] arrayDrawable = new Drawable[] {backgroundDrawable, layerDrawable};


                    TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
                    // below API 17 the transition is driven through the drawable callback

                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                    )
                        transitionDrawable.setCallback(drawableCallback);
                    else if (getActionBar() != null)
                        getActionBar().setBackgroundDrawable(transitionDrawable);

                transitionDrawable.startTransition(200);

            }

            // Keeps the plain layer, not the transition, so the next call fades from the latest
            // color and transitions never nest.
            backgroundDrawable = layerDrawable;

        }

        currentColor = color;

    }

    /**
     * The view's tag must hold a color string Color.parseColor accepts, such as "#FF0000";
     * anything else throws IllegalArgumentException.
     */
    public void onColorClicked(View v) {
        int color = Color.parseColor(v.getTag().toString());
        applyColor(color);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_sheet_layout_test);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // From KitKat on the window may lay out under the system bars.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }



        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        titleView = (TextView) findViewById(R.id.text);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
        tabStrip.setShouldExpand(true);
        viewPager.setAdapter(pagerAdapter);
        // 4 dp in pixels, e.g. 8 px at a density of 2.0.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // Bound after setAdapter, since the strip builds its tabs from the adapter's count and
        // titles.
        tabStrip.setViewPager(viewPager);

        titleView.setText("");



        // The strip's first child holds the tab views, and they exist only after setViewPager;
        // each tab is cast to TextView.
        tabContainer = (LinearLayout) tabStrip.getChildAt(0);


        // Colors follow the adapter's page order: 0 correct, 1 wrong, 2 skipped.
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            TextView tab = (TextView) tabContainer.getChildAt(j);
          if(j==0)
          {
             tab.setTextColor(getResources().getColor(R.color.right));

          }
          if(j==1)
          {
             tab.setTextColor(Color.RED);

          }
          if(j==2)
          {
             tab.setTextColor(getResources().getColor(R.color.purple));

          }}


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match onSaveInstanceState; if it is absent, getInt returns 0, which is a
        // fully transparent color.
        currentColor = savedInstanceState.getInt("currentColor");
        applyColor(currentColor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", currentColor);
    }

    /**
     * Titles read the list sizes once, when the adapter is built, so later changes to the lists do
     * not update them.
     */
    public class ResultPagerAdapter extends FragmentPagerAdapter {
        private final String[] pageTitles = { "Correct "+ com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity.correctAnswers.size(),"Wrong "+ com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity.wrongAnswers.size(),"Skipped "+com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity.skippedAnswers.size() };


        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions must match the order of pageTitles; any position other than 0 to 2 gives
            // null.
            switch(position)
            {
                case 0: return new com.dornenor.learning.TestFormsQues.TestResult.fragments.CorrectAnswerFragment();
                case 1: return new WrongAnswerFragment();
                case 2: return new com.dornenor.learning.TestFormsQues.TestResult.fragments.SkippedAnswerFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }

}
