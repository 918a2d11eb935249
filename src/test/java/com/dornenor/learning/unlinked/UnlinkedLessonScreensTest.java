/*
 * Exercises lesson screens that the app's menus never open, launching each one directly with the
 * intent and static state it expects: the chapter journey map, the streaming player test page, the
 * lesson prototype and the older test result screen. Tests read static fields of the screens as
 * well as views, toasts and the records the StubServer keeps. When a screen reads static lists
 * during setup, those lists are seeded before it is built. Shared helpers are statically imported
 * from UnlinkedScreensTest. Because several screens and the player keep static state, tearDown
 * resets Glide and the current class, and the player test releases its singleton.
 */
package com.dornenor.learning.unlinked;

import static com.dornenor.learning.unlinked.UnlinkedScreensTest.intent;
import static com.dornenor.learning.unlinked.UnlinkedScreensTest.item;
import static com.dornenor.learning.unlinked.UnlinkedScreensTest.open;
import static com.dornenor.learning.unlinked.UnlinkedScreensTest.started;
import static com.dornenor.learning.unlinked.UnlinkedScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.PopupHelper;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;
import com.dornenor.learning.VideoTest;
import com.dornenor.learning.VideoTestPath;
import com.dornenor.learning.AnimationTesttttt.AnimationTestNew;
import com.dornenor.learning.TestFormsQues.Lecon1Activity;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.TestFormsQues.ReportResult.ResultAnswrkeyActivity;
import com.dornenor.learning.TestFormsQues.ReportResult.TestResultActivity;
import com.dornenor.learning.model.AnswerItem;
import com.dornenor.learning.player.VideoPlayer;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The lesson screens no menu opens: the journey map, the YouTube player test, the lesson prototype, the older result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlinkedLessonScreensTest {

    @After
    public void tearDown() {
        Glide.tearDown();
        // Clearing the class that journey() sets keeps it from reaching the next test.
        MyAccount.currentClass = null;
    }

    /** The journey of a chapter, with what the chapter list (prefs) and the home screen (class) leave for it. */
    static ActivityController<AnimationTestNew> journey(String subject, String chapter) {
        Context c = RuntimeEnvironment.getApplication();
        // commit writes the preferences synchronously, so they are in place before setup builds
        // the screen.
        c.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("allsubject", subject).putString("allch", chapter).commit();
        MyAccount.currentClass = "8";
        // The same subject and chapter also go in the intent extras.
        return Robolectric.buildActivity(AnimationTestNew.class, intent(AnimationTestNew.class).putExtra("subject", subject).putExtra("chapterno", chapter)).setup();
    }

    @Test
    public void journeyDrawsAMarkerPerVideoAndTheRocketsCardOpensTheFirstVideo() {
        TestSupport.signedIn();
        ActivityController<AnimationTestNew> controller = journey("Science", "1");
        // The wait ends when the static pathView is set, and by then chapters holds two entries.
        TestSupport.waitUntil(() -> AnimationTestNew.pathView != null);
        assertEquals(2, AnimationTestNew.chapters.size());
        assertEquals("true", AnimationTestNew.chapters.get(1).getStatus()); // the first video is reached, the second not
        assertEquals("false", AnimationTestNew.chapters.get(0).getStatus());

        // the rocket moves along the path a step per drawn frame and stops at the first video not watched
        View screen = controller.get().getWindow().getDecorView();
        // Frames are drawn into an offscreen bitmap the size of the decor view; at most 200 frames
        // 20 ms apart, 4 seconds of looper time, are allowed for the card to pop up.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 200 && (PopupHelper.popupWindow == null || !PopupHelper.popupWindow.isShowing()); i++) {
            screen.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("no card popped up", PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing());
        View card = PopupHelper.popupWindow.getContentView();
        assertEquals("Chapter 1", text(card, R.id.textchapter));
        assertEquals("Preparing the soil", text(card, R.id.text));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rescard).getVisibility());
        TestSupport.shown(card.findViewById(R.id.rescard)).performClick();
        // The card's intent carries the first video: subject Science, chapter 1, order 1, vid_id
        // 1.
        Intent intent = started(VideoTest.class);
        assertEquals("Science", intent.getStringExtra("subject"));
        assertEquals("1", intent.getStringExtra("chapter"));
        assertEquals("1", intent.getStringExtra("order"));
        assertEquals("1", intent.getStringExtra("vid_id"));
        controller.pause().stop().destroy();
    }

    static String dialogText() {
        // The dialog is shown asynchronously, so the test waits for the latest one before reading
        // its text.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void journeyOfALockedChapterOrSubjectShowsWhyInstead() {
        StubServer server = TestSupport.signedIn();
        journey("Science", "2"); // "3": the first chapter's videos are not all watched
        assertEquals("Complete the Previous Chapters First to Unlock this New Journey", dialogText());
        // Resetting dialogs lets dialogText wait for the second journey's own dialog.
        ShadowDialog.reset();
        // An empty subscriptions array on PEER's record, followed by signing in as PEER, makes the
        // same chapter give the premium message.
        server.student(TestSupport.PEER).add("subscriptions", new JsonArray()); // "4": no plan covers the subject
        TestSupport.signIn(TestSupport.PEER, TestSupport.PEER_PASSWORD);
        journey("Science", "2");
        assertEquals("This is a premium feature. Subscribe to unlock it.", dialogText());
    }

    @Test
    public void aScrollEndedBeforeTheJourneyIsLoadedDoesNothing() {
        TestSupport.signedIn();
        // With currentChapter null and the scroll-end callback fired at once, the test only needs
        // the journey to go on loading both chapters without a crash.
        AnimationTestNew.currentChapter = null; // as on the app's first journey
        ActivityController<AnimationTestNew> controller = journey("Science", "1");
        AnimationTestNew.scrollView.getOnEndScrollListener().onScrollEnd();
        ShadowLooper.idleMainLooper();
        TestSupport.waitUntil(() -> AnimationTestNew.chapters.size() == 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void aJourneyWhoseAccessCannotBeAskedClosesWithAMessage() {
        StubServer server = TestSupport.signedIn();
        server.failing.put("GET student/videoAccess", 0); // the network goes after the sign-in
        // journey() seeds the preferences and the class before building, as in the other journey
        // tests.
        ActivityController<AnimationTestNew> controller = journey("Science", "1");
        // Failing the access request with code 0 ends the screen and shows the no-internet toast.
        TestSupport.waitUntil(() -> controller.get().isFinishing());
        assertEquals("No Internet Available!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youTubePlayerPlaysTheStreamTheExtractorHandsBack() throws Exception {
        StubServer server = TestSupport.signedIn();
        String stream = server.url() + "media/hls/video-1.m3u8";
        ActivityController<VideoTestPath> controller = Robolectric.buildActivity(VideoTestPath.class);
        // YouTube cannot be reached from here: the page's link is a stream of the stand-in server
        Field link = VideoTestPath.class.getDeclaredField("videoUrl");
        link.setAccessible(true);
        link.set(controller.get(), stream);
        // setup() builds the same activity the field was set on, so no second instance is made.
        VideoTestPath player = controller.setup().get();
        // Each poll advances the looper by 200 ms and passes once the player's current item is
        // that stream and its state is at least STATE_READY.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return VideoPlayer.player.getCurrentMediaItem() != null
                    && stream.equals(String.valueOf(VideoPlayer.player.getCurrentMediaItem().playbackProperties.uri))
                    && VideoPlayer.player.getPlaybackState() >= Player.STATE_READY;
        });
        TestSupport.shown(player.findViewById(R.id.setting)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The settings button expands the bottom sheet after a second of looper time, and the
        // sheet lists the qualities with 360p first.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, VideoTestPath.bottomSheet.getState());
        RecyclerView qualities = player.findViewById(R.id.recyclerview);
        assertEquals("360p", text(item(qualities, 0), R.id.quality));
        controller.pause().stop().destroy();
        // the player is a JVM-wide singleton (as Glide): leave none behind
        VideoPlayer.player.release();
        // Nulling the static instance field lets the next test build a new player.
        Field instance = VideoPlayer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void lessonPrototypeOpensOnItsTestAndPagesWithoutACrash() {
        TestSupport.signedIn();
        // test_id 1 selects the quiz whose title the wait checks, with five questions.
        Lecon1Activity lesson = open(Lecon1Activity.class, intent(Lecon1Activity.class).putExtra("test_id", "1"));
        TestSupport.waitUntil(() -> text(lesson.getWindow().getDecorView(), R.id.nametxt).equals("Crop Production quiz"));
        RecyclerView questions = lesson.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 5);
        lesson.findViewById(R.id.next).performClick();
        // Paging forward and then back must not crash, and total then reads 0.
        TestSupport.shown(lesson.findViewById(R.id.prev)).performClick();
        assertEquals("0", text(lesson.getWindow().getDecorView(), R.id.total));
    }

    /** The test paper the older result screen is handed: its questions' marks. */
    static final String PAPER = "{\"test_id\": 1, \"q_id\": [{\"q_id\": 1, \"totalMarks\": 2}, {\"q_id\": 2, \"totalMarks\": 1},"
            + " {\"q_id\": 3, \"totalMarks\": 2}, {\"q_id\": 4, \"totalMarks\": 3}]}";

    @Test
    public void olderResultScreenCountsTheAnswersSubmitsThemAndOpensTheAnswerKey() {
        StubServer server = TestSupport.signedIn();
        // what the test player leaves: its test and an entry per sub-question, with the answer given ("" skipped)
        MainActivityMMMMM.testId = "1";
        MainActivityMMMMM.reviewList.clear();
        MainActivityMMMMM.markedList.clear();
        MainActivityMMMMM.subQuestionList.clear();
        MainActivityMMMMM.subQuestionList.add(new AnswerItem("Paddy", "Paddy", "1", "1", "1"));
        MainActivityMMMMM.subQuestionList.add(new AnswerItem("Gram", "Wheat", "1", "2", "1"));
        MainActivityMMMMM.subQuestionList.add(new AnswerItem("Paddy", "Paddy", "2", "3", "1"));
        MainActivityMMMMM.subQuestionList.add(new AnswerItem("Wheat", "Wheat;Gram", "3", "4", "2"));
        MainActivityMMMMM.subQuestionList.add(new AnswerItem("", "Tilling;Harvesting;Sowing", "4", "5", "3"));
        // Counting from the results already held keeps this test's submission apart from earlier
        // ones.
        int before = server.results.size();
        TestResultActivity result = open(TestResultActivity.class, intent(TestResultActivity.class).putExtra("json", PAPER).putExtra("tstid", "1"));
        View screen = result.getWindow().getDecorView();
        // Two right out of five entries gives the 40 percent progress checked below, and the first
        // pie entry is 2.
        assertEquals("2 Right", text(screen, R.id.textright));
        assertEquals("2 Wrong", text(screen, R.id.textwrong));
        assertEquals("1 Skip", text(screen, R.id.textskip));
        // progress is read by reflection from the result_progress view's field, as a double.
        assertEquals(40, (double) ReflectionHelpers.getField(result.findViewById(R.id.result_progress), "progress"), 0.01);
        assertEquals(2, ((PieChart) result.findViewById(R.id.chart1)).getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        // The submission is sent in the background, so the test waits until the results list grows
        // past its earlier size.
        TestSupport.waitUntil(() -> {
            synchronized (server) {
                return server.results.size() > before;
            }
        });
        JsonObject saved = server.results.get(before);
        assertEquals(1, saved.get("tst_id").getAsInt());
        // The saved record holds test 1, 2 obtained marks and all 5 answers, the skipped one
        // included.
        assertEquals(2, saved.get("obtained").getAsInt());
        assertEquals(5, saved.getAsJsonArray("answers").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500)); // the loading picture, then the result
        assertEquals(View.VISIBLE, result.findViewById(R.id.linear).getVisibility());
        result.findViewById(R.id.answer).performClick();
        // The answer button starts the answer key, which is built from its intent, and tab 1's
        // title counts the wrong answers.
        ViewPager key = open(ResultAnswrkeyActivity.class, started(ResultAnswrkeyActivity.class)).findViewById(R.id.pager);
        // the key's tabs count the chapter-test result's lists
        assertEquals("Wrong " + com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity.wrongAnswers.size(), key.getAdapter().getPageTitle(1));
    }

    @Test
    public void olderResultThatCannotBeSentSaysSoAndOnceLeftRunsNoMore() {
        StubServer server = TestSupport.signedIn();
        // Code 0 on result submission brings the no-internet toast once the work has settled.
        server.failing.put("POST student/testRes", 0);
        // An empty answer list lets the screen build without the previous test's entries.
        MainActivityMMMMM.subQuestionList.clear();
        ActivityController<TestResultActivity> result = Robolectric.buildActivity(TestResultActivity.class,
                intent(TestResultActivity.class).putExtra("json", PAPER).putExtra("tstid", "1")).setup();
        TestSupport.settle();
        assertEquals("No Internet Available!!", ShadowToast.getTextOfLatestToast());
        // The screen is left right after the failure, before its delayed reveal would run.
        result.pause().stop().destroy();
        // Even after 10 seconds, past the 9.5 seconds that revealed the result in the test above,
        // the destroyed screen keeps the result hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the loading picture's time
        assertEquals(View.INVISIBLE, result.get().findViewById(R.id.linear).getVisibility());
    }
}
