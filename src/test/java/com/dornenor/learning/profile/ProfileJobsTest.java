/*
 * Drives a signed-in student's profile screens through the UI under Robolectric: the profile with
 * its subscriptions, the password dialog, the details form and the class picker. Each test opens a
 * screen by clicking on the home screen, finds the intent that click started among the
 * application's started activities, and builds that activity from it. Results are read back from
 * views, toasts and the stored preferences. For the password, fresh sign-in calls are made, and
 * their HTTP status shows which password the server now accepts.
 */
package com.dornenor.learning.profile;

import static com.dornenor.learning.TestSupport.PASSWORD;
import static com.dornenor.learning.TestSupport.USER;
import static com.dornenor.learning.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dornenor.learning.ClassAnimator.ClassSelector.ClassSelectorEdit;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.TestSupport;
import com.dornenor.learning.UserCredintial.UpdateProfile;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.dornenor.learning.network.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** View the profile, change the password, edit the details, change the class. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void tearDown() {
        // Glide keeps one process-wide instance, and tearing it down keeps each test's image loads
        // apart.
        Glide.tearDown();
    }

    /** The latest intent that started the screen (others, e.g. permission requests, are passed over), or null. */
    private static Intent started(Class<? extends Activity> screen) {
        // Drains the whole queue of started activities and keeps the last match, so a later call
        // only sees intents started after this one; the tests that assert null depend on that.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        return found;
    }

    /** Clicks a view of the screen and starts the screen it opens, with the intent it gave. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        TestSupport.shown(from.findViewById(viewId)).performClick();
        Intent next = started(screen);
        assertNotNull(screen.getSimpleName() + " was not opened", next);
        // setup() runs the new activity through create, start and resume with that intent, so its
        // extras are what the clicked screen passed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int login(String user, String password) throws Exception {
        // Sends the sign-in request synchronously and returns only its HTTP status, e.g. 200 when
        // accepted and 401 when refused, as the assertions below use.
        return ApiClient.api.login(user, password).execute().code();
    }

    private static String storedPassword() {
        // Reads the password the app keeps under key password in the userinput preferences; null
        // when none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinput", Context.MODE_PRIVATE).getString("password", null);
    }

    /**
     * The 1200dp-tall screen gives the list room to lay out both subscription rows, and
     * getChildCount counts only rows that are laid out.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void profileShowsTheStudentAndTheirSubscriptions() {
        TestSupport.signedIn();
        UserProfileActivity profile = open(TestSupport.home(), R.id.profile, UserProfileActivity.class);

        assertEquals("Asha Verma", text(profile, R.id.name2));
        assertEquals("asha@example.com", text(profile, R.id.email));
        assertEquals(USER, text(profile, R.id.mobile));
        assertEquals("Class 8", text(profile, R.id.classs));
        RecyclerView list = profile.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() == 2);
        View paid = list.getChildAt(0);
        assertEquals("RL8-2024", text(paid, R.id.code));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.andmore).getVisibility());
        assertEquals("Free", text(list.getChildAt(1), R.id.code));
        assertEquals("Class 8 - Social Science", text(list.getChildAt(1), R.id.classname));

        // Tapping the paid row opens its detail dialog under tag dialog, with its classes and
        // packs in two separate lists.
        paid.performClick();
        waitUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View details = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        assertEquals("RL8-2024", text(details, R.id.idddd));
        RecyclerView classes = details.findViewById(R.id.recyclerview), packs = details.findViewById(R.id.recyclerview2);
        waitUntil(() -> classes.getChildCount() == 2 && packs.getChildCount() == 1);
        assertEquals("Class 8 - Science", text(classes.getChildAt(0), R.id.classname));
        assertEquals("Class 8 - Hindi", text(classes.getChildAt(1), R.id.classname));
        assertEquals("Recorded and Live Classes", text(packs.getChildAt(0), R.id.classname));
    }

    /** Fills the password dialog (current, new, new again) and submits it. */
    private static void changePassword(UserProfileActivity profile, String current, String fresh, String again) {
        TestSupport.shown(profile.findViewById(R.id.pass)).performClick();
        // The latest dialog is the one the click opened; its three fields are current, new and new
        // again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.oldpass1)).setText(current);
        ((EditText) dialog.findViewById(R.id.password)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.oldpass2)).setText(again);
        TestSupport.shown(dialog.findViewById(R.id.submit)).performClick();
    }

    @Test
    public void passwordDialogRefusesWrongInputAndAChangedPasswordSignsInWhereTheOldOneDoesNot() throws Exception {
        TestSupport.signedIn();
        UserProfileActivity profile = open(TestSupport.home(), R.id.profile, UserProfileActivity.class);
        // Each row holds current, new, new again and the toast it must give; the dialog is
        // dismissed after each row so the next click opens a fresh one.
        String[][] refused = {
                {"", "newpass1", "newpass1", "Enter Your Password"},
                {"wrong", "newpass1", "newpass1", "Your Password did not match with your current password"},
                {PASSWORD, "newpass1", "newpass2", "Password does not match"},
                {PASSWORD, "", "", "Enter Your New Password"},
                {PASSWORD, "abcd", "abcd", "Your Password should be minimum 8 character"}};
        for (String[] c : refused) {
            changePassword(profile, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // None of the refused rows reached the server: the old password still signs in and the
        // stored one is unchanged.
        assertEquals(200, login(USER, PASSWORD));
        assertEquals(PASSWORD, storedPassword());

        changePassword(profile, PASSWORD, "newpass1", "newpass1");
        waitUntil(() -> "Password updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass1", storedPassword());
        // The new password is now both stored and accepted, and the old one gets 401.
        assertEquals(200, login(USER, storedPassword()));
        assertEquals(401, login(USER, PASSWORD));
        // every screen signs in again with the stored one: the home screen still loads
        assertEquals("Asha Verma", text(TestSupport.home(), R.id.name));
    }

    @Test
    public void emailOfAnotherStudentIsRefusedAndAnEditedNameShowsOnTheHomeScreen() {
        TestSupport.signedIn();
        UpdateProfile edit = open(TestSupport.home(), R.id.editprofile, UpdateProfile.class);
        // The form shows the first name only; the home screen joins it with the surname, so Asha
        // becomes Asmita Verma after the edit.
        assertEquals("Asha", text(edit, R.id.name));
        ((EditText) edit.findViewById(R.id.email)).setText("ravi@example.com");
        edit.findViewById(R.id.submit).performClick();
        // An email held by another student gives this toast and the form stays open: no home
        // screen was started.
        waitUntil(() -> ShadowToast.showedToast("User Details already registered"));
        assertNull(started(MyAccount.class));

        ((EditText) edit.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) edit.findViewById(R.id.name)).setText("Asmita");
        edit.findViewById(R.id.submit).performClick();
        waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // started returns the home intent that the successful save sent, and a new home screen is
        // built from it.
        MyAccount home = Robolectric.buildActivity(MyAccount.class, started(MyAccount.class)).setup().get();
        // The name field fills only after the profile loads, hence the wait for non-blank text.
        waitUntil(() -> text(home, R.id.name).trim().length() > 0);
        assertEquals("Asmita Verma", text(home, R.id.name));
        assertEquals("Class 8", text(home, R.id.access));
    }

    @Test
    public void changedClassShowsOnTheHomeScreenWithItsSubjects() {
        TestSupport.signedIn();
        ClassSelectorEdit picker = open(TestSupport.home(), R.id.editclass, ClassSelectorEdit.class);
        ViewPager pager = picker.findViewById(R.id.spin_pager);
        // The pager has four pages once the class list has loaded.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        picker.findViewById(R.id.test).performClick(); // no class picked yet: the error dialog, nothing saved
        waitUntil(() -> picker.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertNull(started(MyAccount.class));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the picker opens after a short delay
        pager.setCurrentItem(2); // page 0 is blank: classes 6, 7, 8 follow
        // Item 2 is the second class page, class 7, and the hint text follows the selected page.
        assertEquals("7", ((TextView) picker.findViewById(R.id.spin_hint)).getText().toString());
        picker.findViewById(R.id.test).performClick();
        waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Saving finishes the picker and starts the home screen, which then shows class 7 and its
        // single subject.
        assertTrue(picker.isFinishing());
        MyAccount home = Robolectric.buildActivity(MyAccount.class, started(MyAccount.class)).setup().get();
        waitUntil(() -> text(home, R.id.classesnew).equals("7"));
        assertEquals("Class 7", text(home, R.id.access));
        RecyclerView subjects = home.findViewById(R.id.subject_recyclerview);
        waitUntil(() -> subjects.getChildCount() > 0);
        assertEquals(1, subjects.getAdapter().getItemCount());
        assertEquals("Mathematics", text(subjects.getChildAt(0), R.id.subject_name));
    }

    @Test
    public void classListThatFailsEndsTheLoadingWithTheErrorDialog() {
        // The class list request gets a 404, and the picker is built directly, without going
        // through the home screen.
        TestSupport.signedIn().failing.put("GET syllabus/getClasses", 404);
        ClassSelectorEdit picker = Robolectric.buildActivity(ClassSelectorEdit.class).setup().get();
        waitUntil(() -> picker.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // The loading view lineeeeerr must be hidden once the error dialog is up.
        assertEquals(View.GONE, picker.findViewById(R.id.lineeeeerr).getVisibility());
    }
}
