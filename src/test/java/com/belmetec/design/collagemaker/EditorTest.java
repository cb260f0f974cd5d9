/*
 * Robolectric tests of the collage editor, which each reach it through the app's own screens with
 * editor(n) and then drive its buttons, horizontal lists, check box and seek bars. Cell layouts
 * are compared by on-screen rectangles, so two frames differ exactly when some cell lands
 * somewhere else. The pattern and sticker tests check the lnr_sticker overlay. The slider test
 * checks the colour and padding given to the cell containers.
 */
package com.belmetec.design.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belmetec.design.collagemaker.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EditorTest extends AppTest {

    /** Where each photo cell of the collage stands. */
    static List<String> arrangement(CollazeMainActivity editor) {
        // Collects one entry per cell in tree order, so two lists compare position by position.
        List<String> cells = new ArrayList<>();
        collectCells(editor.relativecollaze_container, cells);
        return cells;
    }

    /**
     * Walks depth-first: a TouchImageView records its global visible rectangle as a short string
     * such as "[0,0][240,240]", and view groups are searched through. Other leaf views add
     * nothing.
     */
    static void collectCells(View view, List<String> cells) {
        if (view instanceof TouchImageView) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            cells.add(rect.toShortString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    @Test
    public void eachCountOpensWithItsCellsFilledWithThePhotos() throws Exception {
        addPhotos(6);
        for (int n = 1; n <= 6; n++) {
            CollazeMainActivity editor = editor(n);
            assertEquals(n, arrangement(editor).size());
            // For fewer than six photos, the next cell field must stay unset, so the editor builds
            // no cell beyond the photo count; for six there is no next cell and the check passes
            // on null.
            assertNull(n < 6 ? cells(editor)[n] : null);
        }
    }

    @Test
    public void eachFrameRebuildsTheCollageInItsOwnLayoutAndTheViewChangerMakesItTall() throws Exception {
        addPhotos(4);
        final CollazeMainActivity editor = editor(4);
        editor.btnframe.performClick();
        assertEquals(View.VISIBLE, editor.linearCollageFrameView.getVisibility());
        // The frame items sit inside the list's first child; four photos offer 15 frames.
        assertEquals(15, ((ViewGroup) editor.listframe.getChildAt(0)).getChildCount());
        Set<List<String>> arrangements = new HashSet<>();
        for (int k = 0; k < 15; k++) {
            tapItem(editor.listframe, k);
            // A frame tap rebuilds the cells, which then load their photos again, so the test
            // waits before measuring.
            waitFor(() -> photosLoaded(editor, 4));
            List<String> cells = arrangement(editor);
            assertEquals(4, cells.size());
            arrangements.add(cells);
        }
        // Since the set removes equal arrangements, 15 entries mean no two frames place the cells
        // the same way.
        assertEquals(15, arrangements.size());
        editor.cbViewchanger.setChecked(true);
        // Checked, the collage is as tall as the screen; unchecked, it goes back to a height equal
        // to the device width, a square.
        assertEquals(Utility.getDeviceHeight(editor), editor.linearcollazelayout.getLayoutParams().height);
        editor.cbViewchanger.setChecked(false);
        assertEquals(editor._devicewidth, editor.linearcollazelayout.getLayoutParams().height);
    }

    @Test
    public void openedForAFolderAFrameTapLaysOutThatFoldersFrame() {
        // Opens the editor directly with folder and position extras and no selected photos; the
        // last frame still lays out four cells.
        Intent intent = new Intent(app(), CollazeMainActivity.class).putExtra("foldername", "4").putExtra("position", 2);
        CollazeMainActivity editor = Robolectric.buildActivity(CollazeMainActivity.class, intent).setup().get();
        editor.btnframe.performClick();
        tapItem(editor.listframe, 14);
        assertEquals(4, arrangement(editor).size());
    }

    @Test
    public void aPatternLiesOverTheCollageAndTheFirstClearsIt() throws Exception {
        addPhotos(1);
        CollazeMainActivity editor = editor(1);
        editor.btnpattern.performClick();
        tapItem(editor.listpattern, 1);
        // Pattern 1 becomes the overlay's background, a frame change keeps it, and pattern 0
        // removes it.
        assertNotNull(editor.lnr_sticker.getBackground());
        editor.btnframe.performClick();
        tapItem(editor.listframe, 0);
        assertNotNull(editor.lnr_sticker.getBackground());
        editor.btnpattern.performClick();
        tapItem(editor.listpattern, 0);
        assertNull(editor.lnr_sticker.getBackground());
    }

    @Test
    public void aStickerIsAddedOnTheCollageAndMovesByTouch() throws Exception {
        addPhotos(1);
        CollazeMainActivity editor = editor(1);
        editor.btnstickers.performClick();
        tapItem(editor.liststicker, 2);
        assertEquals(1, editor.lnr_sticker.getChildCount());
        View sticker = editor.lnr_sticker.getChildAt(0);
        assertTrue(sticker instanceof StickerImageView);
        assertNotNull(sticker.getBackground());
        // Dragging from (10, 10) to (40, 30) must shift the sticker by (30, 20) through its touch
        // listener.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        touch(sticker, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30f, sticker.getTranslationX(), 0.01);
        assertEquals(20f, sticker.getTranslationY(), 0.01);
    }

    @Test
    public void theSlidersColourAndPadTheCells() throws Exception {
        addPhotos(2);
        CollazeMainActivity editor = editor(2);
        editor.btnaddborder.performClick();
        editor.redSeekBar.setProgress(200);
        editor.blueSeekBar.setProgress(50);
        // Red 200 with green left at 0 and blue 50 gives rgb(200, 0, 50) for both the preview
        // swatch and the cell container.
        int color = Color.rgb(200, 0, 50);
        assertEquals(color, ((ColorDrawable) editor.colorView.getBackground()).getColor());
        assertEquals(color, ((ColorDrawable) editor.linearcollaze2.getBackground()).getColor());
        // The photo padding slider sets its value in pixels on each side of the containers: 12
        // gives 12.
        editor.photoblueSeekBar.setProgress(12);
        assertEquals(12, editor.linearcollaze1.getPaddingLeft());
        assertEquals(12, editor.linearcollaze2.getPaddingBottom());
    }
}
