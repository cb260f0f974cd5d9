/*
 * Checks the collage preview screen under Robolectric. The editor's next button renders its frame
 * into the bitmap held by ImageProcessor's singleton, and the preview shows that same bitmap. The
 * preview's save, share and back buttons then act on it. Each test reaches the preview from the
 * editor with one photo. The failure test blocks the output paths by putting a plain file or a
 * directory where save and share would write.
 */
package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.belmetec.design.collagemaker.util.ImageProcessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

public class PreviewTest extends AppTest {

    /**
     * Reaches the preview with one photo: adds a photo, opens the editor, taps next and returns
     * the activity that was started.
     */
    static CollazePreviewPage preview() throws Exception {
        addPhotos(1);
        CollazeMainActivity editor = editor(1);
        editor.imgnext.performClick();
        return next(editor, CollazePreviewPage.class);
    }

    @Test
    public void nextDrawsTheCollageAndThePreviewShowsIt() throws Exception {
        addPhotos(1);
        CollazeMainActivity editor = editor(1);
        editor.imgnext.performClick();
        Bitmap collage = ImageProcessor.getInstance().getBitmap();
        assertEquals(editor.frame.getWidth(), collage.getWidth());
        assertEquals(editor.frame.getHeight(), collage.getHeight());
        int side = editor._devicewidth;
        // Samples a row halfway down the square frame: three quarters across must be red and one
        // sixth across black. For a side of 480 that is pixel (360, 240) and pixel (80, 240).
        assertEquals(Color.RED, collage.getPixel(side * 3 / 4, side / 2));
        assertEquals(Color.BLACK, collage.getPixel(side / 6, side / 2));
        CollazePreviewPage preview = next(editor, CollazePreviewPage.class);
        // assertSame requires the preview to hold the very Bitmap object that ImageProcessor drew,
        // not an equal copy.
        assertSame(collage, ((BitmapDrawable) preview.imgcollazepreview.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesTheCollageShareSendsItAndBackCloses() throws Exception {
        CollazePreviewPage preview = preview();
        Bitmap collage = ImageProcessor.getInstance().getBitmap();
        preview.savetophone_button.performClick();
        // Robolectric records every path handed to MediaScannerConnection, so the first recorded
        // path is the saved file.
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(saved.endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(saved).sameAs(collage));
        assertEquals(preview.getString(R.string.image_save), ShadowToast.getTextOfLatestToast());

        preview.share_button.performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button starts a chooser whose EXTRA_INTENT carries the real ACTION_SEND
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(preview.getString(R.string.share)));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = preview.getContentResolver().openInputStream(image)) {
            // Reading the shared Uri back and matching the preview width shows the stream holds
            // the collage image.
            assertEquals(preview.imgcollazepreview.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }

        preview.imgback.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void whenTheImageCannotBeWrittenSaveSaysNothingAndShareSendsNothing() throws Exception {
        CollazePreviewPage preview = preview();
        // A plain file named Collage occupies that path, so no folder of that name can be made
        // there. Save must then show no success toast and scan nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Collage").createNewFile());
        preview.savetophone_button.performClick();
        assertNotEquals(preview.getString(R.string.image_save), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        // TestMediaProvider.insert names the next file inserted<size>.jpg in the cache dir. With
        // one photo listed, size is 1, so a directory is made at inserted1.jpg. Opening that path
        // for writing fails, and share starts no activity.
        assertTrue(new File(preview.getCacheDir(), "inserted" + TestMediaProvider.paths.size() + ".jpg").mkdir());
        preview.share_button.performClick();
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
