/*
 * Checks three screens reached from the home drawer: syllabus subjects with their chapters and
 * topics, the timetable's rows for today and for days picked on its calendar, compared by weekday
 * with SEED_ROWS, and the live-class list with its class filter dialog. fromHomeDrawer signs in
 * and builds the screen the tapped item starts. settle moves the main looper on 500 ms so posted
 * layout and loading work run before rows are read. Row text is read from laid-out children, so
 * only rows on screen can be checked this way.
 */
package com.dornenor.learning.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall h1000dp screen gives the lists room to lay out the rows that getChildAt reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SyllabusTimetableLiveTest {

    @After
    public void tearDown() {
        // Tears down Glide's process-wide instance between tests.
        Glide.tearDown();
    }

    /** Signs in, opens the home screen and taps its drawer item; returns the screen that item starts. */
    private static Activity fromHomeDrawer(int item) {
        TestSupport.signedIn();
        MyAccount home = TestSupport.home();
        TestSupport.shown(home.findViewById(item)).performClick();
        return TestSupport.next(home);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads from the row's laid-out child view, not from the adapter, so the row must be on
        // screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void syllabusListsSubjectsAndEachSubjectsChaptersWithTopics() {
        Activity syllabus = fromHomeDrawer(R.id.syllabuslinear);
        RecyclerView subjects = syllabus.findViewById(R.id.subject_recyclerview);
        TestSupport.waitUntil(() -> subjects.getChildCount() == 3);
        assertEquals("Science", text(subjects, 0, R.id.subject_name));
        assertEquals("Social Science", text(subjects, 2, R.id.subject_name));

        subjects.getChildAt(0).performClick();
        settle();
        RecyclerView chapters = syllabus.findViewById(R.id.chapter_recyclerview);
        // Counted from the adapter, so all three chapters count even if fewer are laid out.
        assertEquals(3, chapters.getAdapter().getItemCount());
        assertEquals("Chapter 1: Crop Production", text(chapters, 0, R.id.chapter));
        assertEquals("Sowing\nIrrigation\nHarvesting", text(chapters, 0, R.id.topics));

        // the carousel keeps its subjects when laid out again: another one can be picked
        subjects.requestLayout();
        settle();
        assertEquals(3, subjects.getChildCount());
        // After the relayout a different subject, row 1, is picked, and its chapters replace the
        // first one's.
        subjects.getChildAt(1).performClick();
        settle();
        assertEquals("Chapter 1: Dhwani", text(chapters, 0, R.id.chapter));
    }

    private static final String[] SCI1 = {"Science Chapter 1", "09:00 AM - 09:45 AM"}, HIN1 = {"Hindi Chapter 1", "10:00 AM - 10:45 AM"},
            SST1 = {"Social Science Chapter 1", "11:00 AM - 11:45 AM"}, SCI2 = {"Science Chapter 2", "12:00 PM - 12:45 PM"},
            HIN2 = {"Hindi Chapter 2", "12:00 PM - 12:45 PM"};
    /** The seed's timetable rows ("subject Chapter n", time) of each day, Monday first. */
    private static final String[][][] SEED_ROWS = {{SCI1, HIN1}, {SST1, SCI2}, {SCI1, HIN2}, {HIN1, SST1}, {SCI1, SCI2}, {SST1, HIN2}, {}};

    private static void assertRows(Activity timetable, LocalDate day) {
        RecyclerView rows = timetable.findViewById(R.id.recyclerview);
        // For example, Wednesday has value 3, so its index is 2 and the expected rows are {SCI1,
        // HIN2}.
        String[][] expected = SEED_ROWS[day.getDayOfWeek().getValue() - 1];
        assertEquals(day.toString(), expected.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // A description must start with the chapter name followed by a newline; what comes
            // after it isn't checked.
            assertTrue(text(rows, i, R.id.description), text(rows, i, R.id.description).startsWith(expected[i][0] + "\n"));
            assertEquals(expected[i][1], text(rows, i, R.id.time));
        }
        // listnull is shown only for a day with no rows, and hidden otherwise.
        assertEquals(expected.length == 0 ? View.VISIBLE : View.GONE, timetable.findViewById(R.id.listnull).getVisibility());
    }

    private static void pick(Activity timetable, LocalDate day) {
        // The calendar's day cells sit two levels below calendarView, and the strip starts two
        // months before today, so a day's cell index is its distance in days from that start; for
        // example, if that start is 61 days ago, tomorrow is cell 62.
        ViewGroup days = (ViewGroup) ((ViewGroup) ((ViewGroup) timetable.findViewById(R.id.calendarView)).getChildAt(0)).getChildAt(0);
        RecyclerView rows = timetable.findViewById(R.id.recyclerview);
        // The adapter is replaced on each pick, so a change of adapter identity shows the new
        // day's rows are in place.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        days.getChildAt((int) ChronoUnit.DAYS.between(LocalDate.now().minusMonths(2), day)).performClick();
        TestSupport.waitUntil(() -> rows.getAdapter() != before);
        settle();
    }

    @Test
    public void timetableShowsTodayThenThePickedDay() {
        Activity timetable = fromHomeDrawer(R.id.time);
        RecyclerView rows = timetable.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        settle();
        assertEquals("Welcome Asha", ((TextView) timetable.findViewById(R.id.namedash)).getText().toString());
        LocalDate today = LocalDate.now();
        assertRows(timetable, today);

        // Tomorrow, except on Saturday (6), where two days ahead skips Sunday, which is checked
        // separately; for example, Saturday moves to Monday.
        LocalDate other = today.plusDays(today.getDayOfWeek().getValue() == 6 ? 2 : 1);
        pick(timetable, other);
        assertRows(timetable, other);

        // next() gives the coming Sunday, never today, so this pick always changes the day.
        LocalDate sunday = today.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        pick(timetable, sunday);
        assertRows(timetable, sunday);
    }

    @Test
    public void liveClassesListTheServersSessions() {
        Activity timetable = fromHomeDrawer(R.id.time);
        // The timetable's drawer opens the live-class screen itself, where other screens may show
        // the premium dialog instead.
        TestSupport.shown(timetable.findViewById(R.id.liveclass)).performClick();
        Activity live = TestSupport.next(timetable);
        RecyclerView rows = live.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Crop Production doubts", text(rows, 0, R.id.title));
        assertEquals("Science", text(rows, 0, R.id.subject));
        assertEquals("Meena Iyer (Biology)", text(rows, 0, R.id.teacher));
        // The expected date is built from tomorrow with the same pattern and the default locale,
        // then two spaces and the time.
        assertEquals(new SimpleDateFormat("MMMM d, yyyy").format(java.sql.Date.valueOf(LocalDate.now().plusDays(1))) + "  10:00 AM", text(rows, 0, R.id.date));
        assertEquals("Resources revision", text(rows, 2, R.id.title));

        // the class filter offers the server's classes
        TestSupport.shown(live.findViewById(R.id.datelinear)).performClick();
        settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView classes = filter.findViewById(R.id.recyclerview);
        // Three class rows in the filter, the third of them reading "8".
        assertEquals(3, classes.getChildCount());
        assertEquals("8", ((TextView) classes.getChildAt(2)).getText().toString());
        // Apply closes the filter dialog.
        filter.findViewById(R.id.apply).performClick();
        assertFalse(filter.isShowing());
    }
}
