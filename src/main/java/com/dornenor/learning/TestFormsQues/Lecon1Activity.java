/*
 * Shows the question list for one test. onCreate copies the intent's "test_id" into a static
 * field, places a QuestionListFragment in the vp_quiz container and wires the previous and next
 * layouts to move the view pager one page. The fragment reads that static id when it fetches the
 * paper, so the id has to be set before the fragment is shown. The total shown comes from
 * TestQuestionPagerAdapter's static instanceCount.
 */
package com.dornenor.learning.TestFormsQues;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.R;

import java.util.ArrayList;

public class Lecon1Activity extends AppCompatActivity {
    /**
     * Static, so it holds the pager of the most recently created instance; the step methods go
     * through it.
     */
    public static ViewPager viewPager;

    /**
     * QuestionListFragment reads this when it requests the paper. It stays null if the intent has
     * no "test_id".
     */
    public static String testId;
    Button submitButton;
    TextView totalText;
    LinearLayout nextButtonLayout,prevButtonLayout;

    static {
        new ArrayList<>();
    }

    /**
     * replace removes whatever fragment is already in vp_quiz, so after two calls only the last
     * fragment remains.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.vp_quiz, fragment);
        fragmentTransaction.commit();
    }



    /**
     * ViewPager clamps the index to its page range, so pressing next on the last page leaves the
     * pager where it is.
     */
    public void next_fragment(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecon_one);
        // FLAG_SECURE blocks screenshots and keeps the window's content out of the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        totalText=(TextView)findViewById(R.id.total);
        TextView currentText=(TextView)findViewById(R.id.current);
        ImageView nextimg = (ImageView) findViewById(R.id.nextimg);
        submitButton =(Button)findViewById(R.id.submit);

        prevButtonLayout = (LinearLayout) findViewById(R.id.prev);
        nextButtonLayout = (LinearLayout) findViewById(R.id.next);
        // This is assigned before showFragment so that the fragment's later fetch sees this test's
        // id.
        testId=getIntent().getStringExtra("test_id");

        Fragment listFragment=new QuestionListFragment();

        // The bundle stays empty; the fragment gets the test id through the static field instead.
        Bundle fragmentArgs = new Bundle();
        listFragment.setArguments(fragmentArgs);
        showFragment(listFragment);
        prevButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous_fragment(v);
            }
        });
        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_fragment(v);
            }
        });

        // The count is read once at creation, so later changes to instanceCount do not show here.
        totalText.setText(TestQuestionPagerAdapter.instanceCount+"");


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int offsetPixels) {
                System.out.println("onPageScrolled");
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void previous_fragment(View view) {
        // On page 0 the index -1 is clamped to 0, so the pager stays on the first page.
        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
    }

}
