package com.dornenor.learning.TestFormsQues.TestResult;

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

/**
 Activiy to display the answers in 3 fragments the correct, wrong and skipped answers
 */
public class ResultAnswrkeyActivity extends AppCompatActivity
{


    private PagerSlidingTabStrip tabStrip;

    private ViewPager pager;

    private ResultPagerAdapter adapter;

    LinearLayout tabContainer;

    private final Handler handler = new Handler();

    private Drawable currentBackground = null;

    private int currentColor = 0xFF666666;

    TextView textView;

    @SuppressLint("NewApi")
    private void applyColor(int color) {
        tabStrip.setIndicatorColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Drawable colorDrawable = new ColorDrawable(color);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

            // With no previous background there is nothing to fade from, so the layer is only
            // kept. Later calls cross-fade from it over 200 ms.
            if (currentBackground == null) {

                // Below JELLY_BEAN_MR1 the drawable gets the callback, and the callback sets it as
                // the action bar background when it invalidates.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layerDrawable.setCallback(drawableCallback);
                }
            } else {
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable [] { currentBackground, layerDrawable });

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    transitionDrawable.setCallback(drawableCallback);
                } else if (getActionBar() != null) {
                    getActionBar().setBackgroundDrawable(transitionDrawable);
                }
                transitionDrawable.startTransition(200);

            }

            // Kept so the next colour change fades from this one.
            currentBackground = layerDrawable;

        }

        currentColor = color;

    }

    public void onColorClicked(View v)
    {
        // The view's tag must be a colour string that Color.parseColor accepts, such as
        // "#FF666666". Anything else throws IllegalArgumentException.
        int color = Color.parseColor(v.getTag().toString());
        applyColor(color);

    }

 /**Callback that applies drawable updates to the action bar background
  * on platforms that do not do it themselves.
 */
    private Drawable.Callback drawableCallback = new Drawable.Callback()
    {
        @SuppressLint("NewApi")
        @Override
        public void invalidateDrawable(Drawable who)
        {
            getActionBar().setBackgroundDrawable(who);

        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when)
        {
            // The "when" from a drawable is on the uptimeMillis clock, which is the clock
            // postAtTime expects.
            handler.postAtTime(what, when);

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);

        }
    };

    /**Called when  activity is created
     * <pre>
     * 1.Setting up viewpagerAdapter for 3  fragments in tabs
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.answer_sheet_layout_test);

        // FLAG_SECURE blocks screenshots of the answer sheet and blanks it in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Let the window extend outside the screen bounds
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        textView = (TextView)findViewById(R.id.text);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ResultPagerAdapter(getSupportFragmentManager());

       tabStrip.setShouldExpand(true);

        pager.setAdapter(adapter);

        // 4 dp in pixels. On a screen of density 2.0 this is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The pager must already have its adapter here, because the strip builds its tabs from the
        // adapter's titles. The colouring loop below needs those tabs.
        tabStrip.setViewPager(pager);
        textView.setText("");
        // The strip keeps its tabs in the LinearLayout at child 0. Each tab is cast to TextView,
        // so this only works with text tabs. Colours follow tab order: 0 right, 1 red, 2 purple,
        // matching getItem.
        tabContainer =((LinearLayout)tabStrip.getChildAt(0));
        for (int i=0; i<tabContainer.getChildCount(); i++) {
            TextView tabItem = (TextView)tabContainer.getChildAt(i);
            if(i==0){
                tabItem.setTextColor(getResources().getColor(R.color.right));
            }

            if(i==1){
                tabItem.setTextColor(Color.RED);
            }
            if(i==2){
                tabItem.setTextColor(getResources().getColor(R.color.purple));
            }

        }

    }


 /**This method is for using the pager Adapter.
 */
    public class ResultPagerAdapter extends FragmentPagerAdapter
    {

        /**
         * Titles are built once, when the adapter is created, from the static counts in
         * TestResultActivity. For example, 7 correct, 2 wrong and 1 skipped gives "Correct 7",
         * "Wrong 2" and "Skipped 1". Later changes to those counts are not shown. getCount uses
         * this array's length, so a new tab also needs a case in getItem.
         */
        private final String[] titles = { "Correct "+TestResultActivity.correctCount, "Wrong "+TestResultActivity.wrongAnswers.size(), "Skipped "+TestResultActivity.skippedAnswers.size()  };

        public ResultPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }

        @Override
        public int getCount()
        {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position)
        {

            // Positions must follow the title order: 0 correct, 1 wrong, 2 skipped. Any other
            // position returns null.
            switch (position)
            {
                case 0:
                    CorrectAnswersFragment correctTab =  new CorrectAnswersFragment();

                    return correctTab;
                case 1:
                    ResultListFragment wrongTab =  new ResultListFragment();

                    return wrongTab;

                case 2:
                          SkippedAnswersFragment skippedTab =  new SkippedAnswersFragment();

                            return skippedTab;

                default:
                    break;
            }
            return null;

        }
    }

    /**Saves the current state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", currentColor);
    }

    /** Restores the previous state
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key must match onSaveInstanceState. If it is absent, getInt returns 0. Reapplying
        // restores the indicator and bar colour after recreation.
        currentColor = savedInstanceState.getInt("currentColor");
        applyColor(currentColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        return super.onOptionsItemSelected(item);
    }

}
