/*
 * Robolectric tests that drive the sign-in flows end to end against a StubServer obtained through
 * TestSupport. They cover launching with and without saved credentials, logging in, refusing bad
 * input, the three-screen sign-up, its failing network steps, logging out, and token refresh and
 * rejection. Each test drives real activities and follows navigation by reading the next started
 * intent from the shadow activity. Results are checked in shared preferences, toasts and the
 * stub's student records. Asynchronous work is awaited with TestSupport.waitUntil, and main-looper
 * time is advanced where a screen acts after a delay.
 */
package com.dornenor.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dornenor.learning.ClassAnimator.ClassSelector.ClassSelector;
import com.dornenor.learning.UserCredintial.SignUp;
import com.dornenor.learning.UserCredintial.UserInputDetials;
import com.dornenor.learning.network.ApiClient;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Start, log in, sign up, log out, and the silent sign-in under every screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as a device draws it: the drawer's items fit its height
public class SignInJobsTest {

    /**
     * Runs after each test. It restores the stub's static token lifetime, which the refresh test
     * sets negative, and tears down Glide so image-loading state does not carry into the next
     * test.
     */
    @After
    public void tearDown() {
        StubServer.tokenExpirySeconds = 3600;
        Glide.tearDown();
    }

    /**
     * Builds MainActivity with a launcher intent and takes it through create, start and resume, as
     * a tap on the app icon would.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for some started activity, removes it from the shadow's queue, and fails unless it
     * targets the expected class. The returned intent can be passed to buildActivity to open that
     * screen.
     */
    static Intent next(Activity activity, Class<?> expected) {
        // peek does not consume the intent, so the get on the next line still returns it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads a string from the named preferences file of the test application, or null when the key
     * is absent.
     */
    static String pref(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void launcherShowsTheLoginFormUnlessSignedIn() {
        TestSupport.server();
        MainActivity login = launch();
        // With nothing stored, the launcher stays open on the login form.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.username).isShown());

        // After signing in through TestSupport, a second launch forwards to MyAccount and finishes
        // itself.
        TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
        MainActivity again = launch();
        next(again, MyAccount.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void logInStoresTheCredentialsAndOpensHome() {
        TestSupport.server();
        MainActivity login = launch();
        type(login, R.id.username, TestSupport.USER);
        type(login, R.id.password, TestSupport.PASSWORD);
        login.findViewById(R.id.login).performClick();
        // A successful login starts MyAccount, finishes the login screen, and saves both fields in
        // "userinput".
        next(login, MyAccount.class);
        assertTrue(login.isFinishing());
        assertEquals(TestSupport.USER, pref("userinput", "username"));
        assertEquals(TestSupport.PASSWORD, pref("userinput", "password"));
    }

    @Test
    public void logInRefusesAnEmptyFieldAndShowsTheDialogOnAWrongPassword() {
        TestSupport.server();
        MainActivity login = launch();
        type(login, R.id.username, TestSupport.USER);
        // Only the username is filled in, so the click is refused with a toast.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter your mobile number & password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // The wrong-password reply arrives asynchronously, so the test waits for the fragment
        // tagged "dialog" to appear.
        TestSupport.waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof IncorrectUsernameDialogFragment);
        assertTrue(dialog.getDialog().isShowing());
        // A failed login neither navigates nor saves the credentials.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref("userinput", "username"));
        // Try again dismisses the dialog, which removes its tagged fragment.
        dialog.getDialog().findViewById(R.id.tryagain).performClick();
        TestSupport.waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void signUpThroughItsThreeScreensCreatesAnAccountThatLogsIn() {
        StubServer server = TestSupport.server();
        MainActivity login = launch();
        login.findViewById(R.id.signup).performClick();
        SignUp signUp = Robolectric.buildActivity(SignUp.class, next(login, SignUp.class)).setup().get();
        // With the mobile number empty, the first screen refuses with a toast.
        signUp.findViewById(R.id.signup).performClick();
        assertEquals("Enter your mobile number", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.mobile, "9000000055");
        signUp.findViewById(R.id.signup).performClick();

        UserInputDetials details = Robolectric.buildActivity(UserInputDetials.class, next(signUp, UserInputDetials.class)).setup().get();
        type(details, R.id.name, "Al");   // shorter than the sharing code's three-letter prefix
        type(details, R.id.lname, "Nair");
        type(details, R.id.email, "al@example.com");
        // The password is still empty, so the details screen refuses with a toast.
        details.findViewById(R.id.signup).performClick();
        assertEquals("Enter your name & password", ShadowToast.getTextOfLatestToast());
        type(details, R.id.pass, "pass55");
        details.findViewById(R.id.signup).performClick();

        ClassSelector classes = Robolectric.buildActivity(ClassSelector.class, next(details, ClassSelector.class)).setup().get();
        ViewPager pager = classes.findViewById(R.id.spin_pager);
        // The class pager's adapter is filled asynchronously; the test waits until it holds four
        // pages.
        TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the picker opens after a short delay
        classes.findViewById(R.id.test).performClick();   // no class picked yet: the code's own check holds it back
        assertEquals(View.GONE, classes.findViewById(R.id.lineeeeerr).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // At this point no screen has started and the stub has no record for the new mobile.
        assertNull(shadowOf(classes).getNextStartedActivity());
        assertNull(server.student("9000000055"));
        // Selecting the fourth page picks class 8, which the created student record must then
        // carry.
        pager.setCurrentItem(3);
        assertEquals("8", ((TextView) classes.findViewById(R.id.spin_hint)).getText().toString());
        classes.findViewById(R.id.test).performClick();
        Intent home = next(classes, MyAccount.class);

        JsonObject created = server.student("9000000055");
        assertEquals("8", created.get("current_class").getAsString());
        assertEquals("Al", created.get("first_name").getAsString());
        // The sharing code is the upper-cased first name (only "AL", since "Al" is shorter than
        // three letters) followed by six hex digits, for example "AL3F09C2".
        assertTrue(created.get("sharing_code").getAsString().matches("AL[0-9A-F]{6}"));
        // Exactly one device entry is registered for the new account.
        assertEquals(1, created.getAsJsonArray("devices").size());
        assertEquals("9000000055", pref("userinput", "username"));
        assertEquals("pass55", pref("userinput", "password"));

        // Opening home finishes all three sign-up screens, and a bearer token can then be obtained
        // for the saved account.
        Robolectric.buildActivity(MyAccount.class, home).setup();
        assertTrue(signUp.isFinishing() && details.isFinishing() && classes.isFinishing());
        // The stub's tokens begin with "t", so the header reads "Bearer t…".
        assertTrue(ApiClient.getBearerToken(RuntimeEnvironment.getApplication()).startsWith("Bearer t"));
    }

    @Test
    public void signUpStepsThatFailEndTheLoadingAndSaySo() {
        StubServer server = TestSupport.server();
        // route made to fail (an error status, or 0: the connection dropped), mobile signed up with
        Object[][] failures = {{"GET syllabus/getClasses", 404, "9000000061"}, {null, 0, TestSupport.USER},
                {"POST student/login", 500, "9000000062"}, {"POST student/login", 0, "9000000063"},
                {"POST student/devData", 500, "9000000064"}, {"POST student/devData", 0, "9000000065"}};
        // For each row: set at most one failing route, record the toast count, then build
        // ClassSelector directly with sign-up extras, skipping the two earlier screens.
        for (Object[] f : failures) {
            server.failing.clear();
            // A null route leaves every route working; that row instead signs up with
            // TestSupport.USER's mobile, which already has an account, and still expects the
            // failure toast.
            if (f[0] != null) server.failing.put((String) f[0], (Integer) f[1]);
            int toasts = ShadowToast.shownToastCount();
            ClassSelector classes = Robolectric.buildActivity(ClassSelector.class, new Intent().putExtra("name", "Mia")
                    .putExtra("pass", "pass61").putExtra("mobile", (String) f[2])).setup().get();
            // When the class-list fetch itself fails there is nothing to pick, so the toast is
            // awaited right after creation; otherwise class 8 is picked and submitted.
            if (f[0] == null || !((String) f[0]).startsWith("GET")) {
                ViewPager pager = classes.findViewById(R.id.spin_pager);
                TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                pager.setCurrentItem(3);
                classes.findViewById(R.id.test).performClick();
            }
            // Waiting for the toast count to grow, rather than reading the latest text, keeps the
            // previous row's toast from satisfying this row.
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            // After each failure the loading view is hidden again and no screen has been started.
            assertEquals(View.GONE, classes.findViewById(R.id.lineeeeerr).getVisibility());
            assertNull(shadowOf(classes).getNextStartedActivity());
        }
    }

    @Test
    public void logOutClearsTheSignInAndReturnsToTheLoginForm() {
        // With signedIn set up, the launcher forwards straight to home.
        TestSupport.signedIn();
        MainActivity start = launch();
        MyAccount home = Robolectric.buildActivity(MyAccount.class, next(start, MyAccount.class)).setup().get();
        // Waits until home has saved the student's name under "data", so that logout has something
        // to clear.
        TestSupport.waitUntil(() -> pref("data", "name") != null);
        TestSupport.shown(home.findViewById(R.id.logout)).performClick();

        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, next(home, LogoutActivity.class)).setup().get();
        Intent intent = next(logout, MainActivity.class);
        // The login form is started with CLEAR_TASK, which removes the earlier screens from the
        // task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(pref("userinput", "username"));
        assertNull(pref("data", "name"));
        // A later launch stays on the form, which confirms the saved sign-in is gone.
        assertFalse(launch().isFinishing());
    }

    @Test
    public void bearerTokenIsRefreshedWhenExpiredAndA401AfterAPasswordChangeShowsTheLoginForm() {
        StubServer server = TestSupport.signedIn();
        Context context = RuntimeEnvironment.getApplication();
        // The token is "Bearer t" followed by 24 lower-case hex digits, and the stub's refresh
        // counter is still 0.
        assertTrue(ApiClient.getBearerToken(context).matches("Bearer t[0-9a-f]{24}"));
        assertEquals(0, server.refreshes);

        // With the stub's token lifetime set negative, the next getBearerToken refreshes exactly
        // once, and the new token is accepted by getStudentDetails with HTTP 200.
        StubServer.tokenExpirySeconds = -5;
        String refreshed = ApiClient.getBearerToken(context);
        assertEquals(1, server.refreshes);
        assertTrue(refreshed.matches("Bearer t[0-9a-f]{24}"));
        assertEquals(200, code(ApiClient.api.getStudentDetails(refreshed, TestSupport.USER)));

        // Changing the stored password at the stub makes the saved credentials wrong, so
        // getBearerToken returns the string "401" instead of a header.
        server.student(TestSupport.USER).addProperty("password", "changed");
        assertEquals("401", ApiClient.getBearerToken(context));
        MyAccount home = Robolectric.buildActivity(MyAccount.class, next(launch(), MyAccount.class)).setup().get();
        // the home screen asks for the storage permission at once (a started intent with no screen) and meets the
        // 401 on its loader's thread: the screen started last, once its calls are done, is the login form
        TestSupport.settle();
        MainActivity login = Robolectric.buildActivity(MainActivity.class, next(home, MainActivity.class)).setup().get();
        assertFalse(login.isFinishing());   // the form, not straight back home
        assertTrue(login.findViewById(R.id.username).isShown());
    }

    /**
     * Runs a Retrofit call synchronously and returns its HTTP status; an I/O failure becomes an
     * AssertionError, so tests need no checked-exception handling.
     */
    static int code(retrofit2.Call<?> call) {
        try {
            return call.execute().code();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
