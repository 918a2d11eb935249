/*
 * Shows one chapter's screen, with a header taken from the subject, chapter number and chapter
 * name saved in the "data" preferences, and two swipeable pages below it: the chapter's videos and
 * the chapter's tests. onCreate wires the header views, installs custom tab views for the two
 * pages, and keeps the banner image in step with the selected page. The static showPremiumDialog
 * builds a cancelable message dialog for any activity, and the video list adapter calls it when a
 * locked video is tapped. Each onCreate stores the instance in the static currentActivity.
 */
package com.dornenor.learning.Video;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.R;
import com.dornenor.learning.TintableImageView;
import com.dornenor.learning.Video.courses.ChapterListFragment;
import com.dornenor.learning.Video.courses.TestListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Objects;

public class NewVideoActivity extends AppCompatActivity
{
    TextView subjectText,chapterText,chapterNameText;
    ImageView bannerImage;
    /**
     * Set in onCreate to the instance most recently created; it keeps that reference after the
     * activity finishes.
     */
    public static Activity currentActivity;
    LinearLayout backButton;


    /**
     * Inflates the dialog layout, puts title in its text view, and shows it as a cancelable dialog
     * that can be dismissed by tapping outside or pressing back. Any exception while building or
     * showing it is caught and dropped, so the caller gets no result either way.
     */
    public static void showPremiumDialog(Activity activity, String title)
    {
        try {
            View customView = activity.getLayoutInflater().inflate(R.layout.diloge_premium_feature_layout,null);
            TextView txt=(TextView)customView.findViewById(R.id.text);
            txt.setText(title);
            AlertDialog.Builder alertDialogbuilder= new AlertDialog.Builder(activity);
            alertDialogbuilder.setView(customView);
            alertDialogbuilder.setCancelable(true);
            Dialog alertDialog = alertDialogbuilder.create();
            // The transparent window background lets only the inflated layout's own shape show; a
            // dialog without a window throws here and ends up in the catch.
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            // The animation style is set on the window's attributes before show, so it applies to
            // the dialog's entry.
            layoutParams.windowAnimations = R.style.CustomDialogrigt;
            alertDialog.show();
        }catch (Exception e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_anim_new_activity);

        subjectText=findViewById(R.id.nametxt);
        chapterText=findViewById(R.id.chapter);
        chapterNameText=findViewById(R.id.chaptername);
        bannerImage=findViewById(R.id.banner);
        backButton=findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        currentActivity=this;
        // These keys must be written before this screen opens; a missing key gives null, which
        // leaves the name fields empty and makes the chapter label read "Chapter null".
        SharedPreferences dataPrefs = getSharedPreferences("data",MODE_PRIVATE);
        String subject=dataPrefs.getString("allsubject",null);
        String chapterNo=dataPrefs.getString("allch",null);
        String chapterName=dataPrefs.getString("allchname",null);
        subjectText.setText(subject);
        chapterText.setText("Chapter "+chapterNo);

        chapterNameText.setText(chapterName);

        // On API 19 and newer the window may lay out beyond the screen bounds, so content can
        // extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // The centered tab strip layout is added into the tab container at runtime rather than
        // being part of the activity layout.
        ViewGroup group = (ViewGroup) findViewById(R.id.tab);
        View view = getLayoutInflater().inflate(R.layout.demo_always_in_center_video, null);
        group.addView(view);


        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        final Resources res = viewPagerTab.getContext().getResources();
        viewPagerTab.setDefaultTabTextColor((getResources().getColor(R.color.blue)));
        // Each tab view uses child 0 as the icon and child 1 as the label. Only positions 0 and 1
        // are handled and any other position throws, so this must stay in step with the two pages
        // added below.
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_tab_icon1, container, false);
                // The font asset is loaded again for every tab view that is created.
                Typeface myCustomFont = Typeface.createFromAsset(getAssets(),"fonts/Nunito-Bold.ttf");
                switch (position) {
                    case 0:
                        ((TextView) layout.getChildAt(1)).setText("Video");

                        ((TintableImageView) layout.getChildAt(0)).setImageDrawable(res.getDrawable( R.drawable.ic_baseline_video_library));
                        ((TextView) layout.getChildAt(1)).setTypeface(myCustomFont);

                        break;
                    case 1:

                        ((TextView) layout.getChildAt(1)).setText("Test");
                        ((TextView) layout.getChildAt(1)).setTypeface(myCustomFont);
                        ((TintableImageView) layout.getChildAt(0)).setImageDrawable(res.getDrawable( R.drawable.ic_baseline_assignment));
                        break;

                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return layout;
            }
        });
        // The order of these adds fixes the page positions, Video at 0 and Test at 1, which both
        // the tab provider and the banner switch depend on.
        FragmentPagerItems adapter = new FragmentPagerItems(this);
        adapter.add(FragmentPagerItem.of("Video", ChapterListFragment.class));
        adapter.add(FragmentPagerItem.of("Test", TestListFragment.class));


        pager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), adapter));
        viewPagerTab.setViewPager(pager);
        // The page listener fires only on later changes, so the banner for the starting page is
        // set here.
        if (pager.getCurrentItem()==0){bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.videobanner));}
        else if (pager.getCurrentItem()==1){bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.testbanner));}

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 shows the video banner and page 1 the test banner; other positions leave
                // the current image as it is.
                switch (i) {
                    case 0:

                        bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.videobanner));
                        break;
                    case 1:
                        bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.testbanner));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });



    }

}
