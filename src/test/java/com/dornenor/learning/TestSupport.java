package com.dornenor.learning;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dornenor.learning.network.ApiUrls;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** What the job tests share: the stand-in server, a signed-in student, and waiting for the app's server calls. */
public final class TestSupport {

    public static final String USER = "9000000001", PASSWORD = "secret1";
    public static final String PEER = "9000000002", PEER_PASSWORD = "secret2";

    private TestSupport() {
    }

    /** Starts the stand-in server (once), back at its seed data; call it before the test touches the app. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        assertEquals("the app was pointed elsewhere before the server started", server.url(), ApiUrls.baseUrl);
        return server;
    }

    /** Stores the credentials every screen signs in with, as the login screen does. */
    public static void signIn(String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userinput", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", password).commit();
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("key", true).commit();
        context.getSharedPreferences("class", Context.MODE_PRIVATE).edit().putBoolean("keyclas", true).commit();
    }

    /** Runs the main looper until the condition holds (the app's server calls answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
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
