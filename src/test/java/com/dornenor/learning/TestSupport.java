package com.dornenor.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dornenor.learning.network.ApiUrls;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** What the tests share: the stand-in server, a signed-in student, and waiting for the app's server calls. */
public final class TestSupport {

    public static final String USER = "9000000001", PASSWORD = "secret1";
    public static final String PEER = "9000000002", PEER_PASSWORD = "secret2";

    private TestSupport() {
    }

    /** Starts the stand-in server (once), back at its seed data; call it before the test touches the app. */
    public static StubServer server() {
        // start() starts the server only once per process; reset() puts its data back to the seed
        // for each test.
        StubServer server = StubServer.start();
        server.reset();
        // The app keeps the base URL it read first, so a server started after the app was touched
        // would get no requests.
        assertEquals("the app was pointed elsewhere before the server started", server.url(), ApiUrls.baseUrl);
        return server;
    }

    /** Stores the credentials every screen signs in with, as the login screen does. */
    public static void signIn(String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userinput", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", password).commit();
        // The launcher sends a user straight home only with both flags set, as in
        // launcherShowsTheLoginFormUnlessSignedIn.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("key", true).commit();
        context.getSharedPreferences("class", Context.MODE_PRIVATE).edit().putBoolean("keyclas", true).commit();
    }

    /** The server at its seed, with the first student signed in. */
    public static StubServer signedIn() {
        StubServer server = server();
        signIn(USER, PASSWORD);
        return server;
    }

    /** The signed-in student's home screen, the account loaded. */
    public static MyAccount home() {
        MyAccount home = Robolectric.buildActivity(MyAccount.class).setup().get();
        waitUntil(() -> ((TextView) home.findViewById(R.id.name)).getText().length() > 0);
        return home;
    }

    /** The screen the activity started last, started with its intent. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view once its screen is drawn, asserted to have a size: a user can see and tap it. */
    public static <V extends View> V shown(V view) {
        ShadowLooper.idleMainLooper();
        // A view laid out with no width or height could not be tapped by a user, so the test fails
        // here.
        assertTrue("drawn with no size: " + view.getResources().getResourceEntryName(view.getId()), view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** How long the stand-in server must have had no request for the app to count as settled. */
    private static final long QUIET_MILLIS = 300;

    /**
     * Runs the main looper until the app has settled: the stand-in server has answered every request and had no
     * new one for a short while, no AsyncTask is running and the main looper has nothing left to run. A screen's
     * loads chain several calls (a login, then the page), each answering on the main looper: call this after an
     * action whose calls must all have finished before the next action, as they have in real use.
     */
    public static void settle() {
        StubServer server = StubServer.start();
        // AsyncTasks (the home screen's account loader) run here: one still running may not have sent its next call
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait gives up after 20 seconds and names the last requests.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            // The main looper runs first, so answers that start a further call have sent it before
            // the server counts as quiet.
            if (!server.busy(QUIET_MILLIS) && tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not settle: " + server.lastRequests()
                    + ", AsyncTasks running: " + tasks.getActiveCount());
            try {
                // The short sleep gives the server and task threads time to work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (the app's server calls answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            // Checked after the looper runs, since answers from other threads take effect only on
            // the main looper.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
