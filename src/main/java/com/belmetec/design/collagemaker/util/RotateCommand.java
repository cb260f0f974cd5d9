/*
 * Rotates a bitmap by a settable whole-degree angle, zero by default, and reports a fixed string
 * id.
 */
package com.belmetec.design.collagemaker.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateCommand implements ImageProcessingCommand {

    private final static String ID = "com.snap.android.photoeditor.graphics.commands.RotateCommand";
    private int angle = 0;

    public void setAngle(int angle) {
        this.angle = angle;
    }

    @Override
    public Bitmap process(Bitmap b) {
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(angle);

        // The result is sized to hold the rotated image and filtered; at 90 degrees a 200x100
        // input comes back 100x200.
        return Bitmap.createBitmap(
                b, 0, 0,
                b.getWidth(), b.getHeight(),
                rotateMatrix, true
        );
    }

    @Override
    public String getId() {
        return ID;
    }
}
