/*
 * Runs the app from its launcher under Robolectric, with native graphics on a 360x640dp xhdpi
 * screen, and saves a PNG of the screen the start reaches. It starts StandInServer and prints its
 * port, then lets SplashAct run until it launches an activity. It builds LoginActivity from that
 * intent, waits for the update check, and draws the decor view into a bitmap that it writes under
 * target/screenshots.
 */
package com.lorbetia.android.complaints;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command (see README): the stand-in server and the launcher SplashAct under Robolectric; saves a
 * screenshot of the screen the start reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on port " + StandInServer.start().port());
        Activity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda stores the started intent in the array, because a captured local cannot be
        // assigned.
        ComplaintsTestBase.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity screen = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        // Waiting for the update task means the drawn screen no longer changes with the check's
        // progress dialog.
        ComplaintsTestBase.await(() -> ((LoginActivity) screen).checkUpdateTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        View root = screen.getWindow().getDecorView();
        // The decor view takes its width and height from the configured qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        // mkdirs creates target/screenshots when it is missing. PNG is lossless, so the quality of
        // 100 has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("reached " + screen.getClass().getSimpleName() + "; screenshot: " + file.getAbsolutePath());
    }
}
