/*
 * Drives the launch path in the same way as the splash tests, then opens the intent the splash
 * started as a live activity and inspects it. Its texts are printed by a depth-first walk over the
 * decor view. The same view is then measured, laid out and drawn into an off-screen bitmap, which
 * is written as a PNG under target. Native graphics mode is what makes Robolectric draw real
 * pixels into that bitmap. The only assertion is that a screen was opened.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvedex.mall.earn.cash.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host's part only. Launches SplashActivity with its permissions granted, lets
 * the splash timer run, then prints the screen it reached with its texts and saves a PNG of it.
 * Run: mvn test -Dtest=StartExample
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = (Application) context();
        // Permissions are granted before the splash is created, so any check it makes during
        // creation already sees them.
        shadowOf(app).grantPermissions("android.permission.INTERNET",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SplashActivity splash = start(SplashActivity.class);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The class of the opened screen depends on whether a user is signed in, as SplashTest
        // checks; the printout names whichever one it is.
        Activity screen = open(next(splash, null));
        waitUntil(() -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // At 480 by 800 pixels and four bytes per pixel, the bitmap takes 1,536,000 bytes. Its
        // size must match the measure and layout calls below, or the drawing is clipped or leaves
        // blank space.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // EXACTLY forces the decor view to the bitmap's size, whatever its own layout params ask
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without a layout pass the views keep zero bounds and draw nothing.
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // module root, so the file lands in its target folder.
        File png = new File("target/start-screen.png");
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        assertNotNull(screen);
    }

    /** Prints each shown text, and an empty field as its hint in brackets. */
    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden parts of the
        // screen print nothing; EditText fields count as TextViews here.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field falls through to its hint, and a field with neither text nor hint
            // prints nothing.
            if (text.length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        // Recurses depth-first in child order, so the output follows the view tree rather than
        // on-screen position.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
