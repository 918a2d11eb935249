/*
 * Covers push messages handled by MyFirebaseMessagingService, checking the posted notification's
 * channel, layout, text and tap target and the row stored through NotificationDbHelper. It also
 * covers the bell's inbox order, the hire-a-coach screen's back navigation, and linking the
 * desktop app by scanning a code. push feeds a data-only RemoteMessage straight into a freshly
 * created service, and posted requires exactly one notification. open and scan chain screens by
 * taking the intent each tap or setup started and building the next activity from it, and scan
 * hands the scanner's result back to CDDesktop itself.
 */
package com.dornenor.learning.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.FailureDialogFragment;
import com.dornenor.learning.MenuActivity.CDDesktop;
import com.dornenor.learning.MenuActivity.HireACoachActivity;
import com.dornenor.learning.MenuActivity.Test;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.NotificationActivity;
import com.dornenor.learning.NotificationDbHelper;
import com.dornenor.learning.Notifiication.MyFirebaseMessagingService;
import com.dornenor.learning.R;
import com.dornenor.learning.SuccessDialogFragment;
import com.dornenor.learning.TestSupport;
import com.dornenor.learning.model.NotificationData;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Push notifications, the notification inbox, hire a coach, and linking the desktop app by QR code. */
@RunWith(RobolectricTestRunner.class)
public class InboxCoachDesktopTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates a new service instance on every call and delivers a data-only message whose head,
     * body and type are passed to addData as given, null included.
     */
    private static void push(String head, String body, String type) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("dornenor@gcm").addData("head", head).addData("body", body).addData("type", type).build());
    }

    /**
     * Fails unless exactly one notification is posted, then returns it.
     */
    private static Notification posted() {
        List<Notification> all = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Signs in with the fixed test credentials, opens home and clears the starts its setup made.
     */
    private static MyAccount home() {
        TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
        MyAccount home = TestSupport.home();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Taps the view and starts the screen it opens, with the intent it was opened with. */
    private static <T extends Activity> T open(Activity from, View tapped, Class<T> screen) {
        tapped.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The scanner CDDesktop started reads the code (typed in place of the camera); its result goes back to CDDesktop. */
    private static DialogFragment scan(CDDesktop desktop, String code) {
        // CDDesktop starts the scanner for a result during its own setup; that pending request is
        // taken from its shadow.
        ShadowActivity.IntentForResult request = shadowOf(desktop).getNextStartedActivityForResult();
        assertEquals(Test.class.getName(), request.intent.getComponent().getClassName());
        Test scanner = Robolectric.buildActivity(Test.class, request.intent).setup().get();
        // The form is the first child of the scanner's content root: child 0 is the code field and
        // child 1 the submit button, so a change in that layout order breaks this helper.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        assertTrue(scanner.isFinishing());
        // The two activities are built separately, so the scanner's result code and intent are
        // delivered to CDDesktop here.
        shadowOf(desktop).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The result dialog is added under the tag "dialog" after the scan is handled, so it is
        // polled for rather than read at once.
        TestSupport.waitUntil(() -> desktop.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) desktop.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @org.junit.Test
    public void aDataMessagePostsTheNotificationAndStoresIt() {
        TestSupport.server();
        push("Test tomorrow", "Science chapter 2 at 10 am", "2");

        Notification notification = posted();
        assertEquals("alert_001", notification.getChannelId());
        assertEquals(R.layout.collapsed_notification_layout, notification.contentView.getLayoutId());
        // Applying the RemoteViews into a throwaway parent is how the notification's text is read
        // back.
        View view = notification.contentView.apply(context(), new FrameLayout(context()));
        assertEquals("Test tomorrow", text(view, R.id.content_title));
        assertEquals("Science chapter 2 at 10 am", text(view, R.id.content_text));
        // The saved intent behind contentIntent shows that tapping the notification opens
        // MyAccount.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyAccount.class.getName(), tap.getComponent().getClassName());

        List<NotificationData> stored = new NotificationDbHelper(context()).getAllNotifications();
        assertEquals(1, stored.size());
        // Title, text and type are joined so one assertion covers all three stored fields.
        assertEquals("Test tomorrow|Science chapter 2 at 10 am|2",
                stored.get(0).getTitle() + "|" + stored.get(0).getText() + "|" + stored.get(0).getType());
    }

    @org.junit.Test
    public void inNightModeTheDarkLayoutIsPosted() {
        TestSupport.server();
        // The night qualifier switches resources to night mode, and the service then posts the
        // dark layout.
        RuntimeEnvironment.setQualifiers("+night");
        push("Live class", "Hindi starts now", "4");

        Notification notification = posted();
        assertEquals(R.layout.collapsed_notification_layout_dark, notification.contentView.getLayoutId());
        View view = notification.contentView.apply(context(), new FrameLayout(context()));
        assertEquals("Live class", text(view, R.id.content_title));
        assertEquals("4", new NotificationDbHelper(context()).getAllNotifications().get(0).getType());
    }

    @org.junit.Test
    public void aDataMessageWithoutATypeIsPostedAsInfo() {
        TestSupport.server();
        push("Holiday", "School is closed tomorrow", null);

        View view = posted().contentView.apply(context(), new FrameLayout(context()));
        assertEquals("Holiday", text(view, R.id.content_title));
        // With no type in the message, the row is stored with type "1".
        assertEquals("1", new NotificationDbHelper(context()).getAllNotifications().get(0).getType());
    }

    @org.junit.Test
    public void theBellListsTheStoredNotificationsNewestFirst() {
        TestSupport.server();
        push("Welcome", "Your class is 8", "1");
        // Pushed second, so it must be the first row in the inbox.
        push("Result", "You scored 4 of 4", "2");
        MyAccount home = home();

        NotificationActivity inbox = open(home, home.findViewById(R.id.drawer_layout).findViewById(R.id.notification), NotificationActivity.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        // The inbox rows load asynchronously, so wait for both.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Result", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.content_title));
        assertEquals("You scored 4 of 4", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.content_text));
        assertEquals("Welcome", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.content_title));
    }

    @org.junit.Test
    public void hireACoachOpensFromTheDrawer() {
        TestSupport.server();
        MyAccount home = home();

        HireACoachActivity coach = open(home, home.findViewById(R.id.nav_view).findViewById(R.id.hireacoach), HireACoachActivity.class);
        // Opening hire a coach finishes home; backing out of the coach screen starts MyAccount
        // again.
        assertTrue(home.isFinishing());
        ArrayList<View> title = new ArrayList<>();
        // Exactly one view in the whole window carries the title text.
        coach.getWindow().getDecorView().findViewsWithText(title, "Hire a Coach", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        coach.onBackPressed();
        assertTrue(coach.isFinishing());
        assertEquals(MyAccount.class.getName(), shadowOf(coach).getNextStartedActivity().getComponent().getClassName());
    }

    @org.junit.Test
    public void scanningAnIssuedCodeLinksTheDesktop() {
        StubServer server = TestSupport.server();
        // The code the scan must present, issued by the server beforehand.
        String code = server.issueDesktopCode();
        MyAccount home = home();

        CDDesktop desktop = open(home, home.findViewById(R.id.nav_view).findViewById(R.id.cdsalelinear), CDDesktop.class);
        DialogFragment dialog = scan(desktop, code);
        assertTrue(dialog instanceof SuccessDialogFragment);
        // After the scan the server maps the code to the signed-in user; read under the lock
        // because the request ran on another thread.
        synchronized (server) {
            assertEquals(TestSupport.USER, server.desktops.get(code));
        }
        // The success dialog's back button finishes the desktop screen.
        dialog.requireView().findViewById(R.id.back).performClick();
        assertTrue(desktop.isFinishing());
    }

    @org.junit.Test
    public void anUnknownCodeShowsTheFailureDialogWhoseBackScansAgain() {
        TestSupport.signedIn();
        CDDesktop desktop = Robolectric.buildActivity(CDDesktop.class).setup().get();

        // A code the server never issued.
        DialogFragment dialog = scan(desktop, "d-not-issued");
        assertTrue(dialog instanceof FailureDialogFragment);
        dialog.requireView().findViewById(R.id.back).performClick();
        assertTrue(desktop.isFinishing());
        // The failure dialog's back button finishes this screen and starts a new CDDesktop, which
        // will request a scan again.
        Intent again = shadowOf(desktop).getNextStartedActivity();
        assertEquals(CDDesktop.class.getName(), again.getComponent().getClassName());

        // back on the scanner leaves the desktop screen
        CDDesktop left = Robolectric.buildActivity(CDDesktop.class).setup().get();
        // The new desktop screen requested the scanner on setup; the scanner is built from that
        // request.
        Test scanner = Robolectric.buildActivity(Test.class, shadowOf(left).getNextStartedActivityForResult().intent).setup().get();
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing() && left.isFinishing());
    }
}
