/*
 * Exercises the screen that lists the chosen photos: deleting from its grid, the selection kept in
 * preferences under CollazeImage, and passing the count on to the editor. Photos come from
 * TestMediaProvider through AppTest helpers. Grid changes are awaited with waitFor rather than
 * checked at once.
 */
package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

public class SelectedPhotosTest extends AppTest {

    @Test
    public void showsTheChosenPhotosDeletesOneAndGoesOnWithTheCount() throws Exception {
        addPhotos(3);
        final SelectedImageActivity selected = selectPhotos(3);
        selected.gridPhoto.getChildAt(1).findViewById(R.id.imgcollageselectionitemdel).performClick();
        waitFor(() -> selected.gridPhoto.getChildCount() == 2);
        // The selection is stored comma-joined; deleting the middle of three photos leaves the
        // first and third.
        assertEquals(TestMediaProvider.paths.get(0) + "," + TestMediaProvider.paths.get(2), prefs("CollazeImage"));
        selected.imgnext.performClick();
        // peek leaves the intent queued, so next() can still take it and start the editor.
        assertEquals(2, shadowOf(selected).peekNextStartedActivity().getIntExtra("position", 0));
        next(selected, CollazeMainActivity.class);
    }

    @Test
    public void comingBackToTheScreenStartsNoNewImageLoader() throws Exception {
        addPhotos(1);
        SelectedImageActivity selected = selectPhotos(1);
        // Counts loader threads before a pause and resume. An equal count afterwards shows that
        // resuming created no second loader.
        long loaders = dispatchers();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(selected);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(selected);
        assertEquals(loaders, dispatchers());
    }

    static long dispatchers() {
        // Counts live threads named Picasso-Dispatcher, so a loader built on resume shows up as
        // one more thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void aQuickSecondTapOnTheDeleteMarkRemovesNoOtherPhoto() throws Exception {
        addPhotos(3);
        final SelectedImageActivity selected = selectPhotos(3);
        View delete = selected.gridPhoto.getChildAt(1).findViewById(R.id.imgcollageselectionitemdel);
        delete.performClick();
        // The second tap lands before the grid is rebuilt. It must not delete the photo that moves
        // into position 1.
        delete.performClick();
        waitFor(() -> selected.gridPhoto.getChildCount() == 2);
        assertEquals(TestMediaProvider.paths.get(0) + "," + TestMediaProvider.paths.get(2), prefs("CollazeImage"));
    }

    @Test
    public void deletingTheLastPhotoClosesTheScreen() throws Exception {
        addPhotos(1);
        final SelectedImageActivity selected = selectPhotos(1);
        selected.gridPhoto.getChildAt(0).findViewById(R.id.imgcollageselectionitemdel).performClick();
        waitFor(selected::isFinishing);
        // After the only photo is deleted, the stored selection is the empty string.
        assertEquals("", prefs("CollazeImage"));
    }
}
