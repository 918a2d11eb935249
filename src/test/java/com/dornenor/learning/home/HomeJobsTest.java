/*
 * Exercises the signed-in home screen against StubServer: the dashboard's profile, rank and
 * challenge counts, the try-again dialog when offline or when the account fetch fails on I/O,
 * subjects opening their chapters, free videos played through VideoPlayerHelper.player with the
 * watch time the server records, and the share screen's chooser. The app's network work runs off
 * the test thread, so the tests seed or read the server's lists under synchronized(server) and
 * poll with TestSupport.waitUntil. loadedHome waits until the counts are drawn before a test
 * asserts anything.
 */
package com.dornenor.learning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.AllChaptersActivity;
import com.dornenor.learning.MenuActivity.ShareActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;
import com.dornenor.learning.VideoPlayerHelper;
import com.dornenor.learning.VideoViewFree;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** What the home screen does, from a signed-in start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void tearDown() {
        // Tears down Glide's process-wide instance so image loads from one test don't reach the
        // next.
        Glide.tearDown();
    }

    /**
     * Reads a view's text as a String; the id must name a TextView or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds home through resume and waits until both the made and your counts are non-empty,
     * which shows the dashboard data has been drawn; then clears the starts setup made so later
     * reads see only the test's taps.
     */
    private static ActivityController<MyAccount> loadedHome() {
        ActivityController<MyAccount> home = Robolectric.buildActivity(MyAccount.class).setup();
        TestSupport.waitUntil(() -> !text(home.get(), R.id.made).isEmpty() && !text(home.get(), R.id.your).isEmpty());
        shadowOf(home.get()).clearNextStartedActivities();
        return home;
    }

    /**
     * A challenge row in the server's JSON shape: h_marks holds the other side's marks and done
     * tells whether it is finished, while tst_id 1 and status "2" are the same on every row.
     */
    private static JsonObject challenge(String from, String to, int theirMarks, boolean done) {
        JsonObject c = new JsonObject();
        c.addProperty("from", from);
        c.addProperty("to_mobile", to);
        c.addProperty("tst_id", 1);
        c.addProperty("status", "2");
        c.addProperty("h_marks", theirMarks);
        c.addProperty("done", done);
        return c;
    }

    @Test
    public void dashboardShowsTheStudentRanksAndChallengeCounts() {
        StubServer server = TestSupport.server();
        String me = TestSupport.USER, peer = TestSupport.PEER;
        JsonObject result = new JsonObject();   // Asha's best in test 1: 3 (Ravi's seeded one: 4)
        result.addProperty("username", me);
        result.addProperty("tst_id", 1);
        result.addProperty("obtained", 3);
        result.add("answers", new JsonArray());
        // The app's requests are served on other threads, so the seed lists are changed under the
        // server's lock.
        synchronized (server) {
            server.results.add(result);
            server.challenges.add(challenge(me, peer, 1, true));     // made, won
            server.challenges.add(challenge(me, peer, 5, true));     // made, lost
            server.challenges.add(challenge(me, peer, 0, false));    // made, open
            server.challenges.add(challenge(peer, me, 2, true));     // lost
        }
        TestSupport.signIn(me, TestSupport.PASSWORD);
        ActivityController<MyAccount> controller = loadedHome();
        MyAccount home = controller.get();

        assertEquals("Asha Verma", text(home, R.id.name));
        assertEquals("Class 8", text(home, R.id.access));
        assertEquals("asha@example.com", text(home, R.id.classes));
        // Ranks read your, above, below: with a best of 3 against the seeded 4 the student is
        // second, with one above and none below.
        assertEquals("2 1 0", text(home, R.id.your) + " " + text(home, R.id.above) + " " + text(home, R.id.below));
        // Challenges read made, won, loss: three rows have the student as sender, one of them is
        // counted as won, and the made-lost row plus the received row make two losses.
        assertEquals("3 1 2", text(home, R.id.made) + " " + text(home, R.id.won) + " " + text(home, R.id.loss));
        // the in-app update check (on start and on resume) finds no store here: no update flow starts
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every for-result start; none may use request code 530, the code this test treats
        // as the update flow's.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(530, started.requestCode);
        }
    }

    @Test
    public void withoutNetworkTheDashboardOffersToTryAgain() {
        TestSupport.signedIn();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes home see no connection before any fetch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyAccount home = Robolectric.buildActivity(MyAccount.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Available!!", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The name stays empty because no account data was loaded.
        assertEquals("", text(home, R.id.name));

        dialog.findViewById(R.id.tryagain).performClick();
        // Try again finishes this home and starts a fresh MyAccount, so the whole load runs again.
        assertTrue(home.isFinishing());
        assertEquals(MyAccount.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountFetchThatFailsOnItsCacheFileOffersToTryAgain() {
        TestSupport.signedIn();
        // the loader's cache cannot be opened: the account fetch throws an I/O error
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ayndcphe6x9qg").mkdirs());
        Robolectric.buildActivity(MyAccount.class).setup();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain).isShown());
    }

    @Test
    public void subjectsOfTheClassOpenTheirChapters() {
        TestSupport.signedIn();
        MyAccount home = loadedHome().get();
        RecyclerView subjects = home.findViewById(R.id.subject_recyclerview);
        // The subject rows bind asynchronously, so wait for all three.
        TestSupport.waitUntil(() -> subjects.getChildCount() == 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) names.append(((TextView) subjects.getChildAt(i).findViewById(R.id.subject_name)).getText()).append(';');
        assertEquals("Science;Hindi;Social Science;", names.toString());

        // Row 1 is Hindi in the order just checked; the start is read from the application's
        // shadow, and the subject is also saved under allsubject in the data preferences.
        subjects.getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllChaptersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Hindi", intent.getStringExtra("subject"));
        assertEquals("Hindi", home.getSharedPreferences("data", Context.MODE_PRIVATE).getString("allsubject", null));
    }

    /** Plays 6 s of the video the intent opens (the server's stream), leaves it, and returns the watch time recorded: the seconds played. */
    private static JsonObject watch(StubServer server, Intent intent, int videoId) {
        assertEquals(VideoViewFree.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoViewFree> player = Robolectric.buildActivity(VideoViewFree.class, intent).setup();
        String stream = server.url() + "media/hls/video-" + videoId + ".m3u8";
        TestSupport.waitUntil(() -> {
            // Each poll moves the main looper forward 200 ms so the player's clock and callbacks
            // advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return VideoPlayerHelper.player.getCurrentMediaItem() != null
                    && stream.equals(String.valueOf(VideoPlayerHelper.player.getCurrentMediaItem().playbackProperties.uri))
                    && VideoPlayerHelper.player.getPlaybackState() >= Player.STATE_READY && VideoPlayerHelper.player.getCurrentPosition() >= 6000;
        });
        // Position read before leaving; for example 6200 ms gives 6, and the recorded seconds pass
        // anywhere from 5 to 7.
        long played = VideoPlayerHelper.player.getCurrentPosition();
        // The list size before leaving, so the new entry is the one at index before even when
        // earlier views exist.
        int before = server.views.size();
        // Back press, then pause, stop and destroy take the player screen through its whole exit
        // before the report is waited for.
        player.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        player.pause().stop().destroy();
        TestSupport.waitUntil(() -> {
            synchronized (server) {
                return server.views.size() > before;
            }
        });
        assertEquals(played / 1000, server.views.get(before).get("seconds").getAsLong(), 1);
        return server.views.get(before);
    }

    @Test
    public void freeVideosPlayTheirStreamAndReportTheirWatchTime() {
        StubServer server = TestSupport.signedIn();
        ActivityController<MyAccount> controller = loadedHome();
        MyAccount home = controller.get();
        GridView grid = home.findViewById(R.id.recycler);
        // The main video is clickable only once its listener is set, and the grid has cells to
        // click only once its adapter is set, so both are waited for.
        TestSupport.waitUntil(() -> home.findViewById(R.id.mainvideo).hasOnClickListeners() && grid.getAdapter() != null);
        home.findViewById(R.id.mainvideo).performClick();
        JsonObject view = watch(server, shadowOf(home).getNextStartedActivity(), 1);
        assertEquals("1 Science", view.get("vid_id").getAsString() + " " + view.get("subject").getAsString());

        controller.pause().resume();   // back home; the next video gets a player of its own
        // A GridView has no children until it is measured and laid out; a 1000 by 1000 layout
        // makes room so that getChildAt(0) exists.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        view = watch(server, shadowOf(home).getNextStartedActivity(), 3);
        assertEquals("3 Science", view.get("vid_id").getAsString() + " " + view.get("subject").getAsString());
    }

    @Test
    public void shareSendsTheStudentsSharingCode() {
        TestSupport.signedIn();
        MyAccount home = loadedHome().get();
        TestSupport.shown(home.findViewById(R.id.nav_view).findViewById(R.id.sharelinear)).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // The share screen is built from the intent the drawer started, so it gets the same
        // extras.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("ASHA3F9C21", text(share, R.id.code));

        TestSupport.shown(share.findViewById(R.id.sharecard)).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("My sharing code is ASHA3F9C21"));
    }
}
