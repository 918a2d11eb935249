/*
 * Hosts the challenge screen: a navigation drawer whose custom rows open other screens, and a
 * three-tab pager of pending, challenge and history fragments. initViews wires every drawer row
 * and the toolbar toggle, and it has to run after setContentView because it looks its views up in
 * that layout. onCreate then inflates the tab strip, builds the pager adapter and opens on the
 * middle tab. The time table, hire-a-coach, report, share, syllabus and home rows finish this
 * activity after starting their target, so back does not return here. The rate-us, profile,
 * notification, CD sale and logout rows leave it on the stack.
 */
package com.dornenor.learning;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.MenuActivity.CDDesktop;
import com.dornenor.learning.MenuActivity.HireACoachActivity;
import com.dornenor.learning.MenuActivity.ReportActivity;
import com.dornenor.learning.MenuActivity.ShareActivity;
import com.dornenor.learning.MenuActivity.SyllabusActivity;
import com.dornenor.learning.MenuActivity.TimeTableActivity;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.dornenor.learning.challenge.ChallengeFragment;
import com.dornenor.learning.challenge.ChallengeHistoryFragment;
import com.dornenor.learning.challenge.ChallengePendingFragment;
import com.google.android.material.navigation.NavigationView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import effects.click.ClickAnimator;

public class ChallengeYourFriendActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Rows of the custom drawer layout; each gets its own click listener in initViews.
     */
    LinearLayout drawerButton, homeLayout, reportLayout, shareLayout, syllabusLayout, hireCoachLayout, liveClassLayout, logoutLayout,
            timeLayout, cdSaleLayout, rateUsLayout;
    /**
     * Static, so it holds the drawer of the most recently created instance; assigned in initViews.
     */
    public static DrawerLayout drawerLayout;

    /**
     * Called for items of the NavigationView menu. Whatever item was picked, it closes the drawer
     * from the start edge and returns true so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Every findViewById result is used without a null check, so each id must exist in
     * drawer_challenge_friend or a setOnClickListener call throws.
     */
    public void initViews() {
        drawerButton = findViewById(R.id.clickdrawer);
        homeLayout = findViewById(R.id.home);
        reportLayout = findViewById(R.id.reportlinear);
        shareLayout = findViewById(R.id.sharelinear);
        syllabusLayout = findViewById(R.id.syllabuslinear);
        hireCoachLayout = findViewById(R.id.hireacoach);
        liveClassLayout = findViewById(R.id.liveclass);
        LinearLayout profileLayout = findViewById(R.id.profile);
        logoutLayout = findViewById(R.id.logout);
        cdSaleLayout = findViewById(R.id.cdsalelinear);
        cdSaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CDDesktop without finishing, so back returns to this screen.
                Intent desktopIntent = new Intent(ChallengeYourFriendActivity.this, CDDesktop.class);
                startActivity(desktopIntent);
            }
        });

        CardView notification_btn = findViewById(R.id.notification);
        notification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent noti = new Intent(ChallengeYourFriendActivity.this, NotificationActivity.class);
                startActivity(noti);
            }
        });

        timeLayout = findViewById(R.id.time);
        rateUsLayout = findViewById(R.id.rateus);
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    // Tries the store app's market URI first; if no activity can handle it,
                    // ActivityNotFoundException falls back to the store web page for the same
                    // package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the time table and finishes this screen, so back from the time table
                // skips it.
                Intent time = new Intent(ChallengeYourFriendActivity.this, TimeTableActivity.class);
                startActivity(time);
                finish();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the click animation on the button, then opens the drawer from the left
                // edge.
                ClickAnimator.applyTo(drawerButton);
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the account fields held statically on MyAccount into extras; the keys,
                // including "name" for the first name and "adress", have to match the keys
                // UserProfileActivity reads.
                Intent profile = new Intent(ChallengeYourFriendActivity.this, UserProfileActivity.class);
                profile.putExtra("name", MyAccount.firstName);
                profile.putExtra("lname", MyAccount.lastName);
                profile.putExtra("email", MyAccount.email);
                profile.putExtra("username", MyAccount.username);
                profile.putExtra("class", MyAccount.currentClass);
                profile.putExtra("dob", MyAccount.dateOfBirth);
                profile.putExtra("adress", MyAccount.address);
                startActivity(profile);
            }
        });

        hireCoachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hireCoach = new Intent(ChallengeYourFriendActivity.this, HireACoachActivity.class);
                startActivity(hireCoach);
                // Finishes after starting the coach screen, like the other navigation rows that
                // replace this screen.
                finish();
            }
        });

        liveClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(liveClassLayout);
                // Shows the premium dialog over this screen instead of opening another activity.
                MyAccount.showPremiumDialog(ChallengeYourFriendActivity.this);
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                // Opens the report screen and finishes this one, after the click animation has
                // been applied to the row.
                Intent report = new Intent(ChallengeYourFriendActivity.this, ReportActivity.class);
                startActivity(report);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(shareLayout);
                // Opens the share screen and finishes this one.
                Intent share = new Intent(ChallengeYourFriendActivity.this, ShareActivity.class);
                startActivity(share);
                finish();
            }
        });

        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(syllabusLayout);
                // Opens the syllabus screen and finishes this one.
                Intent syllabus = new Intent(ChallengeYourFriendActivity.this, SyllabusActivity.class);
                startActivity(syllabus);
                finish();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(homeLayout);
                // Home goes back to MyAccount and finishes this screen.
                Intent account = new Intent(ChallengeYourFriendActivity.this, MyAccount.class);
                startActivity(account);
                finish();
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout itself is left to LogoutActivity; this screen stays on the stack
                // beneath it.
                Intent logout = new Intent(ChallengeYourFriendActivity.this, LogoutActivity.class);
                startActivity(logout);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_challenge_friend);

        // Runs after setContentView so the drawer lookups find their views in this layout.
        initViews();


        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, drawing under
        // the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ViewGroup tab = findViewById(R.id.tab);
        // Inflated with the tab container as parent only for layout params (attachToRoot false),
        // then added explicitly; adding it before the lookups below lets findViewById reach views
        // inside it.
        final View tabStripView = LayoutInflater.from(ChallengeYourFriendActivity.this).inflate(R.layout.demo_always_in_center_challenge, tab, false);
        tab.addView(tabStripView);

        ViewPager viewPager = findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        Resources resources = viewPagerTab.getContext().getResources();

        // The order of the adds fixes the pager positions: 0 Pending, 1 Challenge, 2 History.
        final FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("Pending", ChallengePendingFragment.class));
        pages.add(FragmentPagerItem.of("Challenge", ChallengeFragment.class));
        pages.add(FragmentPagerItem.of("History", ChallengeHistoryFragment.class));
        FragmentPagerItemAdapter pagesAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagesAdapter);
        viewPagerTab.setViewPager(viewPager);

        // Opens on position 1, the Challenge tab, not on the first tab.
        viewPager.setCurrentItem(1);

        // Each callback body is empty, so scrolling or selecting pages triggers nothing in this
        // activity.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }
}
