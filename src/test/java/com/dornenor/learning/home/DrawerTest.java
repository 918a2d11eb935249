/*
 * Checks, under Robolectric, that the navigation drawer on the home screen and on six other
 * screens starts the right screen for each item, opens the live-class screen or shows the premium
 * dialog, and sends rate-us to the store. tapDrawer walks the index-aligned ITEMS and TARGETS
 * arrays, clicks each item and reads the next started intent from the screen's shadow. The first
 * test keeps the intents from the home and syllabus drawers, then launches the opened screens with
 * them. The second test makes only the web address resolvable and turns on activity checks, so
 * rate-us ends up on the web page.
 */
package com.dornenor.learning.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.ChallengeYourFriendActivity;
import com.dornenor.learning.LogoutActivity;
import com.dornenor.learning.MenuActivity.CDDesktop;
import com.dornenor.learning.MenuActivity.HireACoachActivity;
import com.dornenor.learning.MenuActivity.LiveClassActivity;
import com.dornenor.learning.MenuActivity.ReportActivity;
import com.dornenor.learning.MenuActivity.ShareActivity;
import com.dornenor.learning.MenuActivity.SyllabusActivity;
import com.dornenor.learning.MenuActivity.TimeTableActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.NotificationActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;
import com.dornenor.learning.UserCredintial.UserProfileActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The drawer of the home screen and of each drawer screen, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as a device draws it: the drawer's items fit its height
public class DrawerTest {

    /**
     * Drawer item ids, index-aligned with TARGETS: clicking ITEMS[i] must start TARGETS[i], so
     * both arrays must keep the same length and order.
     */
    private static final int[] ITEMS = {R.id.home, R.id.reportlinear, R.id.sharelinear, R.id.syllabuslinear, R.id.time,
            R.id.profile, R.id.hireacoach, R.id.cdsalelinear, R.id.notification, R.id.logout};
    private static final Class<?>[] TARGETS = {MyAccount.class, ReportActivity.class, ShareActivity.class, SyllabusActivity.class,
            TimeTableActivity.class, UserProfileActivity.class, HireACoachActivity.class, CDDesktop.class, NotificationActivity.class,
            LogoutActivity.class};
    /**
     * Data string of the intent rate-us starts while activity checks are off, so the store intent
     * is recorded even though nothing resolves it.
     */
    private static final String STORE = "market://details?id=com.dornenor.learning";

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down after each test keeps one test's
        // image loading from spilling into the next.
        Glide.tearDown();
    }

    /** Taps every item of the screen's drawer (and its bell); returns the screens they open, by class. */
    private static Map<Class<?>, Intent> tapDrawer(Activity screen, boolean bell, boolean liveClassOpensScreen) {
        Map<Class<?>, Intent> opened = new HashMap<>();
        String name = screen.getClass().getSimpleName();
        // Drain the screen's queued setup work, then clear the starts it made, so
        // getNextStartedActivity returns only what the taps below start.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clearNextStartedActivities();
        View drawer = screen.findViewById(R.id.nav_view);
        for (int i = 0; i < ITEMS.length; i++) {
            // The bell is looked up from drawer_layout, outside nav_view; every other item is
            // looked up inside the drawer view.
            View item = (ITEMS[i] == R.id.notification ? screen.findViewById(R.id.drawer_layout) : drawer).findViewById(ITEMS[i]);
            // With bell false the bell must be absent, and its slot is skipped, so that screen's
            // map has no NotificationActivity entry.
            if (ITEMS[i] == R.id.notification && !bell) {
                assertNull(name + " has no bell", item);
                continue;
            }
            TestSupport.shown(item).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The index i in the message points to the item that failed.
            assertNotNull(name + " item " + i + " opens nothing", next);
            assertEquals(name + " item " + i, TARGETS[i].getName(), next.getComponent().getClassName());
            // Keyed by target class; putAll in the caller lets a later screen's intent replace an
            // earlier one for the same class.
            opened.put(TARGETS[i], next);
        }
        // The latest dialog before the tap, so a newly shown premium dialog can be told apart from
        // one left over from an earlier screen.
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.shown(drawer.findViewById(R.id.liveclass)).performClick();
        // Idle again in case the live-class tap posts its result to the main looper instead of
        // acting during the click.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // liveClassOpensScreen picks the outcome: true means LiveClassActivity starts; false means
        // nothing starts and a new, showing dialog with a text view appears, which is dismissed so
        // it doesn't linger for the next screen.
        if (liveClassOpensScreen) {
            assertEquals(name + " live class", LiveClassActivity.class.getName(), next.getComponent().getClassName());
            opened.put(LiveClassActivity.class, next);
        } else {
            assertNull(name + " live class opens no screen", next);
            Dialog premium = ShadowDialog.getLatestDialog();
            assertNotSame(name + " live class shows the premium dialog", before, premium);
            assertTrue(premium.isShowing() && premium.findViewById(R.id.text) instanceof TextView);
            premium.dismiss();
        }
        TestSupport.shown(drawer.findViewById(R.id.rateus)).performClick();
        assertEquals(name + " rate us", STORE, shadowOf(screen).getNextStartedActivity().getDataString());
        return opened;
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        TestSupport.signedIn();
        // The home screen's map is kept because its intents start the opened screens below.
        Map<Class<?>, Intent> opened = tapDrawer(TestSupport.home(), true, false);
        tapDrawer(Robolectric.buildActivity(ChallengeYourFriendActivity.class).setup().get(), true, false);
        tapDrawer(Robolectric.buildActivity(ReportActivity.class).setup().get(), true, false);
        tapDrawer(Robolectric.buildActivity(ShareActivity.class).setup().get(), false, false);
        tapDrawer(Robolectric.buildActivity(LiveClassActivity.class).setup().get(), true, false);
        // Syllabus is the first screen in this sequence that passes true for live class, so its
        // map supplies the LiveClassActivity intent and replaces home's intents for the targets
        // both share.
        opened.putAll(tapDrawer(Robolectric.buildActivity(SyllabusActivity.class).setup().get(), true, true));
        tapDrawer(Robolectric.buildActivity(TimeTableActivity.class).setup().get(), false, true);

        // the screens they open start without a crash (logout last: it forgets the student)
        for (Class<?> target : new Class<?>[]{UserProfileActivity.class, HireACoachActivity.class, CDDesktop.class,
                NotificationActivity.class, LiveClassActivity.class, LogoutActivity.class}) {
            // Each screen is built with the very intent the drawer produced, so the extras the
            // drawer set reach it; idling runs its posted work so a crash shows up here.
            Robolectric.buildActivity(target.asSubclass(Activity.class), opened.get(target)).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rateUsWithoutAStoreAppOpensTheWebPage() {
        TestSupport.signedIn();
        MyAccount home = TestSupport.home();
        String web = "https://play.google.com/store/apps/details?id=com.dornenor.learning";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "viewer.app";
        browser.activityInfo.name = "viewer.app.View";
        // Only the web address gets a resolver; the store address stays unresolvable.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, starting an unresolvable intent is not recorded as started, so
        // the one start left to read must be the web intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.nav_view).findViewById(R.id.rateus).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }
}
