/*
 * Shows the user's sharing code and lets them send it through the system share sheet, inside the
 * same navigation drawer as the other menu screens. onCreate inflates the layout and calls
 * initViews to bind each drawer row to its destination. It then fills the header from saved
 * preferences and MyAccount's static fields. Most drawer rows start another screen and finish this
 * one, so the back stack does not grow as the user moves between menu screens; back with the
 * drawer closed returns to MyAccount the same way.
 */
package com.dornenor.learning.MenuActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dornenor.learning.LogoutActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.google.android.material.navigation.NavigationView;

import effects.click.ClickAnimator;

public class ShareActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * This field is static, so it holds the drawer of the most recently created ShareActivity and
     * is shared across instances.
     */
    public static DrawerLayout drawerLayout;
    LinearLayout profileLayout, homeLayout, syllabusLayout, reportLayout, shareLayout, drawerButtonLayout, liveClassLayout
            , hireCoachLayout, logoutLayout, timeLayout, rateUsLayout, saleLayout;

    TextView shareCodeText;
    CardView shareCard;

    /**
     * Selecting any item only closes the drawer and reports the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Must run after setContentView, because each lookup here reads the inflated
     * drawer_share_and_earn layout; a missing id would leave a null row that fails at
     * setOnClickListener.
     */
    public void initViews() {
        drawerButtonLayout = findViewById(R.id.clickdrawer);
        homeLayout = findViewById(R.id.home);
        reportLayout = findViewById(R.id.reportlinear);
        shareLayout = findViewById(R.id.sharelinear);
        syllabusLayout = findViewById(R.id.syllabuslinear);
        hireCoachLayout = findViewById(R.id.hireacoach);
        liveClassLayout = findViewById(R.id.liveclass);
        profileLayout = findViewById(R.id.profile);
        logoutLayout = findViewById(R.id.logout);
        timeLayout = findViewById(R.id.time);
        rateUsLayout = findViewById(R.id.rateus);
        saleLayout = findViewById(R.id.cdsalelinear);

        // Opens CDDesktop without finishing, so back returns here.
        saleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, CDDesktop.class);
                startActivity(intent);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareActivity.this, TimeTableActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The toggle ties the toolbar's navigation button to the drawer, and syncState makes its
        // icon match the drawer's current open or closed state.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The custom drawer button animates its own row, then opens the drawer from the left edge.
        drawerButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(drawerButtonLayout);
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                // Passes the cached MyAccount profile fields as extras under fixed keys, and keeps
                // this screen on the back stack.
                Intent intent = new Intent(ShareActivity.this, UserProfileActivity.class);
                intent.putExtra("name", MyAccount.firstName);
                intent.putExtra("lname", MyAccount.lastName);
                intent.putExtra("email", MyAccount.email);
                intent.putExtra("username", MyAccount.username);
                intent.putExtra("class", MyAccount.currentClass);
                intent.putExtra("dob", MyAccount.dateOfBirth);
                intent.putExtra("adress", MyAccount.address);
                startActivity(intent);
            }
        });

        hireCoachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, HireACoachActivity.class);
                startActivity(intent);
                finish();
            }
        });

        liveClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(liveClassLayout);

                // Opens no screen; it only shows MyAccount's premium dialog over this one.
                MyAccount.showPremiumDialog(ShareActivity.this);


            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent = new Intent(ShareActivity.this, ReportActivity.class);
                startActivity(intent);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(shareLayout);
                // Restarts this same screen by starting a new ShareActivity and finishing the
                // current one.
                Intent intent = new Intent(ShareActivity.this, ShareActivity.class);
                startActivity(intent);
                finish();
            }
        });

        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(syllabusLayout);
                Intent intent = new Intent(ShareActivity.this, SyllabusActivity.class);
                startActivity(intent);
                finish();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent = new Intent(ShareActivity.this, MyAccount.class);
                startActivity(intent);
                finish();

            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LogoutActivity is started without finish, so this screen stays beneath it.
                Intent intent = new Intent(ShareActivity.this, LogoutActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Back first closes an open drawer; only a later back, with the drawer shut, goes to MyAccount
     * and finishes this screen. If the drawer view is not found, back does nothing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                Intent intent = new Intent(ShareActivity.this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_share_and_earn);
        // initViews runs right after setContentView and before the header views below are read.
        initViews();
        TextView version = (TextView) findViewById(R.id.ver);
        TextView name = (TextView) findViewById(R.id.name);
        TextView className = (TextView) findViewById(R.id.classesnew);
        // Header text comes first from the "data" preferences, which default to empty strings when
        // nothing was saved.
        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        String c = preferences.getString("class", "");
        String n = preferences.getString("name", "");


        className.setText(c);
        name.setText(n);


        try {
            // The version label shows versionName from the package manager; a
            // NameNotFoundException is printed and leaves the label as the layout set it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionNumber = pInfo.versionName;
            version.setText(versionNumber);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView userName = (TextView) findViewById(R.id.name);
        TextView classes = (TextView) findViewById(R.id.classesnew);


        // These are the same views as name and className above, so MyAccount's values, when set,
        // replace the preference text.
        if (MyAccount.firstName != null) {
            userName.setText(MyAccount.firstName + " " + MyAccount.lastName);
        }

        if (MyAccount.currentClass != null) {
            classes.setText(MyAccount.currentClass);
        }


        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
        // sharing code is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        shareCodeText = findViewById(R.id.code);
        shareCard = findViewById(R.id.sharecard);
        shareCodeText.setText(MyAccount.sharingCodeCopy);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, and it is
        // applied only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // The drawer rows call ClickAnimator inside their click handlers, but the share card gets
        // it once here at setup.
        ClickAnimator.applyTo(shareCard);

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an ACTION_SEND plain-text intent carrying the sharing code and wraps it
                // in a chooser, so the user picks the target app each time.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey , I am using StudyNest app and its very helpful for studies.\nLets Download the app with my sharing code.\n" + "My sharing code is " + MyAccount.sharingCodeCopy);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });


    }
}
