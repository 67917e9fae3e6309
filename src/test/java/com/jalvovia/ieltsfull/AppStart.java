package com.jalvovia.ieltsfull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import app.server.StubServer;

/**
 * The app's start command (README: mvn -q test -Dtest=AppStart): starts the stand-in server,
 * launches SplashActivity under Robolectric, follows it to the home screen, prints the screen's
 * texts and saves a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        IELTSActivity home = launch();
        View root = home.getWindow().getDecorView();
        System.out.println("Home screen of " + home.getString(R.string.app_name) + ":");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so it is made only after launch has set
        // up and idled the screen; a width or height of 0 would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so a target directory must already exist
        // there, or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: target/home.png");
    }

    /** Launches the splash screen as the launcher does and follows it to the screen it opens. */
    public static IELTSActivity launch() {
        StubServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Idling by the splash's own delay runs its delayed start of the next screen; with less
        // time, getNextStartedActivity would return null.
        ShadowLooper.idleMainLooper(splash.splashDelay, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        IELTSActivity home = Robolectric.buildActivity(IELTSActivity.class, next).setup().get();
        // 100 ms of main-looper time runs the work the home screen posted during setup, before
        // callers read its views.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    /**
     * Walks the tree depth first and prints non-empty texts; a view that is not VISIBLE is skipped
     * together with all its children.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
