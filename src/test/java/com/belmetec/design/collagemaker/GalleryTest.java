/*
 * Tests of the photo gallery, fed by TestMediaProvider's path list and started from the launcher
 * through AppTest. They check the media query (sort order, closed cursor), paging as the grid
 * scrolls, the selection count and its six-photo limit dialog, and the empty state. They also
 * check the toast on an empty Next, and what Next stores in the "SB" preferences before it opens
 * the Selected photos screen.
 */
package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmetec.design.collagemaker.util.UplodedList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

public class GalleryTest extends AppTest {

    @Test
    public void showsTheDevicesPhotosNewestFirst() throws Exception {
        addPhotos(3);
        // The second photo has no MIME type, yet the loop below still expects it listed at index
        // 1.
        TestMediaProvider.noMimeType = TestMediaProvider.paths.get(1);
        final CustomGalleryActivity gallery = startApp();
        // The gallery must close the cursor once it has read the rows.
        assertTrue(TestMediaProvider.cursor.isClosed());
        // The gallery asks for date_added DESC and keeps the provider's row order, which the loop
        // checks path by path.
        assertEquals("date_added DESC", TestMediaProvider.sortOrder);
        for (int i = 0; i < 3; i++) {
            assertEquals(TestMediaProvider.paths.get(i), gallery.gridImagesList.get(i).getSdcardPath());
        }
        final ImageView thumbnail = gallery.gridPhoto.getChildAt(0).findViewById(R.id.imguploadgridimage);
        waitFor(() -> thumbnail.getDrawable() != null);
        // Six is the selection limit, shown alongside the count of zero.
        assertEquals("Selected 0 of 6", gallery.txtselectionmessage.getText().toString());
    }

    @Test
    public void reachingTheEndOfTheGridLoadsTheNextPageOnce() throws Exception {
        // One hundred small photos; the first page holds 48.
        for (int i = 0; i < 100; i++) {
            TestMediaProvider.paths.add(photo(4, 4, COLORS[i % COLORS.length]));
        }
        final CustomGalleryActivity gallery = next(launch(), CustomGalleryActivity.class);
        waitFor(() -> gallery.gridImagesList.size() == 48);
        // Each burst of scrolling reaches the end of the grid: the first load raises the list from
        // 48 to 96, and the second adds the last 4 for 100. The sleep and idle that follow give
        // any extra load time to run, so the exact size proves the end triggers only one load.
        for (int page : new int[]{96, 100}) {
            for (int i = 0; i < 30; i++) {
                gallery.gridPhoto.scrollListBy(300);
            }
            waitFor(() -> gallery.gridImagesList.size() >= page);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, gallery.gridImagesList.size());
        }
        // The last photo must arrive in its own place after paging.
        assertEquals(TestMediaProvider.paths.get(99), gallery.gridImagesList.get(99).getSdcardPath());
    }

    @Test
    public void withNoPhotosSaysSoAndHasNoNext() throws Exception {
        final CustomGalleryActivity gallery = next(launch(), CustomGalleryActivity.class);
        // With no photos, the message switches to msg_phone and Next is hidden.
        waitFor(() -> gallery.txtselectionmessage.getText().toString().equals(gallery.getString(R.string.msg_phone)));
        assertEquals(View.GONE, gallery.imgnext.getVisibility());
    }

    @Test
    public void tappingAPhotoOrItsCheckboxCountsTheSelection() throws Exception {
        addPhotos(2);
        CustomGalleryActivity gallery = startApp();
        tap(gallery.gridPhoto, 0);
        assertEquals("Selected 1 of 6", gallery.txtselectionmessage.getText().toString());
        // The check box selects like a tap on the photo, and a second tap on photo 0 clears only
        // that one.
        gallery.gridPhoto.getChildAt(1).findViewById(R.id.itemuploadcheckbox).performClick();
        assertEquals("Selected 2 of 6", gallery.txtselectionmessage.getText().toString());
        tap(gallery.gridPhoto, 0);
        assertEquals("Selected 1 of 6", gallery.txtselectionmessage.getText().toString());
        assertFalse(gallery.gridImagesList.get(0).isSelected());
        assertTrue(gallery.gridImagesList.get(1).isSelected());
    }

    @Test
    public void aSeventhPhotoOpensTheLimitDialogWhoseOkGoesOnWithTheSix() throws Exception {
        addPhotos(7);
        CustomGalleryActivity gallery = startApp();
        for (int i = 0; i < 7; i++) {
            tap(gallery.gridPhoto, i);
        }
        // The seventh tap must not check its box; instead the limit dialog shows the
        // collage_photo_limit text.
        assertFalse(((CheckBox) gallery.gridPhoto.getChildAt(6).findViewById(R.id.itemuploadcheckbox)).isChecked());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.collage_photo_limit),
                ((TextView) dialog.findViewById(R.id.txtdialogsignoutpagelayoutmessage)).getText().toString());
        // After the grid redraws, the first six choices stay checked and no further dialog has
        // appeared.
        gallery.imageAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) gallery.gridPhoto.getChildAt(0).findViewById(R.id.itemuploadcheckbox)).isChecked());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // The dialog's button saves the six chosen paths and opens the Selected photos screen.
        dialog.findViewById(R.id.lineardialogSignoutpagesignout).performClick();
        assertEquals(6, prefs("CollazeImage").split(",").length);
        next(gallery, SelectedImageActivity.class);
    }

    @Test
    public void nextWithNothingSelectedWarns() throws Exception {
        addPhotos(1);
        final CustomGalleryActivity gallery = startApp();
        gallery.imgnext.performClick();
        // The empty Next shows a custom toast with the msg text and starts nothing.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        final Toast first = ShadowToast.getLatestToast();
        TextView text = first.getView().findViewById(R.id.toast_error_text);
        assertEquals(gallery.getString(R.string.msg), text.getText().toString());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Five seconds later a second press must show a new toast, and eleven seconds after that
        // this toast is still not cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        gallery.imgnext.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void nextSavesTheSelectionAndOpensSelectedPhotos() throws Exception {
        addPhotos(3);
        final CustomGalleryActivity gallery = startApp();
        tap(gallery.gridPhoto, 0);
        tap(gallery.gridPhoto, 2);
        gallery.imgnext.performClick();
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        // Paths are URL-encoded and comma-joined in selection order; ImageLocation holds one 0 per
        // chosen photo.
        assertEquals(URLEncoder.encode(TestMediaProvider.paths.get(0)) + "," + URLEncoder.encode(TestMediaProvider.paths.get(2)),
                prefs("CollazeImage"));
        assertEquals("0,0", prefs("ImageLocation"));
        next(gallery, SelectedImageActivity.class);
        // Leaving for the next screen clears every selection in the list.
        for (UplodedList photo : gallery.gridImagesList) {
            assertFalse(photo.isSelected());
        }
    }
}
