/*
 * Tests the welcome screen's two buttons. Gallery opens CustomGalleryActivity. Camera starts an
 * image capture, saves the returned bitmap, makes it the only selection and opens the
 * selected-photos screen. With six photos already chosen, camera shows a limit dialog instead.
 * These tests change preferences and then pause and resume the activity so that it reads them
 * again.
 */
package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class WelcomeTest extends AppTest {

    @Test
    public void galleryButtonOpensTheGallery() {
        WelcomePage welcome = launch();
        // Launching already started the gallery; taking that intent here lets next() see only the
        // one the button starts.
        shadowOf(welcome).getNextStartedActivity();
        welcome.btnlibrary.performClick();
        next(welcome, CustomGalleryActivity.class);
    }

    @Test
    public void cameraPhotoIsSavedSelectedAndShown() throws Exception {
        WelcomePage welcome = launch();
        shadowOf(welcome).getNextStartedActivity();
        welcome.btncamera.performClick();
        Intent capture = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap taken = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // The capture result carries a Bitmap in the data extra. A 30 by 20 bitmap lets a decoded
        // width of 30 prove the file holds it.
        shadowOf(welcome).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        File saved = new File(prefs("CollazeImage"));
        try {
            assertEquals("/sdcard/SnapsBoard", saved.getParent());
            assertEquals(30, BitmapFactory.decodeFile(saved.getPath()).getWidth());
            assertEquals("0", prefs("ImageLocation"));
            next(welcome, SelectedImageActivity.class);
        } finally {
            // Removes the saved photo even when an assertion fails.
            saved.delete();
        }
    }

    @Test
    public void cameraWithSixPhotosShowsTheLimitDialogAndOnceTheyAreDeletedTakesAPhoto() {
        // Builds the controller directly rather than through launch() so the test can pause and
        // resume the activity.
        ActivityController<WelcomePage> controller = Robolectric.buildActivity(WelcomePage.class).setup();
        WelcomePage welcome = controller.get();
        shadowOf(welcome).getNextStartedActivity();
        // Six comma-separated entries put the selection at the limit.
        app().getSharedPreferences("SB", Context.MODE_PRIVATE).edit().putString("CollazeImage", "a,b,c,d,e,f").commit();
        controller.pause().resume();
        welcome.btncamera.performClick();
        // Null means the camera intent was not started.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // This view in the limit dialog must open SelectedImageActivity.
        dialog.findViewById(R.id.lineardialogSignoutpagesignout).performClick();
        next(welcome, SelectedImageActivity.class);
        // Clearing the selection and resuming lets the camera button go ahead with a capture.
        app().getSharedPreferences("SB", Context.MODE_PRIVATE).edit().putString("CollazeImage", "").commit();
        controller.pause().resume();
        welcome.btncamera.performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(welcome).getNextStartedActivityForResult().intent.getAction());
    }
}
