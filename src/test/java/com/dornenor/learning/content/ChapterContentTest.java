/*
 * Robolectric tests that walk a signed-in student from the home screen through a subject's chapter
 * list, the chapter hub, the video list with its locks, the player, resources and tests, all
 * against a stub server. The helpers chain together: a click queues an intent, started() takes it,
 * open() builds the activity it names, and item() waits for a list row to be bound before a test
 * reads or clicks it. State crosses screens through the "data" shared preferences and static
 * fields on the screens, fragments and player, which the tests read directly. Assertions check
 * started intents and their extras, lock visibility, dialog and toast text, and the view records
 * the server receives.
 */
package com.dornenor.learning.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.AllChaptersActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;
import com.dornenor.learning.Resource.ResourcesActivity;
import com.dornenor.learning.Video.NewVideoActivity;
import com.dornenor.learning.Video.courses.ChapterListFragment;
import com.dornenor.learning.Video.courses.TestListFragment;
import com.dornenor.learning.player.VideoPlayer;
import com.dornenor.learning.VideoTest;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonArray;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A subject's chapters, the chapter hub, its videos (locks, player, watch time), resources and tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // a phone's height: the video list shows its second row under the banner
public class ChapterContentTest {

    /**
     * Expected dialog text in two cases: tapping a paid video on a free plan, and opening a
     * chapter of a subject no plan covers.
     */
    static final String PREMIUM = "This is a premium feature. Subscribe to unlock it.";

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; resetting it after each test stops image loads of
        // one test from carrying into the next.
        Glide.tearDown();
    }

    static Intent started() {
        // Each call pops one intent from the application's started-activity queue, so two clicks
        // need two calls, taken in click order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class named by the intent is loaded reflectively and built with the intent, and
        // setup() drives it through create, start and resume so its views exist on return.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    static Activity next() throws Exception {
        return open(started()).get();
    }

    static View item(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Rows are bound only after the adapter gets its data and lays out, and only for positions
        // that fit on screen, so this waits for the holder rather than reading it at once.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // The view with this id must be a TextView inside the parent; a missing id ends in a
        // NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The player's thread runs on the fake clock. */
    static void play(BooleanSupplier until) {
        // Each poll moves the main looper's fake clock 200 ms before checking, so playback
        // advances only as fast as the polling does.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return until.getAsBoolean();
        });
    }

    static String dialogText() {
        // The latest dialog stays reported until ShadowDialog.reset(), so a test that expects a
        // new dialog resets first.
        assertNotNull("no dialog", ShadowDialog.getLatestDialog());
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text);
    }

    /** The signed-in student's home screen, its first subject (Science), and the chapter at this position. */
    static Activity chapterHub(int position) throws Exception {
        // The caller signs in first; the home screen's subject row 0 leads to the chapter list,
        // and the chapter at this position opens the hub returned.
        MyAccount home = Robolectric.buildActivity(MyAccount.class).setup().get();
        item(home, R.id.subject_recyclerview, 0).performClick();
        Activity chapters = next();
        item(chapters, R.id.recyclerview, position).performClick();
        return next();
    }

    @Test
    public void chaptersOfASubjectOpenTheChapterHubWithTheChapterStored() throws Exception {
        TestSupport.signedIn();
        MyAccount home = Robolectric.buildActivity(MyAccount.class).setup().get();
        item(home, R.id.subject_recyclerview, 0).performClick();
        Activity chapters = next();
        // Row 1 is read before counting, so the list has loaded when its three items are counted.
        View second = item(chapters, R.id.recyclerview, 1);
        assertEquals(3, ((RecyclerView) chapters.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("Microorganisms", text(second, R.id.name));
        second.performClick();
        assertEquals("CoursesOpenActivity", next().getClass().getSimpleName());
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
        // The chapter number is stored 1-based: clicking row 1 stores "2" under "allch".
        assertEquals("Science 2 Microorganisms", data.getString("allsubject", "") + " " + data.getString("allch", "") + " " + data.getString("allchname", ""));
    }

    @Test
    public void chaptersTheServerFailsToGiveEndTheLoaderWithAMessage() {
        // The stub server answers this request with status 500.
        TestSupport.signedIn().failing.put("GET syllabus/chapters", 500);
        Activity chapters = Robolectric.buildActivity(AllChaptersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllChaptersActivity.class).putExtra("subject", "Science")).setup().get();
        TestSupport.settle();
        // The loader is hidden once the failed request ends, while a toast reports the error.
        assertEquals(View.GONE, chapters.findViewById(R.id.lineeeeerr).getVisibility());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubCardsOpenTheChapterVideosTestsAndResources() throws Exception {
        TestSupport.signedIn();
        Activity hub = chapterHub(2);
        // cards[i] and screens[i] pair up by index, so both arrays keep the same order and length.
        int[] cards = {R.id.videocard, R.id.testcard, R.id.rescard};
        String[] screens = {"Video.NewVideoActivity", "Test.TestActivity", "Resource.ResourcesActivity"};
        for (int i = 0; i < cards.length; i++) {
            TestSupport.shown(hub.findViewById(cards[i])).performClick();
            Intent intent = started();
            assertEquals("com.dornenor.learning." + screens[i], intent.getComponent().getClassName());
            // The hub passes subject and chapter number on to every card: position 2 gives
            // "Science 3".
            assertEquals("Science 3", intent.getStringExtra("subject") + " " + intent.getStringExtra("chapterno"));
        }
    }

    @Test
    public void secondVideoIsLockedUntilTheFirstIsWatched() throws Exception {
        TestSupport.signedIn();
        chapterHub(0).findViewById(R.id.videocard).performClick();
        Activity videos = next();
        View first = item(videos, R.id.recycler, 0), second = item(videos, R.id.recycler, 1);
        assertEquals("Preparing the soil", text(first, R.id.name));
        // Only the first video is open before any is watched; the next stays locked.
        assertEquals(View.GONE, first.findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lock).getVisibility());
        second.performClick();
        assertEquals("Complete the Previous Videos First to Unlock this New Video", dialogText());
    }

    /** The video list of a chapter, with the prefs the home screen and the chapter list store. */
    static RecyclerView videoList(String subject, String chapter) {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are in place before the activity's onCreate
        // reads them.
        c.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("class", "8").putString("allsubject", subject)
                .putString("allch", chapter).commit();
        Intent intent = new Intent(c, NewVideoActivity.class).putExtra("subject", subject).putExtra("chapterno", chapter);
        // The screen is built directly, skipping the home screen and chapter list, so it relies on
        // the prefs written just above.
        return Robolectric.buildActivity(NewVideoActivity.class, intent).setup().get().findViewById(R.id.recycler);
    }

    @Test
    public void accessLevelsLockTheChapterOrItsPaidVideos() {
        StubServer server = TestSupport.signedIn();
        // "3": the previous chapter's videos are not all watched
        RecyclerView list = videoList("Science", "2");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Complete the Previous Chapters First to Unlock this New Journey", dialogText());
        // When the chapter is locked the list gets no adapter, so none of its videos are shown.
        assertNull(list.getAdapter());
        // Cleared so the next wait sees only a dialog raised by the next screen.
        ShadowDialog.reset();
        // "1": a free plan opens the free videos only; a paid one's tap offers the subscription
        list = videoList("Social Science", "2");
        // A copy for the lambda, since list is reassigned later and a lambda needs an effectively
        // final variable.
        RecyclerView shown = list;
        TestSupport.waitUntil(() -> shown.findViewHolderForAdapterPosition(1) != null);
        View free = list.findViewHolderForAdapterPosition(0).itemView, paid = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, free.findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.lock).getVisibility());
        paid.performClick();
        assertEquals(PREMIUM, dialogText());
        // The locked paid video starts no activity; it only shows the subscription dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.reset();
        // "4": no plan covers the subject
        server.student(TestSupport.PEER).add("subscriptions", new JsonArray());
        TestSupport.signIn(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        list = videoList("Science", "2");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(PREMIUM, dialogText());
        assertNull(list.getAdapter());
    }

    @Test
    public void videoListWithNoNetworkEndsItsLoadersWithAMessage() {
        StubServer server = TestSupport.signedIn();
        // The sign-in call fails as if the network were down, before any video data is asked for.
        server.failing.put("POST student/login", 0);
        videoList("Science", "1");
        TestSupport.settle();
        // These layouts are static fields on the fragments, read here without a reference to the
        // fragments.
        assertEquals(View.GONE, ChapterListFragment.loadingLayout.getVisibility());
        assertEquals(View.GONE, TestListFragment.progressLayout.getVisibility());
        assertEquals(2, ShadowToast.shownToastCount()); // the Video and the Test tab
        assertEquals("No Internet Available!!", ShadowToast.getTextOfLatestToast());
        server.failing.clear();
        server.failing.put("GET student/videoAccess", 0); // the network goes after the sign-in
        videoList("Science", "1");
        TestSupport.settle();
        assertEquals(View.GONE, ChapterListFragment.loadingLayout.getVisibility());
        // The toast count is cumulative over the test: the second load adds exactly one toast to
        // the first two.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void videoListLeftBeforeItsAnswerShowsNoDialog() {
        StubServer server = TestSupport.signedIn();
        // Per the comment inside, holding the server's lock keeps the reply back until finish()
        // has run, so the answer reaches a screen already gone.
        synchronized (server) { // the server answers once the screen is left
            videoList("Science", "2"); // "3": it would say the previous chapter is not done
            NewVideoActivity.currentActivity.finish();
        }
        TestSupport.settle();
        // No locked-chapter dialog appears once the screen is finished before its answer.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void watchingAVideoRecordsItsTimeAndOpensTheNext() throws Exception {
        StubServer server = TestSupport.signedIn();
        Activity hub = chapterHub(0);
        hub.findViewById(R.id.videocard).performClick();
        item(next(), R.id.recycler, 0).performClick();
        ActivityController<? extends Activity> player = open(started());
        // The Auto stream is this base plus ".m3u8"; the 720p choice adds "-720p" before the
        // extension.
        String stream = server.url() + "media/hls/video-1";
        // Waits until the quality list holds three entries and the player has loaded the Auto
        // stream.
        play(() -> VideoTest.itemList.size() == 3 && VideoPlayer.player.getCurrentMediaItem() != null
                && (stream + ".m3u8").equals(String.valueOf(VideoPlayer.player.getCurrentMediaItem().playbackProperties.uri)));
        assertEquals(stream + ".m3u8", VideoTest.itemList.get(0).getUrl());
        play(() -> VideoPlayer.player.getCurrentPosition() >= 30000);   // 30 s in Auto, then in 720p
        // a notification's sound takes the audio focus a moment: the video plays on
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener of the player's latest focus request gets the focus changes directly.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient loss followed by a gain leaves playback on.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(VideoPlayer.player.getPlayWhenReady());
        TestSupport.shown(player.get().findViewById(R.id.setting)).performClick();
        // Row 2 of the settings list is the 720p choice.
        View quality = item(player.get(), R.id.recyclerview, 2);
        assertEquals("720p", text(quality, R.id.quality));
        quality.performClick();
        // Switching quality swaps the media item for the 720p stream.
        assertEquals(stream + "-720p.m3u8", String.valueOf(VideoPlayer.player.getCurrentMediaItem().playbackProperties.uri));
        play(() -> VideoPlayer.player.getCurrentPosition() >= 65000);   // 65 s of its 120: the time played is recorded, the next stays locked
        long played = VideoPlayer.player.getCurrentPosition();
        // Leaving the player sends the time watched to the server, asynchronously, hence the wait
        // below.
        player.pause().stop().destroy();
        TestSupport.waitUntil(() -> !server.views.isEmpty());
        // A delta of one second allows rounding: at 65400 ms, 65 or 66 recorded seconds both pass.
        assertEquals(played / 1000, server.views.get(0).get("seconds").getAsLong(), 1);
        hub.findViewById(R.id.videocard).performClick();
        Activity videos = next();
        // 65 of 120 seconds is not enough: the second video stays locked.
        assertEquals(View.VISIBLE, item(videos, R.id.recycler, 1).findViewById(R.id.lock).getVisibility());
        item(videos, R.id.recycler, 0).performClick();   // watched again, to its end: it counts as watched
        player = open(started());
        play(() -> VideoPlayer.player.getPlaybackState() == Player.STATE_READY);
        // Seeking to a second before the end reaches STATE_ENDED within a few polls instead of
        // playing the whole video.
        VideoPlayer.player.seekTo(VideoPlayer.player.getDuration() - 1000);
        play(() -> VideoPlayer.player.getPlaybackState() == Player.STATE_ENDED);
        player.pause().stop().destroy();
        TestSupport.waitUntil(() -> server.views.size() == 2);
        // The full run records video id 1 with all 120 seconds, which unlocks the next video.
        assertEquals("1 120", server.views.get(1).get("vid_id").getAsString() + " " + server.views.get(1).get("seconds"));
        hub.findViewById(R.id.videocard).performClick();
        assertEquals(View.GONE, item(next(), R.id.recycler, 1).findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void resourcesListTheChapterFilesAndOpenOne() throws Exception {
        StubServer server = TestSupport.signedIn();
        chapterHub(0).findViewById(R.id.rescard).performClick();
        Activity resources = next();
        // Row 0 is the chapter; its files are in a nested list bound separately, so that list is
        // awaited too.
        View row = item(resources, R.id.primary_recycler_view, 0);
        assertEquals("Chapter 1", text(row, R.id.primary_movie_genre));
        RecyclerView files = row.findViewById(R.id.secondary_recycler_view);
        TestSupport.waitUntil(() -> files.findViewHolderForAdapterPosition(1) != null);
        View notes = files.findViewHolderForAdapterPosition(0).itemView, picture = files.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Notes", text(notes, R.id.name));
        // The icon follows the file's type: the notes get the PDF icon and the picture the PNG
        // icon.
        assertEquals(R.drawable.pdficon, shadowOf(((ImageView) notes.findViewById(R.id.task_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Farm tools", text(picture, R.id.name));
        assertEquals(R.drawable.pngicon, shadowOf(((ImageView) picture.findViewById(R.id.task_icon)).getDrawable()).getCreatedFromResId());
        picture.findViewById(R.id.card).performClick();
        Intent intent = started();
        // The viewer gets the file's full URL on the stub server as the "image" extra.
        assertEquals(server.url() + "media/res/sci-1-farm-tools.png", intent.getStringExtra("image"));
        ImageView page = (ImageView) ((ViewGroup) open(intent).get().findViewById(R.id.pages)).getChildAt(0);
        // The page's drawable is set only once Glide finishes loading the image.
        TestSupport.waitUntil(() -> page.getDrawable() != null);
    }

    static RecyclerView resourceRows(String subject) {
        AllChaptersActivity.subject = subject;
        // The activity is built without an intent; the static subject set just before is the one
        // used here.
        RecyclerView rows = Robolectric.buildActivity(ResourcesActivity.class).setup().get().findViewById(R.id.primary_recycler_view);
        // Waits for the adapter, which is attached only after the chapters arrive.
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    @Test
    public void resourcesOfAnotherSubjectListOnlyItsChapters() {
        StubServer server = TestSupport.signedIn();
        // Science for the default class lists three chapters, one row each.
        assertEquals(3, resourceRows("Science").getAdapter().getItemCount());
        server.student(TestSupport.USER).addProperty("current_class", "6"); // class 6 Maths has two chapters
        assertEquals(2, resourceRows("Maths").getAdapter().getItemCount());
    }

    @Test
    public void testListShowsTheChapterTestsAndOpensOne() throws Exception {
        TestSupport.signedIn();
        Activity hub = chapterHub(1);
        hub.findViewById(R.id.testcard).performClick();
        Activity tests = next();
        View card = item(tests, R.id.primary_recycler_view, 0);
        assertEquals(1, ((RecyclerView) tests.findViewById(R.id.primary_recycler_view)).getAdapter().getItemCount());
        assertEquals("Microorganisms quiz", text(card, R.id.name));
        card.findViewById(R.id.card).performClick();
        Intent intent = started();
        assertEquals("com.dornenor.learning.TestFormsQues.MainActivityMMMMM", intent.getComponent().getClassName());
        // The "other" extra is an empty string: a null would print "null" and break the "2||"
        // match.
        assertEquals("2||Microorganisms", intent.getStringExtra("test_id") + "|" + intent.getStringExtra("other") + "|" + intent.getStringExtra("chaptername"));

        // the Test tab of the chapter's videos screen
        hub.findViewById(R.id.videocard).performClick();
        Activity videos = next();
        ((SmartTabLayout) videos.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        item(videos, R.id.primary_recycler_view, 0).findViewById(R.id.card).performClick();
        assertEquals("2", started().getStringExtra("test_id"));
    }
}
