/*
 * Runs the app's launcher screen from JUnit and reports what a user would see, as printed text and
 * as a PNG. start resets the StubServer, then builds MainActivity from a launcher intent and
 * passes it to show. When start.username is set it also types the credentials, clicks login and
 * polls for one of three outcomes before showing the home screen. show idles the main looper
 * before reading the decor view, and printTexts walks that view tree depth first.
 */
package com.dornenor.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README "Start"), not run by a plain `mvn test`: starts the stand-in server, launches the
 * launcher activity, prints the texts its screen shows and writes a PNG of it under target/; with -Dstart.username
 * and -Dstart.password it logs in and shows the home screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before any activity is built, because TestSupport.server asserts
        // that ApiUrls.baseUrl already equals its URL.
        TestSupport.server();
        MainActivity login = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(login, "start-login");
        String username = System.getProperty("start.username"), password = System.getProperty("start.password");
        if (username == null) return;

        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // A started activity means success; a toast or a fragment tagged "dialog" means refusal.
        // peek leaves the intent in place for getNextStartedActivity, and waitUntil fails after 20
        // seconds if none of the three appears.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null
                || login.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started activity means the wait ended on a toast or the dialog; the dialog has no
        // text to read here, so a fixed message is printed instead.
        if (next == null) {
            System.out.println("Login refused: " + (ShadowToast.getLatestToast() != null
                    ? ShadowToast.getTextOfLatestToast() : "Incorrect username or password"));
            return;
        }
        MyAccount home = Robolectric.buildActivity(MyAccount.class, next).setup().get();
        TextView name = home.findViewById(R.id.name);
        // The name field fills only when the account call answers, so a picture taken earlier
        // would show it empty.
        TestSupport.waitUntil(() -> name.getText().length() > 0);
        show(home, "start-home");
    }

    private static void show(Activity activity, String file) throws Exception {
        // Pending layout must run first so the decor view has a size; Bitmap.createBitmap throws
        // on a width or height of 0.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // With no buildDir property, "start-login" is written to target/start-login.png relative
        // to the working directory. FileOutputStream throws if that directory does not exist.
        File png = new File(System.getProperty("buildDir", "target"), file + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped together with its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields are TextViews too. An empty field with hint h prints "[h]".
            if (text.getText().length() > 0) System.out.println(text.getText());
            else if (text.getHint() != null) System.out.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
