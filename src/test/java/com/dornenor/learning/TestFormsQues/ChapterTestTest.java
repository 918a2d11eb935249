/*
 * Drives test 1 of Science chapter 1 end to end against the StubServer. openTest taps through the
 * chapter's test list to MainActivityMMMMM, and page moves forward with the next arrow. matchText,
 * matchMath and choose answer the pages through drag events and row clicks. submit opens
 * TestResultActivity, whose texts, progress and pie chart assertCounts checks, while savedMarks
 * reads the result the server stored. Before each test the server is reset to its seed and USER is
 * signed in; the failure tests make routes fail through server.failing.
 */
package com.dornenor.learning.TestFormsQues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.R;
import com.dornenor.learning.Test.TestActivity;
import com.dornenor.learning.TestFormsQues.TestResult.ResultAnswrkeyActivity;
import com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity;
import com.dornenor.learning.TestSupport;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Test 1 of Science chapter 1 (8 marks): page 0 text match (Paddy, Wheat pictures), 1 single choice (Paddy),
 *  2 multi choice (Wheat;Gram), 3 math match (Plough, Sickle, Seed drill: Tilling;Harvesting;Sowing). */
@RunWith(RobolectricTestRunner.class)
public class ChapterTestTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Stores USER's credentials in shared preferences before any activity is built, so every
        // screen in the test signs in as that student.
        server = TestSupport.signedIn();
    }

    @After
    public void tearDown() {
        // Shuts down Glide's process-wide instance after each test, so the next test gets a fresh
        // one.
        Glide.tearDown();
    }

    /** The chapter's test list (as the chapter hub's test card opens it), its first test tapped: the player with its pages. */
    private MainActivityMMMMM openTest() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes these values synchronously, so they are present when the player is built.
        // theEndOfTheTimeSubmitsTheTest checks that the player shows the chapter name stored here.
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("allsubject", "Science")
                .putString("allch", "1").putString("allchname", "Crop Production").commit();
        Intent list = new Intent(context, TestActivity.class).putExtra("subject", "Science").putExtra("chapterno", "1");
        Activity tests = Robolectric.buildActivity(TestActivity.class, list).setup().get();
        // Row 0 is test 1. The click goes to the card inside the row, not to the row view itself.
        item(tests.findViewById(R.id.primary_recycler_view), 0).findViewById(R.id.card).performClick();
        MainActivityMMMMM player = open(tests, MainActivityMMMMM.class);
        // The four pages exist only after the test's questions arrive from the server. The wait
        // also requires page 1's view.
        TestSupport.waitUntil(() -> player.questionFragments != null && player.questionFragments.size() == 4
                && player.questionFragments.get(1).getView() != null);
        return player;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong screen fail with both names shown. If nothing was
        // started, the null intent throws a NullPointerException here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View item(RecyclerView list, int position) {
        // A row's holder exists only after the adapter is set and the row is laid out. waitUntil
        // keeps idling the main looper until both hold.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows the page (as the next arrow does) and returns its view. */
    private static View page(MainActivityMMMMM player, int index) {
        while (MainActivityMMMMM.viewPager.getCurrentItem() < index) TestSupport.shown(player.findViewById(R.id.nextimg)).performClick();
        // The loop only moves forward, so a player already past index is left where it is. Pages
        // not yet reached may have no view until they are shown.
        TestSupport.waitUntil(() -> player.questionFragments.get(index).getView() != null);
        return player.questionFragments.get(index).getView();
    }

    /** Drags the source's text onto the target: the drag starts (the target takes an interest) and ends on the target. */
    private static void drop(View source, View target) {
        // The target gets both events, and source travels as each event's local state.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(source).build());
        }
    }

    /** Text match: the word at this position of the word list dropped on the picture's slot. */
    private static void matchText(View page, int word, int picture) {
        // Word positions index recyclerview2, the word list; picture positions index recyclerview.
        drop(item(page.findViewById(R.id.recyclerview2), word).findViewById(R.id.que1),
                item(page.findViewById(R.id.recyclerview), picture).findViewById(R.id.que1));
    }

    /** Math match: the answers at these positions of the answer list dropped on the slots of the options, in order. */
    private static void matchMath(View page, int... answers) {
        ViewGroup rows = page.findViewById(R.id.biglinear);
        for (int i = 0; i < answers.length; i++) {
            // In each biglinear row, the slot is the first child of the row's second child.
            // matchMath(page, 1, 0, 2) drops answer 1 on the first option's slot, answer 0 on the
            // second and answer 2 on the third.
            View slot = ((ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getChildAt(0);
            drop(item(page.findViewById(R.id.recyclerview), answers[i]).findViewById(R.id.que1), slot);
        }
    }

    private static void choose(View page, int... options) {
        for (int option : options) {
            item(page.findViewById(R.id.recyclerview), option).performClick();
            // Runs anything the click posted with up to 100 ms of delay before the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static TestResultActivity submit(MainActivityMMMMM player) {
        player.findViewById(R.id.submit).performClick();
        return open(player, TestResultActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The marks the server saved for the student's new result of test 1. */
    private int savedMarks() {
        // The seed already holds one result, so a second one means this test's result has been
        // saved.
        TestSupport.waitUntil(() -> server.results.size() == 2);
        JsonObject result = server.results.get(1);
        // Checks the user and the test in one string, for example "9000000001 1".
        assertEquals(TestSupport.USER + " 1", result.get("username").getAsString() + " " + result.get("tst_id").getAsInt());
        return result.get("obtained").getAsInt();
    }

    private static void assertCounts(TestResultActivity result, int right, int wrong, int skipped, double percent) {
        assertEquals(right + " Right", text(result, R.id.textright));
        assertEquals(wrong + " Wrong", text(result, R.id.textwrong));
        assertEquals(skipped + " Skip", text(result, R.id.textskip));
        // The progress value is read by reflection from the progress view's field, for example 20
        // for 1 right out of 5.
        assertEquals(percent, (double) ReflectionHelpers.getField(result.findViewById(R.id.result_progress), "progress"), 0.01);
        IDataSet pie = ((PieChart) result.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        // Pie entries come in the order wrong, right, skipped.
        assertEquals(wrong, pie.getEntryForIndex(0).getY(), 0);
        assertEquals(right, pie.getEntryForIndex(1).getY(), 0);
        assertEquals(skipped, pie.getEntryForIndex(2).getY(), 0);
    }

    @Test
    public void answersAreCountedRightWrongOrSkippedOnEveryTypeOfPage() {
        MainActivityMMMMM player = openTest();
        View textMatch = page(player, 0);
        // The two words make page 0 count as two answers, so the test totals 5 answers over 4
        // pages.
        assertEquals(2, ((RecyclerView) textMatch.findViewById(R.id.recyclerview2)).getAdapter().getItemCount());
        matchText(textMatch, 0, 0);
        matchText(textMatch, 1, 1);
        choose(page(player, 1), 0);
        // Option 2 is clicked twice; the assertion below still counts this page right.
        choose(page(player, 2), 1, 2, 0, 2);
        matchMath(page(player, 3), 0, 1, 2);
        assertCounts(submit(player), 5, 0, 0, 100);
        assertEquals(8, savedMarks());

        // Removing the first run's result lets savedMarks wait for a size of 2 again.
        server.results.remove(1);
        player = openTest();
        textMatch = page(player, 0);
        matchText(textMatch, 0, 0);
        View firstSlot = item(textMatch.findViewById(R.id.recyclerview), 0).findViewById(R.id.que1);
        // Drags word 0 from picture 0's slot onto picture 1's. Word 1 then lands on picture 0, so
        // both words are swapped and both are wrong.
        drop(firstSlot, item(textMatch.findViewById(R.id.recyclerview), 1).findViewById(R.id.que1));
        matchText(textMatch, 1, 0);
        choose(page(player, 1), 2);
        choose(page(player, 2), 0);
        matchMath(page(player, 3), 1, 0, 2);
        // Every answer is wrong: 0 right, 5 wrong, 0 %, and 0 marks.
        assertCounts(submit(player), 0, 5, 0, 0);
        assertEquals(0, savedMarks());
    }

    @Test
    public void theEndOfTheTimeSubmitsTheTest() {
        MainActivityMMMMM player = openTest();
        assertEquals("Crop Production", text(player, R.id.chaptername));
        assertEquals("4", text(player, R.id.total));
        // The clock starts at ten minutes.
        assertEquals("10:0", text(player, R.id.text));
        choose(page(player, 1), 0);
        // Moving the looper's clock forward ten minutes runs the countdown out, which submits the
        // test with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        TestResultActivity result = open(player, TestResultActivity.class);
        // Only the single-choice answer was given: 1 right, 4 skipped, 1 of 5 is 20 %, and 1 mark.
        assertCounts(result, 1, 0, 4, 20);
        assertEquals(1, savedMarks());
    }

    @Test
    public void aPickAddedOnComingBackToTheMultiChoicePageKeepsTheEarlierPicks() {
        MainActivityMMMMM player = openTest();
        choose(page(player, 2), 0);
        for (int i = 0; i < 2; i++) TestSupport.shown(player.findViewById(R.id.prev)).performClick(); // page 2 is let go
        // Page 2 is the only page answered and it counts right, so the pick made before leaving
        // the page was kept.
        choose(page(player, 2), 1);
        assertCounts(submit(player), 1, 0, 4, 20);
    }

    /** The player of test 1, opened straight. */
    private static ActivityController<MainActivityMMMMM> player() {
        // Opens the player straight from the test_id extra, without the test list or the chapter
        // preferences.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityMMMMM.class).putExtra("test_id", "1");
        return Robolectric.buildActivity(MainActivityMMMMM.class, intent).setup();
    }

    @Test
    public void aPlayerLeftBeforeItsTestArrivesRunsNoCountdown() {
        ActivityController<MainActivityMMMMM> player;
        synchronized (server) { // the server answers once the player is left
            player = player();
            // The player is destroyed before the test arrives, so the answer reaches a destroyed
            // activity.
            player.pause().stop().destroy();
        }
        // Leaving the synchronized block lets the held answer go out; settle waits until it has
        // been handled.
        TestSupport.settle();
        String clock = text(player.get(), R.id.text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds leave the clock text unchanged, so no countdown started.
        assertEquals(clock, text(player.get(), R.id.text));
    }

    @Test
    public void aPlayerThatCannotSignInSaysSoAndStopsLoading() {
        // Fails the player's sign-in with status 0. The loading view must end hidden, with a toast
        // shown.
        server.failing.put("POST student/login", 0);
        MainActivityMMMMM player = player().get();
        TestSupport.settle();
        assertEquals(View.GONE, player.findViewById(R.id.lineeeeerr).getVisibility());
        assertEquals("No Internet Available!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResultThatCannotBeSentSaysSo() {
        MainActivityMMMMM player = openTest();
        // The login fails only after the test has loaded, so only the calls made at submit are
        // refused.
        server.failing.put("POST student/login", 500);
        submit(player);
        TestSupport.settle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResultScreenLeftRunsNoMore() {
        MainActivityMMMMM player = openTest();
        player.findViewById(R.id.submit).performClick();
        // The result screen is kept as a controller so its lifecycle can be driven to destroy.
        ActivityController<TestResultActivity> result = Robolectric.buildActivity(TestResultActivity.class, shadowOf(player).getNextStartedActivity()).setup();
        TestSupport.settle();
        result.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the loading picture's time
        // After destroy, the layout is still INVISIBLE once the loading picture's time has passed.
        assertEquals(View.INVISIBLE, result.get().findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void theAnswerKeyListsTheRightWrongAndSkippedAnswers() {
        MainActivityMMMMM player = openTest();
        choose(page(player, 1), 0);
        choose(page(player, 2), 0);
        TestResultActivity result = submit(player);
        result.findViewById(R.id.answer).performClick();
        ResultAnswrkeyActivity key = open(result, ResultAnswrkeyActivity.class);

        // The tab strip's first child holds the tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) key.findViewById(R.id.tabs)).getChildAt(0);
        // For each tab: its label and the first row's answer. There is 1 correct (Paddy), 1 wrong
        // (the multi-choice page with only its first option picked), and 3 skipped with no answer.
        String[][] expected = {{"Correct 1", "Paddy"}, {"Wrong 1", "Wheat"}, {"Skipped 3", ""}};
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(expected[i][0], tab.getText().toString());
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView list = pagerList(key, i);
            // The count comes from the label's digits, so "Skipped 3" gives 3.
            int count = Integer.parseInt(expected[i][0].replaceAll("\\D", ""));
            assertEquals(count, list.getAdapter().getItemCount());
            View row = item(list, 0);
            assertEquals("Your answer: " + expected[i][1], ((TextView) row.findViewById(R.id.user_answer)).getText().toString());
        }
        View wrong = item(pagerList(key, 1), 0);
        assertEquals("Correct answer: Wheat;Gram", ((TextView) wrong.findViewById(R.id.correct_answer)).getText().toString());
    }

    private static RecyclerView pagerList(ResultAnswrkeyActivity key, int position) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:" followed by the pager
        // id and the position.
        return key.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView()
                .findViewById(R.id.correct);
    }
}
