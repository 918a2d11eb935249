/*
 * Robolectric tests that start screens straight from an Intent, then drive them through their
 * views and check the next Intent they fire. Most tests first call TestSupport.signedIn(), which
 * gives the StubServer the screen loads its lists from. The helpers then wait until those lists
 * are filled before reading rows. They also search the decor view for widgets that have no id and
 * pop started intents off the application's shadow, one per call. Glide is torn down after each
 * test.
 */
package com.dornenor.learning.unlinked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;
import com.dornenor.learning.VideoTest;
import com.dornenor.learning.ClassOne.TestDemo;
import com.dornenor.learning.Classes.Maths;
import com.dornenor.learning.FrenchDemo.IntroActivity;
import com.dornenor.learning.Resources.MathsResources;
import com.dornenor.learning.Resources.UrlpdfViewss;
import com.dornenor.learning.UserCredintial.UserClass;
import com.dornenor.learning.UserCredintial.UserInputDetials;
import com.dornenor.learning.check.MainActivityNNew;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The screens no menu opens: each started as its code expects, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    /**
     * Glide keeps one process-wide instance; dropping it after each test stops image loads, such
     * as the viewer's page, from carrying into the next test.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * getNextStartedActivity removes the oldest started Intent from the queue, so each call checks
     * one separate start and gets null, failing the assertion, when nothing was started.
     */
    static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the screen's views exist and
     * its onCreate/onResume work has begun before the test reads them.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Waits until the adapter is set and has more than position items (position 1 needs at least
     * 2), scrolls so that row gets bound, then waits for its holder; a row that is never bound
     * holds the test inside waitUntil.
     */
    static View item(RecyclerView list, int position) {
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, parent before children, returning the first match or null; the loop condition
     * stops at views that are not ViewGroups.
     */
    static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Matches only Button views whose text equals label exactly; null when absent, so a later
     * performClick fails with a NullPointerException.
     */
    static View button(View root, String label) {
        return find(root, v -> v instanceof Button && ((Button) v).getText().toString().equals(label));
    }

    @Test
    public void frenchIntroPagesThroughItsSlidesAndDoneOrSkipOpenTheLogin() {
        IntroActivity intro = open(IntroActivity.class, intent(IntroActivity.class));
        View root = intro.getWindow().getDecorView();
        ViewPager pager = (ViewPager) find(root, v -> v instanceof ViewPager);
        // Starting on page 0, four Next clicks land on index 4, the fifth slide.
        for (int i = 0; i < 4; i++) button(root, "Next").performClick();
        assertEquals(4, pager.getCurrentItem());
        assertNotNull(find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Career Growth Opportunities")));
        button(root, "Done").performClick();
        started(MainActivity.class);
        // Done and Skip each start MainActivity; each started() call consumes its own Intent, so
        // both clicks are checked separately.
        button(root, "Skip").performClick();
        started(MainActivity.class);
    }

    @Test
    public void slideDemoPagesThroughItsFiveSlides() {
        View demo = open(TestDemo.class, intent(TestDemo.class)).getWindow().getDecorView();
        assertEquals("5", text(demo, R.id.total));
        assertEquals("1", text(demo, R.id.current));
        // The counters are 1-based: two Next clicks from "1" give "3", and one Prev gives "2".
        TestSupport.shown(demo.findViewById(R.id.next)).performClick();
        demo.findViewById(R.id.next).performClick();
        assertEquals("3", text(demo, R.id.current));
        TestSupport.shown(demo.findViewById(R.id.prev)).performClick();
        assertEquals("2", text(demo, R.id.current));
    }

    @Test
    public void mathsPageListsTheMathsLessonsInEachClassRow() {
        TestSupport.signedIn();
        Maths maths = open(Maths.class, intent(Maths.class));
        for (int id : new int[]{R.id.recycler, R.id.recycler2, R.id.recycler3}) {
            RecyclerView row = maths.findViewById(id);
            assertEquals("Knowing our numbers", text(item(row, 0), R.id.name));
            // Read after item(), so the adapter is already set and filled.
            assertEquals(3, row.getAdapter().getItemCount());
        }
        assertEquals("Mathematics", text(maths.getWindow().getDecorView(), R.id.nametxt));
    }

    @Test
    public void mathsResourcesListTheClassFilesAndOneOpensInTheViewer() {
        StubServer server = TestSupport.signedIn();
        MathsResources resources = open(MathsResources.class, intent(MathsResources.class).putExtra("subject", "Maths"));
        RecyclerView list = resources.findViewById(R.id.recycler);
        View notes = item(list, 0);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Notes", text(notes, R.id.name));
        assertEquals("Farm tools", text(item(list, 1), R.id.name));
        // Row 1 is "Farm tools"; its icon, not the row, opens the viewer.
        item(list, 1).findViewById(R.id.task_icon).performClick();
        Intent intent = started(UrlpdfViewss.class);
        // The expected link is built from the running server's base url plus the file's media
        // path.
        assertEquals(server.url() + "media/res/sci-1-farm-tools.png", intent.getStringExtra("url"));
        // The viewer puts each page as a child of R.id.pages; the test passes once the first one
        // has a drawable.
        ImageView page = (ImageView) ((ViewGroup) open(UrlpdfViewss.class, intent).findViewById(R.id.pages)).getChildAt(0);
        TestSupport.waitUntil(() -> page.getDrawable() != null);
    }

    @Test
    public void mathsResourcesTheServerFailsToGiveLeaveTheListEmpty() {
        // The failing map is keyed by method and path; here the chapter-resources request answers
        // with status 500.
        TestSupport.signedIn().failing.put("GET syllabus/getChapRes", 500);
        MathsResources resources = open(MathsResources.class, intent(MathsResources.class).putExtra("subject", "Maths"));
        // Lets pending work finish, so a null adapter means none was ever set, not that the
        // response is still on its way.
        TestSupport.settle();
        assertNull(((RecyclerView) resources.findViewById(R.id.recycler)).getAdapter());
    }

    @Test
    public void chapterBrowserListsTheSubjectsChaptersAndAVideoTapOpensTheVideo() {
        TestSupport.signedIn();
        RecyclerView chapters = open(MainActivityNNew.class, intent(MainActivityNNew.class).putExtra("subject", "Science"))
                .findViewById(R.id.primary_recycler_view);
        View first = item(chapters, 0);
        assertEquals(3, chapters.getAdapter().getItemCount());
        RecyclerView videos = first.findViewById(R.id.secondary_recycler_view);
        // Nested list: the first chapter's row holds its own videos list, and position 1 is its
        // second video.
        View second = item(videos, 1);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Sowing and irrigation", text(second, R.id.name));
        second.performClick();
        Intent intent = started(VideoTest.class);
        assertEquals("Science", intent.getStringExtra("subject"));
        // Position 1 in chapter 1 gives chapter "1" and order "2": the order extra is 1-based.
        assertEquals("1", intent.getStringExtra("chapter"));
        assertEquals("2", intent.getStringExtra("order"));
    }

    @Test
    public void aClassCardOpensTheUserDetails() {
        UserClass classes = open(UserClass.class, intent(UserClass.class));
        TestSupport.shown(classes.findViewById(R.id.card2)).performClick();
        Intent intent = started(UserInputDetials.class);
        // The extra keeps its leading space, " Class - 2", and must match exactly.
        assertEquals(" Class - 2", intent.getStringExtra("class"));
        assertNotNull(open(UserInputDetials.class, intent).findViewById(R.id.signup));
    }
}
