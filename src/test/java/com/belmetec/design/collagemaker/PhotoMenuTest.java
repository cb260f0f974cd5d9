/*
 * Tests of the per-photo quick menu and of TouchImageView gestures in the editor. A tap on a cell
 * opens popupWindowDialogs, whose items rotate or mirror the cell's bitmap through ImageProcessor
 * or open the change-photo dialog. That dialog's gallery, camera and cancel choices are driven
 * with fake activity results. Photos from AppTest.photo have a black left third, so colour samples
 * at fractions of the size show which way the picture turned. All tests here run with
 * ShadowManagedDialogActivity installed.
 */
package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belmetec.design.collagemaker.util.ImageProcessor;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

@Config(shadows = ShadowManagedDialogActivity.class)
public class PhotoMenuTest extends AppTest {

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Taps the photo, then the quick menu's item. */
    static void menu(CollazeMainActivity editor, TouchImageView cell, int item) {
        // Down and up at one point with no move end in performClick, which must open the popup.
        touch(cell, MotionEvent.ACTION_DOWN, 50, 50);
        touch(cell, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(editor.popupWindowDialogs.isShowing());
        editor.popupWindowDialogs.getContentView().findViewById(item).performClick();
    }

    static void turn(CollazeMainActivity editor, int item) throws Exception {
        final Bitmap before = bitmap(editor.image1);
        menu(editor, editor.image1, item);
        // Commands finish on a background task, so the test waits until the cell shows a new
        // bitmap object, which must also be the processor's current bitmap.
        waitFor(() -> bitmap(editor.image1) != before);
        assertEquals(bitmap(editor.image1), ImageProcessor.getInstance().getBitmap());
    }

    /** The photo's colour at the point (fx, fy) of its width and height. */
    static int colorAt(Bitmap bitmap, double fx, double fy) {
        // Fractions become pixel indices: on a 40 x 20 photo, (0.1, 0.5) is pixel (4, 10), inside
        // the black third.
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    @Test
    public void rotateLeftRotateRightAndMirrorTurnThePhoto() throws Exception {
        addPhotos(1);
        CollazeMainActivity editor = editor(1);
        Bitmap photo = bitmap(editor.image1);
        assertEquals(Color.BLACK, colorAt(photo, 0.1, 0.5));

        // A right turn moves the black left third to the top and the red to the bottom; the new
        // height equals the old width.
        turn(editor, R.id.img_collagerotateright);
        Bitmap right = bitmap(editor.image1);
        assertEquals(photo.getWidth(), right.getHeight());
        assertEquals(Color.BLACK, colorAt(right, 0.5, 0.1));
        assertEquals(Color.RED, colorAt(right, 0.5, 0.9));

        // Two left turns after one right turn leave the photo one turn left of the original, so
        // black is now at the bottom.
        turn(editor, R.id.img_collagerotateleft);
        turn(editor, R.id.img_collagerotateleft);
        Bitmap left = bitmap(editor.image1);
        assertEquals(Color.RED, colorAt(left, 0.5, 0.1));
        assertEquals(Color.BLACK, colorAt(left, 0.5, 0.9));

        // A right turn restores the original orientation; mirroring then keeps the width and moves
        // black to the right.
        turn(editor, R.id.img_collagerotateright);
        turn(editor, R.id.img_collageswapimage);
        Bitmap mirrored = bitmap(editor.image1);
        assertEquals(photo.getWidth(), mirrored.getWidth());
        assertEquals(Color.RED, colorAt(mirrored, 0.1, 0.5));
        assertEquals(Color.BLACK, colorAt(mirrored, 0.9, 0.5));
    }

    @Test
    public void changePhotoReplacesTheCellFromTheGalleryOrTheCameraOrCancels() throws Exception {
        addPhotos(2);
        CollazeMainActivity editor = editor(2);
        menu(editor, editor.image2, R.id.img_collagechangephoto);
        // A first gallery pick returns a content URI; the cursor the editor opened for it must be
        // closed afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearcollagedialogphonegallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertTrue(TestMediaProvider.cursor.isClosed());

        menu(editor, editor.image2, R.id.img_collagechangephoto);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.linearcollagedialogphonegallery).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The gallery choice goes through a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A third, 1000 x 2000 photo is picked for the second cell; the stored list below shows it
        // replaced the second path.
        TestMediaProvider.paths.add(photo(1000, 2000, Color.BLUE));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        Bitmap picked = bitmap(editor.image2);
        // The 1:2 shape is kept to within a pixel, and the picture is scaled to a height between
        // the device width and half the original.
        assertEquals(2 * picked.getWidth(), picked.getHeight(), 1);
        assertTrue(picked.getHeight() >= editor._devicewidth && picked.getHeight() <= 2000 / 2);
        assertEquals(URLEncoder.encode(TestMediaProvider.paths.get(0)) + "," + URLEncoder.encode(TestMediaProvider.paths.get(2)),
                prefs("CollazeImage"));

        menu(editor, editor.image1, R.id.img_collagechangephoto);
        ShadowDialog.getLatestDialog().findViewById(R.id.linearcollagedialogphonecamera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The camera choice asks for an image capture; the returned bitmap is written under
        // /sdcard/SnapsBoard and its path becomes the first stored path. The cell shows that same
        // bitmap.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap taken = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        File saved = new File(URLDecoder.decode(prefs("CollazeImage").split(",")[0]));
        // Deleting proves the file was written and removes it.
        assertTrue(saved.delete());
        assertEquals("/sdcard/SnapsBoard", saved.getParent());
        assertEquals(taken, bitmap(editor.image1));

        menu(editor, editor.image1, R.id.img_collagechangephoto);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog.
        dialog.findViewById(R.id.linearcollagedialogcancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDragPansThePhotoAndAPinchZoomsItWithoutOpeningTheMenu() throws Exception {
        addPhotos(1);
        CollazeMainActivity editor = editor(1);
        TouchImageView cell = editor.image1;
        float[] before = new float[9];
        cell.getImageMatrix().getValues(before);
        // A drag of (40, 20) shifts the translation by exactly that amount, and the menu is never
        // created.
        touch(cell, MotionEvent.ACTION_DOWN, 50, 50);
        touch(cell, MotionEvent.ACTION_MOVE, 90, 70);
        touch(cell, MotionEvent.ACTION_UP, 90, 70);
        float[] after = new float[9];
        cell.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 40, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);
        assertNull(editor.popupWindowDialogs);

        // First finger down, then a second with pointer index 1 packed into the action bits.
        pinch(cell, MotionEvent.ACTION_DOWN, 200, 1);
        pinch(cell, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 2);
        // The span grows from 200 to 400 px, so the zoom must exceed one and a half times the
        // starting scale without any tap.
        for (int spread = 220; spread <= 400; spread += 20) {
            pinch(cell, MotionEvent.ACTION_MOVE, spread, 2);
        }
        cell.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > 1.5 * before[Matrix.MSCALE_X]);
        assertNull(editor.popupWindowDialogs);

        // With no index bits, pointer 0 (at -50) lifts and pointer 1 stays at 350. A move to 360
        // must then pan by 10, not by the distance from the lifted finger.
        pinch(cell, MotionEvent.ACTION_POINTER_UP, 400, 2);
        cell.getImageMatrix().getValues(before);
        touch(cell, MotionEvent.ACTION_MOVE, 360, 100);
        cell.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 10, after[Matrix.MTRANS_X], 0.01);
    }

    /** A touch of one or two fingers, spread apart horizontally about (150, 100). */
    static void pinch(TouchImageView view, int action, float spread, int fingers) {
        // Builds an event with pointer ids 0 and up, all at y = 100.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 goes left of 150 and finger 1 right, so a spread of 200 puts them at 50 and
            // 250.
            coords[i].x = 150 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 100;
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
