/*
 * Drives the home screen's progress features under Robolectric against a StubServer: the marks
 * dialog with its term tabs, the weekly watch-time report, the per-subject chapter report and the
 * ranks on the analytics screen. Tests sign in, click through the home screen and read results
 * from views, chart data, toasts and the lists the server records, such as its marks and views.
 * Static helpers wait for pages and list rows that are created asynchronously, because fragments
 * and view holders exist only once built and bound. One test goes offline to show that the report
 * and analytics still come up from data loaded earlier.
 */
package com.dornenor.learning.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.ExpandableLayout;
import com.dornenor.learning.MarksEntryDialogFragment;
import com.dornenor.learning.MenuActivity.Analytics.ClassSelector.Analytics;
import com.dornenor.learning.MenuActivity.HireACoachActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Marks entry, the weekly report, a subject's chapter report and analytics, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ProgressJobsTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static MyAccount home(String user, String password) {
        TestSupport.signIn(user, password);
        return TestSupport.home();
    }

    static FragmentPagerItemAdapter pages() {
        // The marks dialog is held in a static field of MyAccount, and its view exists only once
        // the dialog is created, so the wait must come before the lookup.
        TestSupport.waitUntil(() -> MyAccount.marksDialog.getView() != null);
        return (FragmentPagerItemAdapter) ((ViewPager) MyAccount.marksDialog.getView().findViewById(R.id.viewpager)).getAdapter();
    }

    static View tab(int position) {
        FragmentPagerItemAdapter pages = pages();
        // getPage returns null until the pager has made that fragment, and its view is null until
        // the fragment is created.
        TestSupport.waitUntil(() -> pages.getPage(position) != null && pages.getPage(position).getView() != null);
        return pages.getPage(position).getView();
    }

    static View item(RecyclerView list, int position) {
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Scrolling brings the position on screen, and a holder exists for it only once bound, so
        // the wait follows the scroll.
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String ranks(Activity analytics, int tab) {
        ViewPager pager = analytics.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) pager.getAdapter();
        // Rank values arrive after the page's data loads, so the wait holds until the rank text is
        // non-empty.
        TestSupport.waitUntil(() -> pages.getPage(tab) != null && pages.getPage(tab).getView() != null
                && !text(pages.getPage(tab).getView(), R.id.rank).isEmpty());
        View page = pages.getPage(tab).getView();
        // Joins rank, above and below with spaces, e.g. 1 0 0.
        return text(page, R.id.rank) + " " + text(page, R.id.above) + " " + text(page, R.id.below);
    }

    /** Watch time of the first student that the server holds, as the video player records it. */
    static void watched(StubServer server, int daysAgo, String subject, String video, int seconds) {
        JsonObject view = new JsonObject();
        view.addProperty("username", TestSupport.USER);
        // LocalDate.toString gives the ISO date, so daysAgo 2 records the day two days before
        // today.
        view.addProperty("date", LocalDate.now().minusDays(daysAgo).toString());
        view.addProperty("subject", subject);
        view.addProperty("vid_id", video);
        view.addProperty("seconds", seconds);
        server.views.add(view);
    }

    @Test
    public void marksSubmittedOnATabComeBackAsAlreadySubmitted() {
        StubServer server = TestSupport.server();
        MyAccount home = home(TestSupport.USER, TestSupport.PASSWORD);
        home.findViewById(R.id.marks).performClick();
        View quarterly = tab(0);
        ((SmartTabLayout) MyAccount.marksDialog.getView().findViewById(R.id.viewpagertab)).getTabAt(0).performClick();
        ((TextView) quarterly.findViewById(R.id.mathsur)).setText("78");
        ((TextView) quarterly.findViewById(R.id.mathsmax)).setText("100");
        ((TextView) quarterly.findViewById(R.id.hindiur)).setText("41");
        ((TextView) quarterly.findViewById(R.id.hindimax)).setText("50");
        quarterly.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> "Marks Submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.marks.size());
        // The one stored record carries intv 0, matching the first tab it was submitted from.
        assertEquals("0", server.marks.get(0).get("intv").getAsString());

        home.findViewById(R.id.marks).performClick();
        View again = tab(0);
        // Reopening the dialog loads the submitted marks back: submit reads Already Submitted and
        // is disabled, while the second tab stays open and empty.
        TestSupport.waitUntil(() -> "Already Submitted".equals(text(again, R.id.submit)));
        assertFalse(again.findViewById(R.id.submit).isEnabled());
        assertEquals("78", text(again, R.id.mathsur));
        assertEquals("50", text(again, R.id.hindimax));
        View halfYearly = tab(1);
        assertTrue(halfYearly.findViewById(R.id.submit).isEnabled());
        assertEquals("", text(halfYearly, R.id.mathsur));
    }

    @Test
    public void marksTheServerRefusesHideTheLoaderAndSaySo() {
        StubServer server = TestSupport.server();
        home(TestSupport.USER, TestSupport.PASSWORD).findViewById(R.id.marks).performClick();
        // Every mark submission now gets status 500.
        server.failing.put("POST student/enterMarks", 500);
        for (int term = 0; term < 3; term++) {
            View page = tab(term);
            // Clearing the toast before each click makes the wait below see this tab's toast
            // rather than the previous one's.
            ShadowToast.reset();
            page.findViewById(R.id.submit).performClick();
            TestSupport.waitUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            // The loader, a static field of the marks dialog fragment, must be hidden again after
            // the failure.
            assertEquals(View.GONE, MarksEntryDialogFragment.loadingLayout.getVisibility());
        }
        assertEquals(0, server.marks.size());
    }

    @Test
    public void closingMarksAndAnalyticsBeforeTheirRepliesArriveKeepsTheAppRunning() {
        StubServer server = TestSupport.server();
        MyAccount home = home(TestSupport.USER, TestSupport.PASSWORD);
        synchronized (server) { // the server answers nothing until both screens are closed
            home.findViewById(R.id.marks).performClick();
            pages().getPage(1).getView().findViewById(R.id.submit).performClick();
            MyAccount.marksDialog.dismiss();
            home.findViewById(R.id.analytics).performClick();
            // getNextStartedActivity takes the analytics intent that the click started, and setup
            // builds and resumes that screen.
            ActivityController<Analytics> analytics = Robolectric.buildActivity(Analytics.class, shadowOf(home).getNextStartedActivity()).setup();
            ((ViewPager) analytics.get().findViewById(R.id.viewpager)).setCurrentItem(2);
            analytics.pause().stop().destroy();
        }
        // Once the lock is released, settle lets the held replies reach the closed screens; the
        // test passes if none of them throws and the one submission was recorded.
        TestSupport.settle();
        assertEquals(1, server.marks.size());
    }

    @Test
    public void watchTimeOfAVideoShowsInTheWeekForItsSubjectAndDay() {
        StubServer server = TestSupport.server();
        // 1510 seconds shows as 25 and 3900 as 65, i.e. whole minutes: 1510 / 60 = 25.17 and 3900
        // / 60 = 65.
        watched(server, 0, "Science", "1", 1510);
        watched(server, 2, "Hindi", "7", 3900);
        MyAccount home = home(TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.shown(home.findViewById(R.id.reportlinear)).performClick();
        Activity report = TestSupport.next(home);
        BarChart chart = report.findViewById(R.id.chart1);
        TestSupport.waitUntil(() -> chart.getData() != null);
        BarData data = (BarData) chart.getData();
        assertEquals(3, data.getDataSetCount());
        // Science is data set 0 and Hindi data set 1, each with 7 daily entries ending with today:
        // index 6 is daysAgo 0 and index 4 is daysAgo 2.
        IBarDataSet science = data.getDataSetByIndex(0);
        assertEquals("Science", science.getLabel());
        assertEquals(7, science.getEntryCount());
        assertEquals(25f, science.getEntryForIndex(6).getY(), 0f);
        assertEquals(0f, science.getEntryForIndex(5).getY(), 0f);
        IBarDataSet hindi = data.getDataSetByIndex(1);
        assertEquals("Hindi", hindi.getLabel());
        assertEquals(65f, hindi.getEntryForIndex(4).getY(), 0f);
        assertEquals(0f, hindi.getEntryForIndex(6).getY(), 0f);
        RecyclerView recent = report.findViewById(R.id.recycler);
        assertEquals("Preparing the soil", text(item(recent, 1), R.id.topic));
    }

    @Test
    public void tappingASubjectOnTheReportShowsItsChapterResultsAndASecondTapClosesThem() {
        TestSupport.server();
        MyAccount home = home(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        home.findViewById(R.id.reportlinear).performClick();
        Activity report = TestSupport.next(home);
        RecyclerView subjects = report.findViewById(R.id.subject_recyclerview);
        RecyclerView chapters = report.findViewById(R.id.chapter_recyclerview);
        ExpandableLayout card = report.findViewById(R.id.expandable_layout_maths);
        // Tapping the first subject expands the card and fills the chapter list with Science's
        // three chapters.
        item(subjects, 0).performClick();
        View first = item(chapters, 0);
        assertTrue(card.isExpanded());
        assertEquals(3, chapters.getAdapter().getItemCount());
        assertEquals("Science", text(report.getWindow().getDecorView(), R.id.testt));
        assertEquals("Chapter 1: Crop Production", text(first, R.id.name));
        assertEquals("Tests: 1/1  Attempts: 1", text(first, R.id.tests));
        // 4 of 8 marks shows as 50.0%, while a chapter with no marks shows empty numbers and 0.0%.
        assertEquals("Marks: 4/8  (50.0%)", text(first, R.id.marks));
        assertEquals("Marks: /  (0.0%)", text(item(chapters, 1), R.id.marks));

        item(subjects, 1).performClick();
        TestSupport.waitUntil(() -> "Hindi".equals(text(report.getWindow().getDecorView(), R.id.testt))
                && chapters.getAdapter().getItemCount() == 3);
        // After the switch to Hindi and 300 ms more of main-looper time, the card is still
        // expanded, so tapping a different subject keeps it open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(card.isExpanded());
        assertEquals("Chapter 1: Dhwani", text(item(chapters, 0), R.id.name));

        // Tapping the subject already shown collapses the card.
        item(subjects, 1).performClick();
        assertFalse(card.isExpanded());
    }

    @Test
    public void analyticsShowsEachStudentsRankPerSubject() {
        TestSupport.server();
        MyAccount home = home(TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.shown(home.findViewById(R.id.analytics)).performClick();
        Activity analytics = TestSupport.next(home);
        // Each string is rank, above and below for tabs 0 to 2; the signed-in student's tab 1
        // reads 2 1 0 and the peer's reads 1 0 1.
        assertEquals("1 0 0", ranks(analytics, 0));
        assertEquals("2 1 0", ranks(analytics, 1));
        assertEquals("1 0 0", ranks(analytics, 2));

        home = home(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        home.findViewById(R.id.analytics).performClick();
        Activity peer = TestSupport.next(home);
        assertEquals("1 0 1", ranks(peer, 1));
        ViewPager pager = peer.findViewById(R.id.viewpager);
        ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView().findViewById(R.id.apply).performClick();
        assertEquals(HireACoachActivity.class, TestSupport.next(peer).getClass());
        assertTrue(peer.isFinishing());
    }

    @Test
    public void offlineReportAndAnalyticsShowWhatWasLastLoaded() {
        TestSupport.server();
        MyAccount home = home(TestSupport.USER, TestSupport.PASSWORD);
        home.findViewById(R.id.analytics).performClick();
        // Loading analytics and the report while the network is up, and waiting for the third
        // subject row, leaves data for the offline visits below.
        assertEquals("2 1 0", ranks(TestSupport.next(home), 1));
        home.findViewById(R.id.reportlinear).performClick();
        Activity report = TestSupport.next(home);
        item(report.findViewById(R.id.subject_recyclerview), 2);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectivityManager reports no connection, so the screens
        // opened next must show what was loaded before.
        shadowOf(network).setActiveNetworkInfo(null);
        home.findViewById(R.id.analytics).performClick();
        assertEquals("2 1 0", ranks(TestSupport.next(home), 1));
        report.findViewById(R.id.reportlinear).performClick();
        Activity offline = TestSupport.next(report);
        RecyclerView subjects = offline.findViewById(R.id.subject_recyclerview);
        assertEquals(3, subjects.getAdapter().getItemCount());
        assertEquals("Social Science", text(item(subjects, 2), R.id.subject_name));
    }
}
