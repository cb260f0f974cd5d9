/*
 * Mirrors a bitmap by scaling it by -1 on one axis, horizontally by default or vertically when
 * built with FLIP_VERTICAL, and returns a new bitmap.
 */
package com.belmetec.design.collagemaker.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MirrorCommand implements ImageProcessingCommand {

    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;
    private final static String ID = "com.snap.android.photoeditor.graphics.commands.MirrorCommand";
    private int type = FLIP_HORIZONTAL;

    public MirrorCommand() {
    }

    public MirrorCommand(int type) {
        this.type = type;
    }

    /**
     * Any type other than the two constants returns null, so callers must handle a null result.
     */
    @Override
    public Bitmap process(Bitmap b) {
        Matrix mirrorMatrix = new Matrix();
        // Flip vertical means mirror the image with respect to horizontal axis
        if (type == FLIP_VERTICAL)
            mirrorMatrix.preScale(1.0f, -1.0f);
        else if (type == FLIP_HORIZONTAL)
            mirrorMatrix.preScale(-1.0f, 1.0f);
        else
            return null;

        // createBitmap shifts the mirrored pixels back into view, so the output keeps the source's
        // width and height; true turns on filtering.
        return Bitmap.createBitmap(
                b, 0, 0,
                b.getWidth(), b.getHeight(),
                mirrorMatrix, true
        );
    }

    @Override
    public String getId() {
        return ID;
    }
}
