package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belmetec.design.collagemaker.library.widget.HListView;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the device's photos, waiting for the app's background work, and the way through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Seven colours, so addPhotos can make at most seven photos.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};

    @Before
    public void setUpMedia() {
        // Registers TestMediaProvider under the "media" authority, so the app's media store
        // queries read the photos the test lists.
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
    }

    @After
    public void resetPicasso() throws Exception {
        // Picasso keeps its instance in a static field; clearing it after each test lets the next
        // test build one on its own application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String prefs(String key) {
        // The app keeps its selection in the "SB" preferences, for example under CollazeImage.
        return app().getSharedPreferences("SB", Context.MODE_PRIVATE).getString(key, null);
    }

    /** Makes a photo file of w x h pixels in one colour with a black left third. */
    static String photo(int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The default Paint is black, so the left third tells a rotated or mirrored photo apart
        // from the original.
        new Canvas(bitmap).drawRect(0, 0, w / 3f, h, new Paint());
        // nanoTime keeps the file names apart when several photos are made in a row.
        File file = new File(app().getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Lists n new photos, 40 x 20 pixels, in the device's media store. */
    static void addPhotos(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            TestMediaProvider.paths.add(photo(40, 20, COLORS[i]));
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, that is 30 seconds of looper time; the sleep gives the app's
        // background threads real time to finish.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Fails the test instead of carrying on when the condition never came true.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The activity that `from` started, created and shown as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the queue of started activities, so each one is used only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static WelcomePage launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(WelcomePage.class, launch).setup().get();
    }

    /** Starts the app from its launcher and returns the gallery it opens, its photos listed. */
    static CustomGalleryActivity startApp() throws Exception {
        final CustomGalleryActivity gallery = next(launch(), CustomGalleryActivity.class);
        // One grid child per listed photo, which holds only while every photo fits on screen.
        waitFor(() -> gallery.gridPhoto.getChildCount() == TestMediaProvider.paths.size());
        return gallery;
    }

    /** Taps the photo at position in a grid. */
    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Scrolls a list of the editor to the item at position and taps it there. */
    static void tapItem(HListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The list's first child is the row that holds the items.
        View item = ((ViewGroup) list.getChildAt(0)).getChildAt(position);
        // Scrolls the item into view, then turns its centre into list coordinates; the assert
        // checks that the touch lands inside the list.
        list.scrollTo(item.getLeft(), 0);
        float x = item.getLeft() + item.getWidth() / 2f - list.getScrollX();
        assertTrue(x > 0 && x < list.getWidth());
        touch(list, MotionEvent.ACTION_DOWN, x, item.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, item.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // A single finger, with down and event times of 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** From the start: n photos picked in the gallery, then Next; the Selected photos screen, loaded. */
    static SelectedImageActivity selectPhotos(int n) throws Exception {
        CustomGalleryActivity gallery = startApp();
        for (int i = 0; i < n; i++) {
            tap(gallery.gridPhoto, i);
        }
        gallery.imgnext.performClick();
        // The next screen starts only after background work, so the test waits for the intent.
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        final SelectedImageActivity selected = next(gallery, SelectedImageActivity.class);
        waitFor(() -> selected.gridPhoto.getChildCount() == n);
        return selected;
    }

    /** From the start: the collage editor with the first n photos, loaded into its cells and faded in. */
    static CollazeMainActivity editor(int n) throws Exception {
        SelectedImageActivity selected = selectPhotos(n);
        selected.imgnext.performClick();
        final CollazeMainActivity editor = next(selected, CollazeMainActivity.class);
        waitFor(() -> editor.photoList.size() == n && photosLoaded(editor, n));
        // Gives the photos' fade-in time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return editor;
    }

    static TouchImageView[] cells(CollazeMainActivity editor) {
        // Always six cells; a cell the layout does not use may be null.
        return new TouchImageView[]{editor.image1, editor.image2, editor.image3, editor.image4, editor.image5, editor.image6};
    }

    static boolean photosLoaded(CollazeMainActivity editor, int n) {
        for (int i = 0; i < n; i++) {
            if (cells(editor)[i].getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
