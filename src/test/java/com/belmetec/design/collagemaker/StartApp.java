/*
 * Starts the app as the home screen would and saves a picture of the first real screen. The
 * launcher activity is resolved from the package manager and run through setup. The intent it
 * starts is then built and set up as an activity too. The main looper runs for a while before the
 * decor view is drawn to target/screen.png and the screen's title is printed.
 */
package com.belmetec.design.collagemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the device would: the launcher activity, then the screen it opens, drawn to
 * target/screen.png. Not a test: run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher is not drawn. If it started no activity, this is null and the next line
        // throws.
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        // Twenty rounds of 100 ms looper time and 20 ms of real sleep, about 2 s of looper time in
        // all. The looper runs posted and delayed work; the sleep gives other threads time to post
        // their results back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View decor = screen.getWindow().getDecorView();
        // Uses the decor size after layout; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the run must start where target
        // exists, as mvn does.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView title = screen.findViewById(R.id.txtCollageGallerySelectiontitle);
        System.out.println(title.getText() + ": target/screen.png");
    }
}
