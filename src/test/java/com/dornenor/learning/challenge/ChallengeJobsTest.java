package com.dornenor.learning.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.ChallengeYourFriendActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity;
import com.dornenor.learning.TestSupport;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Ravi (PEER) has taken test 1 (Science, Crop Production quiz: 4 of 8 marks), so he can challenge Asha (USER) with it. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {

    /**
     * Glide keeps one process-wide instance; tearing it down after each test lets the next test's
     * application build its own.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * The challenge screen as the home screen's challenge button opens it, its three tabs loaded. The tabs' lists
     * are static fields that every load in flight adds to: the earlier screen's calls finish first.
     */
    private static ChallengeYourFriendActivity open(String user, String password) {
        TestSupport.settle();
        TestSupport.signIn(user, password);
        ChallengeYourFriendActivity screen = Robolectric.buildActivity(ChallengeYourFriendActivity.class).setup().get();
        // Each tab sets its adapter only when its load answers: waiting for all three means no
        // first load is still in flight.
        TestSupport.waitUntil(() -> ChallengeFragment.challengeList.getAdapter() != null
                && ChallengePendingFragment.recyclerView.getAdapter() != null
                && ChallengeHistoryFragment.recyclerView.getAdapter() != null);
        // Answers can start further calls after setting an adapter; those finish too before the
        // test acts.
        TestSupport.settle();
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        // A row has no holder until the list lays it out, so the lookup below would return null
        // without this wait.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Does the action and waits until the list has a new adapter (the reload's answer) and every call the action
     * started has finished: a reload (login, then the page) still in flight would add its rows after the next action.
     */
    private static void reload(RecyclerView list, Runnable action) {
        // The reload is seen only as a different adapter object: an action that refreshes the
        // current adapter in place would never end the wait.
        RecyclerView.Adapter<?> before = list.getAdapter();
        action.run();
        TestSupport.waitUntil(() -> list.getAdapter() != before);
        TestSupport.settle();
    }

    private static View createIcon(ChallengeYourFriendActivity screen) {
        // The icon is taken from this screen's own Challenge tab, found through its fragment
        // manager.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChallengeFragment) return f.getView().findViewById(R.id.create);
        }
        // With no Challenge tab attached, the test fails here rather than on a null view.
        throw new AssertionError("no Challenge tab");
    }

    /** The create icon's dialog, its subjects loaded. */
    private static Dialog dialog(ChallengeYourFriendActivity screen) {
        TestSupport.shown(createIcon(screen)).performClick();
        // The click shows the dialog at once, so the latest dialog is the create dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialSpinner spinner = dialog.findViewById(R.id.spinner);
        // The spinner's list gets its adapter only once the subjects have answered.
        TestSupport.waitUntil(() -> spinner.getListView().getAdapter() != null);
        // the icon also reloads the sent list: it has answered before the student picks and sends
        TestSupport.settle();
        return dialog;
    }

    /** The create icon's dialog, with subject, chapter and test picked in its spinner. */
    private static Dialog pickTest(ChallengeYourFriendActivity screen) {
        Dialog dialog = dialog(screen);
        MaterialSpinner spinner = dialog.findViewById(R.id.spinner);
        TestSupport.shown(dialog.findViewById(R.id.next)).performClick();
        // Next with nothing picked only toasts and stays on this dialog.
        assertEquals("Select Test", ShadowToast.getTextOfLatestToast());
        // Three picks: subject, then chapter, then test; each pick replaces the spinner's items
        // with the next level's, headed by its own hint.
        for (int step = 0; step < 3; step++) {
            // the list leaves out the selected entry (the "Select ..." hint): its first row is the first choice
            spinner.getListView().performItemClick(null, 0, 0);
        }
        return dialog;
    }

    /** The phone dialog that follows a picked test, with the name and number typed in. */
    private static Dialog phone(ChallengeYourFriendActivity screen, String name, String mobile) {
        TestSupport.shown(pickTest(screen).findViewById(R.id.next)).performClick();
        // The click shows the phone dialog, so it is now the latest.
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.name)).setText(name);
        ((EditText) phone.findViewById(R.id.text)).setText(mobile);
        return phone;
    }

    /** Sends a challenge with the test to the number, as the Challenge tab does, and closes the success dialog. */
    private static void send(ChallengeYourFriendActivity screen, String name, String mobile) {
        Dialog phone = phone(screen, name, mobile);
        // Posting the challenge reloads the sent list; waiting for that reload keeps its rows from
        // landing after the next action.
        reload(ChallengeFragment.challengeList, () -> TestSupport.shown(phone.findViewById(R.id.next)).performClick());
        // The success dialog follows the post; until it is shown, the latest dialog is still the
        // phone one.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != phone);
        // Closed so that later lookups of the latest dialog do not find it.
        ShadowDialog.getLatestDialog().cancel();
    }

    private static List<Fragment> pages(MainActivityMMMMM player) {
        // A private field read by reflection; it stays null until the player has built its pages.
        return ReflectionHelpers.getField(player, "questionFragments");
    }

    private static Intent started(Activity screen) {
        // Peeking leaves the intent queued; getNext below takes it off, so the next call sees only
        // later starts.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void challengePostedByOneStudentIsInHisSentListAndTheOthersPendingList() {
        TestSupport.server();
        ChallengeYourFriendActivity screen = open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        // A student who has sent nothing sees an empty list and its message.
        assertEquals(0, count(ChallengeFragment.challengeList));
        assertEquals("No Challenge Available", ChallengeFragment.emptyText.getText().toString());
        View dialog = pickTest(screen).getWindow().getDecorView();
        // The picked test's result, 4 of 8 marks, shown with its subject and chapter.
        assertEquals("Science / Crop Production 4/8 4", text(dialog, R.id.cascader) + " " + text(dialog, R.id.obtain) + "/"
                + text(dialog, R.id.total) + " " + text(dialog, R.id.ques));
        dialog.findViewById(R.id.next).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.text)).setText(TestSupport.USER);
        TestSupport.shown(phone.findViewById(R.id.next)).performClick();
        // A number without a name is refused with a toast.
        assertEquals("Enter name & Mobile number", ShadowToast.getTextOfLatestToast());

        ((EditText) phone.findViewById(R.id.name)).setText("Asha");
        reload(ChallengeFragment.challengeList, () -> phone.findViewById(R.id.next).performClick());
        assertEquals(1, count(ChallengeFragment.challengeList));
        View sent = row(ChallengeFragment.challengeList, 0);
        assertEquals("Asha Crop Production quiz Waiting for Response", text(sent, R.id.name) + " " + text(sent, R.id.test) + " " + text(sent, R.id.waiting));
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != phone);
        TestSupport.shown(ShadowDialog.getLatestDialog().findViewById(R.id.text)).performClick();
        // The share's SMS goes to the typed number with "91" put in front.
        assertEquals("91" + TestSupport.USER, started(screen).getStringExtra("address"));

        // The receiver's pending list names the sender as the server stores the sender, not as
        // typed.
        open(TestSupport.USER, TestSupport.PASSWORD);
        assertEquals(1, count(ChallengePendingFragment.recyclerView));
        assertEquals("Ravi Kumar", text(row(ChallengePendingFragment.recyclerView, 0), R.id.name));
    }

    @Test
    public void sentChallengeIsListedOnceReSharedAndCancelled() {
        StubServer server = TestSupport.server();
        ChallengeYourFriendActivity screen = open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        send(screen, "Asha", TestSupport.USER);
        // opening the create dialog reloads the list: each challenge still shows once
        reload(ChallengeFragment.challengeList, () -> createIcon(screen).performClick());
        // Closed unsent: only the reload was wanted.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(1, count(ChallengeFragment.challengeList));

        // The share icon's dialog holds the SMS option in its text view.
        TestSupport.shown(row(ChallengeFragment.challengeList, 0).findViewById(R.id.shareicon)).performClick();
        TestSupport.shown(ShadowDialog.getLatestDialog().findViewById(R.id.text)).performClick();
        Intent sms = started(screen);
        assertEquals("91" + TestSupport.USER, sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body").contains("in a Science competition"));

        // a refused sign-in ends the cancel's loading and says so
        server.failing.put("POST student/login", 500);
        // The cancel signs in first, so the failing login ends it.
        TestSupport.shown(row(ChallengeFragment.challengeList, 0).findViewById(R.id.cancel)).performClick();
        TestSupport.waitUntil(() -> ChallengeFragment.loadingLayout.getVisibility() == View.GONE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // Cleared so that the retry below signs in.
        server.failing.clear();

        reload(ChallengeFragment.challengeList, () -> TestSupport.shown(row(ChallengeFragment.challengeList, 0).findViewById(R.id.cancel)).performClick());
        assertEquals(0, count(ChallengeFragment.challengeList));
        // A cancelled challenge is kept with status "4": "1" waiting, "2" answered, "3" rejected,
        // "4" cancelled.
        assertEquals("4", server.challenges.get(0).get("status").getAsString());
    }

    /** Ravi has also taken Science's second chapter test and Hindi's first: each pick lists what is under it. */
    @Test
    public void challengeDialogListsThePickedSubjectsChaptersAndThePickedChaptersTests() {
        StubServer server = TestSupport.server();
        // Tests 2 and 4, with 3 marks each, join test 1 in the peer's results.
        for (int test : new int[] {2, 4}) {
            JsonObject taken = new JsonObject();
            taken.addProperty("username", TestSupport.PEER);
            taken.addProperty("tst_id", test);
            taken.addProperty("obtained", 3);
            server.results.add(taken);
        }
        ChallengeYourFriendActivity screen = open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        Dialog dialog = dialog(screen);
        MaterialSpinner spinner = dialog.findViewById(R.id.spinner);
        // Position 1 is the second subject, the first row being the first choice.
        spinner.getListView().performItemClick(null, 1, 0);
        // The chapter list replaces the subjects, headed by its hint.
        assertEquals(List.of("Select Chapter", "Dhwani"), spinner.getItems());
        // closed after the subject and opened again: its first pick is a subject again
        dialog.cancel();
        MaterialSpinner again = dialog(screen).findViewById(R.id.spinner);
        // Science: tests 1 and 2 sit in its first two chapters.
        again.getListView().performItemClick(null, 0, 0);
        assertEquals(List.of("Select Chapter", "Crop Production", "Microorganisms"), again.getItems());
        again.getListView().performItemClick(null, 0, 0);
        // The first chapter's tests: its one taken test, after the hint.
        assertEquals(List.of("Select Test", "Crop Production quiz"), again.getItems());
    }

    /** The screen is turned (its tabs made anew) while the challenge is on its way: the answer reaches a detached tab. */
    @Test
    public void screenTurnedBeforeTheChallengeIsPostedKeepsRunning() {
        StubServer server = TestSupport.server();
        ChallengeYourFriendActivity screen = open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        // The click posts; no reload is awaited, so the answer arrives after the turn.
        phone(screen, "Asha", TestSupport.USER).findViewById(R.id.next).performClick();
        // Recreating builds new tabs, leaving the posting tab detached.
        screen.recreate();
        TestSupport.waitUntil(() -> server.challenges.size() == 1);
        // Settling runs the answer's callbacks on the detached tab: the test fails if they throw.
        TestSupport.settle();
    }

    @Test
    public void receivedChallengeIsRejectedOrAcceptedAndTheTestsScoreAnswersIt() {
        StubServer server = TestSupport.server();
        ChallengeYourFriendActivity screen = open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        // Two challenges to the same number get ids 1 and 2.
        send(screen, "Asha", TestSupport.USER);
        send(screen, "Asha V", TestSupport.USER);

        screen = open(TestSupport.USER, TestSupport.PASSWORD);
        assertEquals(2, count(ChallengePendingFragment.recyclerView));
        // Row 0 is the newest, id 2: it is the one rejected.
        reload(ChallengePendingFragment.recyclerView, () -> TestSupport.shown(row(ChallengePendingFragment.recyclerView, 0).findViewById(R.id.reject)).performClick());
        assertEquals(1, count(ChallengePendingFragment.recyclerView));
        // The remaining row, id 1, is accepted and opens its test.
        TestSupport.shown(row(ChallengePendingFragment.recyclerView, 0).findViewById(R.id.accept)).performClick();
        Intent test = started(screen);
        assertEquals(MainActivityMMMMM.class.getName(), test.getComponent().getClassName());
        assertEquals("1", test.getStringExtra("test_id"));
        // The challenge id goes to the player along with the test id.
        assertEquals("1", test.getStringExtra("chlngid"));

        // Asha answers the single-choice page right (1 mark), skips the rest and submits
        MainActivityMMMMM player = Robolectric.buildActivity(MainActivityMMMMM.class, test).setup().get();
        // The player has four pages; the second needs its view before its rows can be tapped.
        TestSupport.waitUntil(() -> pages(player) != null && pages(player).size() == 4 && pages(player).get(1).getView() != null);
        TestSupport.shown(player.findViewById(R.id.nextimg)).performClick();
        row(pages(player).get(1).getView().findViewById(R.id.recyclerview), 0).performClick();
        // Advances the fake clock so work the tap posted for later has run before the page
        // changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two more pages, left unanswered, then submit.
        player.findViewById(R.id.nextimg).performClick();
        player.findViewById(R.id.nextimg).performClick();
        player.findViewById(R.id.submit).performClick();
        Intent result = started(player);
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        // Built so the result screen's work runs; the score is then awaited on the server.
        Robolectric.buildActivity(TestResultActivity.class, result).setup();
        JsonObject answered = server.challenges.get(0);
        TestSupport.waitUntil(() -> answered.get("done").getAsBoolean());
        // One mark, from the one page answered.
        assertEquals(1, answered.get("h_marks").getAsInt());
        // The rejected second challenge keeps status "3".
        assertEquals("3", server.challenges.get(1).get("status").getAsString());

        // the sender's history takes her score from it; his sent list keeps the rejected one
        open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        assertEquals(1, count(ChallengeFragment.challengeList));
        // The sent list keeps the rejected row, labelled as such.
        assertEquals("Rejected", text(row(ChallengeFragment.challengeList, 0), R.id.waiting));
        assertEquals(2, count(ChallengeHistoryFragment.recyclerView));
        // Row 1 is the older, answered challenge: 4 of 8 for the sender against the receiver's 1.
        assertEquals("Asha, Crop Production quiz: 4/8, ASHA SCORED 1", scores(row(ChallengeHistoryFragment.recyclerView, 1)));
    }

    /** A challenge of test 1 from Ravi to Asha as the server keeps it (status "2" with done: answered with her marks). */
    private static void stored(StubServer server, String status, int ashasMarks) {
        JsonObject c = new JsonObject();
        // Ids run 1, 2, 3 in the order stored; the lists show the highest first.
        c.addProperty("id", server.challenges.size() + 1);
        c.addProperty("from", TestSupport.PEER);
        c.addProperty("to_name", "Asha");
        c.addProperty("to_mobile", TestSupport.USER);
        c.addProperty("tst_id", 1);
        c.addProperty("status", status);
        c.addProperty("h_marks", ashasMarks);
        c.addProperty("done", status.equals("2"));
        c.addProperty("at", 0);
        server.challenges.add(c);
    }

    /** A history row: opponent, test, my score of the total, the opponent's score. */
    private static String scores(View row) {
        // Joined as name, test: mine/total, label score; for example, 6 of 8 against 4 reads "...,
        // Crop Production quiz: 6/8, ... SCORED 4".
        return text(row, R.id.name) + ", " + text(row, R.id.test) + ": " + text(row, R.id.urmrks) + "/" + text(row, R.id.totalmrks)
                + ", " + text(row, R.id.nammrks) + " " + text(row, R.id.chlngemrks);
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void bothHistoriesShowTheTwoScoresInTheColourOfWhoScoredHigher() {
        StubServer server = TestSupport.server();
        // Three stored: id 1 answered, id 2 rejected, id 3 cancelled, each with 6 marks for the
        // receiver.
        for (String status : new String[] {"2", "3", "4"}) stored(server, status, 6);
        ChallengeYourFriendActivity screen = open(TestSupport.USER, TestSupport.PASSWORD);
        int green = screen.getResources().getColor(R.color.textgreen), red = screen.getResources().getColor(R.color.textred);
        assertEquals(3, count(ChallengeHistoryFragment.recyclerView));
        // Newest first: row 0 is id 3, cancelled; row 1 is id 2, rejected.
        View cancelled = row(ChallengeHistoryFragment.recyclerView, 0), rejected = row(ChallengeHistoryFragment.recyclerView, 1);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cancelled).getVisibility());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.rejected).getVisibility());
        // A rejected challenge shows no marks.
        assertEquals(View.GONE, rejected.findViewById(R.id.markssss).getVisibility());
        View won = row(ChallengeHistoryFragment.recyclerView, 2);
        assertEquals("Ravi Kumar, Crop Production quiz: 6/8, RAVI SCORED 4", scores(won));
        // The receiver's 6 beats the sender's 4: the higher score is green, the lower red.
        assertEquals(green, colour(won, R.id.urmrks));
        assertEquals(red, colour(won, R.id.chlngemrks));

        open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        // The same challenge from the sender's side: the colours swap.
        View lost = row(ChallengeHistoryFragment.recyclerView, 2);
        assertEquals("Asha, Crop Production quiz: 4/8, ASHA SCORED 6", scores(lost));
        assertEquals(red, colour(lost, R.id.urmrks));
        assertEquals(green, colour(lost, R.id.chlngemrks));
    }

    /** The view of the row at one position bound to the challenge at another, as a scrolled list reuses it. */
    @SuppressWarnings("unchecked")
    private static View rebound(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, to);
        TestSupport.settle();
        return holder.itemView;
    }

    @Test
    public void reusedRowsShowOnlyTheirNewChallengesState() {
        StubServer server = TestSupport.server();
        // Id 1 answered, id 2 rejected, id 3 waiting.
        for (String status : new String[] {"2", "3", "1"}) stored(server, status, 6);
        open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        // newest first: the sent list has the waiting and the rejected one, the history the rejected and the answered one
        View waiting = rebound(ChallengeFragment.challengeList, 1, 0);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.cancel).getVisibility());
        assertEquals(colour(waiting, R.id.test), colour(waiting, R.id.waiting));
        // The rejected history row rebound to the answered one shows marks and hides the rejected
        // label.
        View answered = rebound(ChallengeHistoryFragment.recyclerView, 0, 1);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.markssss).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.rejected).getVisibility());
    }

    /** Waits until the view shows the text. */
    private static void shows(TextView view, String text) {
        TestSupport.waitUntil(() -> view.getText().toString().equals(text));
    }

    /** A failed sign-in or list (500 answered, 0 unanswered) or no network: no tab keeps saying it is loading. */
    @Test
    public void tabsSayWhenTheirLoadFails() {
        StubServer server = TestSupport.server();
        // Signed in once; each round fails one route at a time.
        TestSupport.signIn(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        // 500 is an answered failure, 0 an unanswered one.
        for (String route : new String[] {"POST student/login", "GET student/chlngData"}) {
            for (int status : new int[] {500, 0}) {
                server.failing.put(route, status);
                // Each round builds a new screen, whose tabs the static fields are then read from.
                Robolectric.buildActivity(ChallengeYourFriendActivity.class).setup();
                shows(ChallengeHistoryFragment.messageText, "Something went wrong");
                // A failed sign-in is checked on the history tab only.
                if (route.startsWith("GET")) shows(ChallengeFragment.emptyText, "Something went wrong");
                TestSupport.settle();
                // Cleared before the next round so that only one route fails at a time.
                server.failing.clear();
                assertEquals(View.GONE, ChallengeFragment.loadingLayout.getVisibility());
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        // No active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ChallengeYourFriendActivity.class).setup();
        // Read without waiting: the network check has answered during setup.
        assertEquals("No Internet Available!!", ChallengeHistoryFragment.messageText.getText().toString());
        assertEquals("No Internet Available!!", ChallengeFragment.emptyText.getText().toString());
        assertEquals(View.GONE, ChallengeFragment.loadingLayout.getVisibility());
    }

    @Test
    public void listsLoadTheNextFiveWhenScrolledToTheirEnd() {
        StubServer server = TestSupport.server();
        // Six waiting challenges, one more than a page.
        for (int i = 0; i < 6; i++) stored(server, "1", 0);
        open(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        RecyclerView sent = ChallengeFragment.challengeList;
        assertEquals(5, count(sent));
        // Reaching row 4, the last of the first five, loads the next page.
        reload(sent, () -> sent.scrollToPosition(4));
        assertEquals(6, count(sent));
        // the sixth, last row bound: page 3 is past the count, nothing more is added
        sent.scrollToPosition(5);
        assertEquals("Waiting for Response", text(row(sent, 5), R.id.waiting));
        assertEquals(6, count(sent));

        open(TestSupport.USER, TestSupport.PASSWORD);
        RecyclerView pending = ChallengePendingFragment.recyclerView;
        // The receiver's pending list pages the same way.
        reload(pending, () -> pending.scrollToPosition(4));
        assertEquals(6, count(pending));
    }
}
